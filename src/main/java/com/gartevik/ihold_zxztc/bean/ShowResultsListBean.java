/*
 * Combines a header of three strings, strRecommendGSTitle, strRecommendGSTime and
 * strRecommendGSUserName, with a list of ShowResult rows. Each row has a title, source name, case
 * type name and recommend count.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ShowResultsListBean extends BaseGlobal {

    private String strRecommendGSTitle;
    private String strRecommendGSTime;
    private String strRecommendGSUserName;
    private ArrayList<ShowResult> objList;

    public String getStrRecommendGSTitle() {
        return strRecommendGSTitle;
    }

    public String getStrRecommendGSTime() {
        return strRecommendGSTime;
    }

    public String getStrRecommendGSUserName() {
        return strRecommendGSUserName;
    }

    public ArrayList<ShowResult> getObjList() {
        return objList;
    }

    public class ShowResult {

        private String strCaseTypeName;
        private String strSourceName;
        /**
         * As in RecommendedListBean, intRecommendNum is a String, so the getter returns text that
         * callers must parse if they need a number.
         */
        private String intRecommendNum;
        private String strTitle;

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrSourceName() {
            return strSourceName;
        }

        public String getStrCaseTypeName() {
            return strCaseTypeName;
        }

        public String getIntRecommendNum() {
            return intRecommendNum;
        }
    }
}
