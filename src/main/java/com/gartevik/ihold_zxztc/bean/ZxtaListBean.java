/*
 * Parsed list of proposals. Each has its case id and number, an attendance code, flow state text,
 * publish date, original case, source, result reason, main handling unit, finish level and finish
 * date.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 提案列表（接口返回）
 */
public class ZxtaListBean extends BaseGlobal {
    private ArrayList<ZxtaBean> objList;

    public ArrayList<ZxtaBean> getObjList() {
        return objList;
    }

    public class ZxtaBean {
        /**
         * strId and strCaseId are separate fields; neither is derived from the other here.
         */
        private String strId;
        private String strCaseId;
        private String strCaseNo;
        /**
         * Compared as text; a missing value is null, not "0".
         */
        private String strAttend;//"0"、"1"、"2"
        private String strFlowState;//流程状态文字
        /**
         * Kept as the raw response string and never parsed here, so ordering by it is text order
         * unless a caller parses it first.
         */
        private String dtPubDate;
        private String strOriginCase;
        private String strSource;
        private String strResultReason;
        private String strMainUnit;
        private String strHandlerFinishLevel;
        private String dtHandlerFinishDate;

        public String getStrId() {
            return strId;
        }

        public String getStrCaseId() {
            return strCaseId;
        }

        public String getStrCaseNo() {
            return strCaseNo;
        }

        public String getStrAttend() {
            return strAttend;
        }

        public String getStrFlowState() {
            return strFlowState;
        }

        public String getDtPubDate() {
            return dtPubDate;
        }

        public String getStrOriginCase() {
            return strOriginCase;
        }

        public String getStrSource() {
            return strSource;
        }

        public String getStrResultReason() {
            return strResultReason;
        }

        public String getStrMainUnit() {
            return strMainUnit;
        }

        public String getStrHandlerFinishLevel() {
            return strHandlerFinishLevel;
        }

        public String getDtHandlerFinishDate() {
            return dtHandlerFinishDate;
        }
    }
}
