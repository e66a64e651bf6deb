/*
 * Parsed list of proposals or public-opinion items that are waiting to be handled or are finished.
 * Each ProposalDeal carries ids, title, source, dates and several state strings, all read-only
 * after parsing. ProposalDeal is Serializable, so a single item can be handed to another screen.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待处理、已办结的提案或社情民意列表（MotionListByTypeServlet 等返回）
 */
public class ProposalDealListBean extends BaseGlobal {
    private ArrayList<ProposalDeal> objList;
    /**
     * Echoes the list type from the response, so screens that share this bean can branch on it.
     */
    private String strOnlyType;

    public ArrayList<ProposalDeal> getObjList() {
        return objList;
    }

    public String getStrOnlyType() {
        return strOnlyType;
    }

    /**
     * It is static nested, so it holds no reference to an enclosing list object and can be
     * serialized on its own.
     */
    public static class ProposalDeal implements Serializable {
        private String strId;
        private String strCaseMotionId;
        /**
         * A missing value leaves this null, not 0. Call equals on the literal, e.g.
         * "1".equals(getIntState()), so a null cannot cause a NullPointerException.
         */
        private String intState;//按字符串比较 "0"、"1"
        private String isShowThButton;//"true" 显示申退按钮
        private String strTitle;
        private String strSourceName;
        private String strReportDate;
        private String strMotionCheckState;
        private String strCaseNo;
        private String strDelayState;
        private String strState;
        private String strHandlerTypeName;
        private String strMemFeedBackState;
        private String strUrl;
        private String strMasTitle;
        private String strIssue;
        private String strDate;

        public String getStrId() {
            return strId;
        }

        public String getStrCaseMotionId() {
            return strCaseMotionId;
        }

        public String getIntState() {
            return intState;
        }

        public String getIsShowThButton() {
            return isShowThButton;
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

        public String getStrMotionCheckState() {
            return strMotionCheckState;
        }

        public String getStrCaseNo() {
            return strCaseNo;
        }

        public String getStrDelayState() {
            return strDelayState;
        }

        public String getStrState() {
            return strState;
        }

        public String getStrHandlerTypeName() {
            return strHandlerTypeName;
        }

        public String getStrMemFeedBackState() {
            return strMemFeedBackState;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrIssue() {
            return strIssue;
        }

        public String getStrDate() {
            return strDate;
        }
    }
}
