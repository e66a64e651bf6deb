/*
 * Parsed list of similar proposals. Each gives the other proposal's title, report date and source
 * name, plus a double similarity score.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 相似提案列表（接口返回）
 */
public class SimilarProposalListBean extends BaseGlobal {
    private ArrayList<SimilarProposal> objList;

    public ArrayList<SimilarProposal> getObjList() {
        return objList;
    }

    public class SimilarProposal {
        private String strDestTitle;
        private String strReportDate;
        private String strDestSourceName;
        /**
         * Kept as the double that was sent; any rounding or percent formatting is left to the
         * caller.
         */
        private double dbContentLikePer;//相似度

        public String getStrDestTitle() {
            return strDestTitle;
        }

        public String getStrReportDate() {
            return strReportDate;
        }

        public String getStrDestSourceName() {
            return strDestSourceName;
        }

        public double getDbContentLikePer() {
            return dbContentLikePer;
        }
    }
}
