/*
 * Wraps a list of ObjListBean items, each with id, title, type, source, publish date, two int
 * flags, a name, a URL and three marking-related String fields. Items are static and Serializable,
 * while the outer list is read only through getObjList.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetFile_SpeakListBean extends BaseGlobal {

    private ArrayList<ObjListBean> objList;

    public ArrayList<ObjListBean> getObjList() {
        return objList;
    }

    /**
     * Static nested and Serializable, so items can be created and serialized apart from the
     * enclosing bean.
     */
    public static class ObjListBean implements Serializable {
        private String strId;
        private String strMasTitle;
        private String strType;
        private String strSource;
        /**
         * Stored as a String despite the dt prefix; no date parsing happens here.
         */
        private String dtPubDate;
        private int intState;
        /**
         * intState and intIsOral are ints and read 0 when unset.
         */
        private int intIsOral;
        /**
         * Starts as an empty string, so getStrMtName gives "" rather than null unless null is
         * written into the field.
         */
        private String strMtName = "";
        private String strUrl;
        private String strUseNum;//被纳入议程数量
        private String strCount;//标记人数
        private String strMarkMan;//标记人

        public String getStrMarkMan() {
            return strMarkMan;
        }

        public String getStrCount() {
            return strCount;
        }

        public String getStrUseNum() {
            return strUseNum;
        }

        public int getIntIsOral() {
            return intIsOral;
        }

        public String getStrMtName() {
            return strMtName;
        }

        public int getIntState() {
            return intState;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrType() {
            return strType;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrSource() {
            return strSource;
        }

        public String getDtPubDate() {
            return dtPubDate;
        }
    }
}
