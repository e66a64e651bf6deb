/*
 * Parsed response holding a flat list of columns. Each column is only an id and a display name,
 * filled by field name from the response.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 新闻、发现栏目列表（NewsColumnListServlet / FindColumnListServlet 返回）
 */
public class NewsColumnListBean extends BaseGlobal {
    private ArrayList<NewsColumnBean> objList;

    public ArrayList<NewsColumnBean> getObjList() {
        return objList;
    }

    public class NewsColumnBean {
        private String strId;
        private String strName;

        public String getStrId() {
            return strId;
        }

        public String getStrName() {
            return strName;
        }
    }
}
