/*
 * Holds a list of Recommended items, each with title, report date, source name, source data id,
 * recommend event id, URL, a recommend count and an int state. Every field is getter-only.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class RecommendedListBean extends BaseGlobal {

    private ArrayList<Recommended> objList;

    public ArrayList<Recommended> getObjList() {
        return objList;
    }

    public class Recommended {

        /**
         * Typed String despite its int prefix, so getIntRecommendNum returns text, and callers
         * must parse it before any arithmetic.
         */
        private String intRecommendNum;
        private String strReportDate;
        private String strTitle;
        /**
         * A real int, so it reads as 0 when unset.
         */
        private int intState;
        private String strRecommendEventId;
        private String strSourceDataId;
        private String strSourceName;
        private String strUrl;

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrSourceDataId() {
            return strSourceDataId;
        }

        public String getStrRecommendEventId() {
            return strRecommendEventId;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrSourceName() {
            return strSourceName;
        }

        public String getStrReportDate() {
            return strReportDate;
        }

        public String getIntRecommendNum() {
            return intRecommendNum;
        }

        public int getIntState() {
            return intState;
        }
    }
}
