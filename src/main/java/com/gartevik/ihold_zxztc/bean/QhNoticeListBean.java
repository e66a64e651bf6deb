/*
 * Holds a list of QhNotice entries, each with id, name, publish date, publishing unit name, URL
 * and a read marker, all Strings with getters only.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class QhNoticeListBean extends BaseGlobal {

    private ArrayList<QhNotice> objList;

    public ArrayList<QhNotice> getObjList() {
        return objList;
    }

    public class QhNotice {

        private String strPubDate;
        private String strPubUnitName;
        private String strId;
        private String strName;
        /**
         * The read marker is a String, not a boolean, so getStrIsRead returns text that callers
         * must interpret themselves.
         */
        private String strIsRead;
        private String strUrl;

        public String getStrPubDate() {
            return strPubDate;
        }

        public String getStrPubUnitName() {
            return strPubUnitName;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrIsRead() {

            return strIsRead;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
