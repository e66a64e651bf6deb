/*
 * Wraps a list of NoticeActiveBean records, each with title, type, date, place, host unit and id
 * strings, plus the ints intAttend, intAttendNum, isAgreePub and intQianDao and the strings
 * strWeiDu and strJingDu.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeActiveListBean extends BaseGlobal {


    private ArrayList<NoticeActiveBean> objList;

    public ArrayList<NoticeActiveBean> getObjList() {
        return objList;
    }

    /**
     * Unlike the other element classes shown here, this one is static, so instances need no
     * enclosing list bean. It also implements Serializable, and since its fields are only ints and
     * Strings, an instance can go through Java serialization on its own.
     */
    public static class NoticeActiveBean implements Serializable {

        private int intAttend;
        private int intAttendNum;
        /**
         * An int rather than a boolean, so getIsAgreePub returns the raw number and unset reads as
         * 0.
         */
        private int isAgreePub;
        private int intQianDao;
        private String strType;
        private String strDate;
        private String strTitle;
        private String strPlace;
        private String strWeiDu;
        private String strHostUnit;
        private String strId;
        /**
         * strWeiDu and strJingDu are kept as text, so callers must parse them before any numeric
         * use.
         */
        private String strJingDu;

        public int getIntAttend() {
            return intAttend;
        }

        public int getIntQianDao() {
            return intQianDao;
        }

        public String getStrWeiDu() {
            return strWeiDu;
        }

        public String getStrJingDu() {
            return strJingDu;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrType() {
            return strType;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrDate() {
            return strDate;
        }

        public int getIntAttendNum() {
            return intAttendNum;
        }

        public String getStrPlace() {
            return strPlace;
        }

        public int getIsAgreePub() {
            return isAgreePub;
        }

        public String getStrHostUnit() {
            return strHostUnit;
        }
    }
}
