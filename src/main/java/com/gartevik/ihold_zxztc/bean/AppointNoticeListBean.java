/*
 * Notice list for the scrolling banner; each entry is a title with the URL to open, both kept as
 * raw strings.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 滚动通知公告列表（NoticeListServlet 返回）
 */
public class AppointNoticeListBean extends BaseGlobal {
    private ArrayList<AppointNoticeBean> objList;

    public ArrayList<AppointNoticeBean> getObjList() {
        return objList;
    }

    public class AppointNoticeBean {
        private String strTitle;
        private String strUrl;

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
