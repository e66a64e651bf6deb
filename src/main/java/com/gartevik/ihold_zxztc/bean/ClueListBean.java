/*
 * Holds a list of ClueBean entries, each with title, type, source name, provide time and URL, all
 * Strings read through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ClueListBean extends BaseGlobal {

    private ArrayList<ClueBean> objList;

    public ArrayList<ClueBean> getObjList() {
        return objList;
    }

    /**
     * Inner class despite the Bean suffix; an instance needs an enclosing ClueListBean.
     */
    public class ClueBean {
        private String strTitle;
        private String strType;
        private String strSourceName;
        private String strProvideTime;
        private String strUrl;

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrType() {
            return strType;
        }

        public String getStrSourceName() {
            return strSourceName;
        }

        public String getStrProvideTime() {
            return strProvideTime;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
