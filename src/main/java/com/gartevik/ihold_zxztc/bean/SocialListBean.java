/*
 * Holds a list of SocialBean items, each with eleven String fields: id, title, content, comment,
 * source, mark man, type, publish date, count, use number and URL. Every field is getter-only and
 * reads as null until filled.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class SocialListBean extends BaseGlobal {

    private ArrayList<SocialBean> objList;

    public ArrayList<SocialBean> getObjList() {
        return objList;
    }

    public class SocialBean {

        private String strComment;
        private String strUseNum;
        private String strMasTitle;
        /**
         * dtPubDate is text despite its dt prefix, and no date handling happens here.
         */
        private String dtPubDate;
        private String strType;
        /**
         * strCount and strUseNum are Strings too, so these values arrive as text and need parsing
         * before arithmetic.
         */
        private String strCount;
        private String strId;
        private String strSource;
        private String strMarkMan;
        private String strContent;
        private String strUrl;

        public String getStrContent() {
            return strContent;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrSource() {
            return strSource;
        }

        public String getStrMarkMan() {
            return strMarkMan;
        }

        public String getDtPubDate() {
            return dtPubDate;
        }

        public String getStrCount() {
            return strCount;
        }

        public String getStrUseNum() {
            return strUseNum;
        }

        public String getStrType() {
            return strType;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrComment() {
            return strComment;
        }
    }
}
