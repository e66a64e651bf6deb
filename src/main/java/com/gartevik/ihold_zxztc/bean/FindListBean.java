/*
 * Articles under the discovery column. Each Find entry has a title, report date, type name and the
 * URL of its page, all as strings, and the list stays null when the reply lacks it.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 发现栏目下的文章列表（FindListServlet 返回）
 */
public class FindListBean extends BaseGlobal {
    private ArrayList<Find> objList;

    public ArrayList<Find> getObjList() {
        return objList;
    }

    public class Find {
        private String strTitle;
        private String strReportDate;
        private String strTypeName;
        private String strUrl;

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrReportDate() {
            return strReportDate;
        }

        public String getStrTypeName() {
            return strTypeName;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
