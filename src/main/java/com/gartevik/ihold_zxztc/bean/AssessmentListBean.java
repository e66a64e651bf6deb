/*
 * Carries a list of Assessment entries on a BaseGlobal-derived bean. There are no setters or
 * constructors, so fields keep their defaults unless written directly.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class AssessmentListBean extends BaseGlobal {

    private ArrayList<Assessment> objList;

    public ArrayList<Assessment> getObjList() {
        return objList;
    }



    /**
     * Inner (non-static) class, so an instance needs an enclosing AssessmentListBean.
     */
    public class Assessment {
        private String strRecommendId;
        private String strRecommendType;
        private String strTitle;
        private String strUrl;
        private String strEndDate;
        private String strStartDate;
        /**
         * The only non-String field in Assessment; as an int it reads 0 when never filled, so 0
         * cannot be told apart from a missing value.
         */
        private int intState;

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrRecommendId() {
            return strRecommendId;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrRecommendType() {
            return strRecommendType;
        }

        public String getStrStartDate() {
            return strStartDate;
        }

        public String getStrEndDate() {
            return strEndDate;
        }

        public int getIntState() {
            return intState;
        }
    }
}
