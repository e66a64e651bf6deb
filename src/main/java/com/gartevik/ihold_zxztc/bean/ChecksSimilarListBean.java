/*
 * Returns similarity results: a list of CheckSimilar matches, each with a double score, plus a
 * bean-level double limit and a boolean save flag. All values are read-only through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ChecksSimilarListBean extends BaseGlobal {
    private ArrayList<CheckSimilar> objList;
    /**
     * A double, so it reads 0.0 when never filled.
     */
    private double dbContentLimit;
    private boolean isSaveData;
    public ArrayList<CheckSimilar> getObjList() {
        return objList;
    }

    public double getDbContentLimit() {
        return dbContentLimit;
    }

    /**
     * Getter follows the is- prefix for the boolean field of the same name; the field defaults to
     * false.
     */
    public boolean isSaveData() {
        return isSaveData;
    }

    public class CheckSimilar {
        private String strDestId;
        private String strDestTitle;
        private String strDestSourceName;
        private String strReportDate;
        /**
         * Per-match double score; it reads 0.0 when unset.
         */
        private double dbContentLikePer;

        public String getStrDestId() {
            return strDestId;
        }

        public String getStrDestTitle() {
            return strDestTitle;
        }

        public String getStrDestSourceName() {
            return strDestSourceName;
        }

        public String getStrReportDate() {
            return strReportDate;
        }

        public double getDbContentLikePer() {
            return dbContentLikePer;
        }
    }

}
