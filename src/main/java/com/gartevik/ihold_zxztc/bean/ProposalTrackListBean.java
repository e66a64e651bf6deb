/*
 * Parsed list of proposals being tracked or handled, with strOnlyType echoing which list was
 * requested. Each ProposalTrack holds the case ids and number, title, handling deadline, receiving
 * unit, source, delay state and three int codes.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 交办跟踪、办理中提案列表（MotionDistTrackListServlet / MotionDistServlet 返回）
 */
public class ProposalTrackListBean extends BaseGlobal {
    private ArrayList<ProposalTrack> objList;
    private String strOnlyType;

    public ArrayList<ProposalTrack> getObjList() {
        return objList;
    }

    public String getStrOnlyType() {
        return strOnlyType;
    }

    public class ProposalTrack {
        private String strId;
        private String strCaseMotionId;
        private String strCaseNo;
        private String strTitle;
        /**
         * The deadline is kept as the server's string; this bean does no date parsing or
         * comparison.
         */
        private String strHandlerLimitDate;
        private String strRecUnitName;
        private String strSourceName;
        private String strDelayState;
        /**
         * These three codes are ints, unlike the string states in ProposalDeal. A missing value
         * reads as 0 and cannot be told apart from a 0 that was actually sent.
         */
        private int intRecUnitType;
        private int intSendUnitType;
        private int intState;

        public String getStrId() {
            return strId;
        }

        public String getStrCaseMotionId() {
            return strCaseMotionId;
        }

        public String getStrCaseNo() {
            return strCaseNo;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrHandlerLimitDate() {
            return strHandlerLimitDate;
        }

        public String getStrRecUnitName() {
            return strRecUnitName;
        }

        public String getStrSourceName() {
            return strSourceName;
        }

        public String getStrDelayState() {
            return strDelayState;
        }

        public int getIntRecUnitType() {
            return intRecUnitType;
        }

        public int getIntSendUnitType() {
            return intSendUnitType;
        }

        public int getIntState() {
            return intState;
        }
    }
}
