/*
 * Holds a list of SocialOpinionsBean rows with getters only. Each row has ids, title, issue,
 * source, date and URL, the names of the receiving, main and meeting units and of the handler
 * type, and three separate state strings. It also has two unit-type values and a boolean button
 * flag. Unset Strings read as null, the int reads as 0 and the flag reads as false.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class SocialOpinionsListBean extends BaseGlobal {


    private ArrayList<SocialOpinionsBean> objList;

    public ArrayList<SocialOpinionsBean> getObjList() {
        return objList;
    }

    public class SocialOpinionsBean {

        private String strPubId;
        private String strMeetUnitName;
        private String strHandlerTypeName;
        private String strRecUnitName;
        private String strMainUnitName;
        /**
         * strState, strDelayState and strLeaderState are three independent status strings, each
         * returned as is with no cross-checking.
         */
        private String strLeaderState;
        private String strDelayState;
        private String strIssue;
        private String strId;
        private String strUrl;
        private String strState;
        /**
         * intRecUnitType is a String while intSendUnitType below is an int, so the two unit-type
         * getters return different types.
         */
        private String intRecUnitType;
        private String strSource;
        private int intSendUnitType;
        private String strDate;
        private String strMasTitle;
        private String strUseNum;
        /**
         * No setter exists, so the flag keeps its filled value and defaults to false. The getter
         * has the same name as the field.
         */
        private boolean isShowThButton;

        public boolean isShowThButton() {
            return isShowThButton;
        }

        public String getStrId() {
            return strId;
        }

        public int getIntSendUnitType() {
            return intSendUnitType;
        }

        public String getStrPubId() {
            return strPubId;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrIssue() {
            return strIssue;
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

        public String getStrState() {
            return strState;
        }

        public String getStrDelayState() {
            return strDelayState;
        }

        public String getStrLeaderState() {
            return strLeaderState;
        }

        public String getIntRecUnitType() {
            return intRecUnitType;
        }

        public String getStrHandlerTypeName() {
            return strHandlerTypeName;
        }

        public String getStrRecUnitName() {
            return strRecUnitName;
        }

        public String getStrMainUnitName() {
            return strMainUnitName;
        }

        public String getStrMeetUnitName() {
            return strMeetUnitName;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
