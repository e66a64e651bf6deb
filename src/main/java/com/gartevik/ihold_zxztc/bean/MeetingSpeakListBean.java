/*
 * One element type for both meeting speeches and cultural-history materials, so it holds two
 * overlapping field sets: strTitle, strSourceName and strReportDate beside strMasTitle, strSource
 * and strDate. Fields a given list does not send stay null, so each screen must read the set its
 * own reply fills.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 会议发言、文史资料列表（接口返回）
 */
public class MeetingSpeakListBean extends BaseGlobal {
    private ArrayList<MeetingSpeakBean> objList;

    public ArrayList<MeetingSpeakBean> getObjList() {
        return objList;
    }

    public class MeetingSpeakBean {
        private String strId;
        private String strUrl;
        private String strTitle;
        private String strSourceName;
        private String strReportDate;
        private String strMeetName;
        /**
         * Kept as text, so the check is an equals on "0", and a null state simply fails it.
         */
        private String strCheckState;//"0" 为已审核
        private String strMeetSpeakTypeName;
        private String strMasTitle;
        private String strSource;
        private String strDate;
        /**
         * A string, so it is displayed as received rather than used in arithmetic.
         */
        private String strUseNum;

        public String getStrId() {
            return strId;
        }

        public String getStrUrl() {
            return strUrl;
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

        public String getStrMeetName() {
            return strMeetName;
        }

        public String getStrCheckState() {
            return strCheckState;
        }

        public String getStrMeetSpeakTypeName() {
            return strMeetSpeakTypeName;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrSource() {
            return strSource;
        }

        public String getStrDate() {
            return strDate;
        }

        public String getStrUseNum() {
            return strUseNum;
        }
    }
}
