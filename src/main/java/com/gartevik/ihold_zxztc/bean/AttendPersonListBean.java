/*
 * Models a two-level attendance list: the bean holds AttendPersonList entries, and each entry can
 * hold its own AttendPerson list in strList plus attachment files. Both levels repeat the same
 * attendance fields (attend and modify ints, reason, absence type, attachments), and all are
 * exposed read-only through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class AttendPersonListBean extends BaseGlobal {

    private ArrayList<AttendPersonList> objMem_list;

    /**
     * Reads objMem_list despite the different getter name, and returns that list itself, or null
     * if it was never set.
     */
    public ArrayList<AttendPersonList> getObjList() {
        return objMem_list;
    }

    /**
     * Leaf record for one person; unlike AttendPersonList it has no key count and no sub-list of
     * its own.
     */
    public class AttendPerson {
        private String strId;
        private String strName;
        private String strPathUrl;
        private int intAttend;
        private String strReason;
        private String strAbsentType;
        private ArrayList<ObjFileBean> affixList;
        /**
         * intAttend and intModify are ints, so both read 0 when never filled.
         */
        private int intModify;

        public String getStrAbsentType() {
            return strAbsentType;
        }

        public String getStrReason() {
            return strReason;
        }

        /**
         * Named getAffix rather than getAffixList as in AttendPersonList, but it returns the same
         * kind of list, by reference.
         */
        public ArrayList<ObjFileBean> getAffix() {
            return affixList;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrId() {
            return strId;
        }

        public int getIntAttend() {
            return intAttend;
        }

        public String getStrPathUrl() {
            return strPathUrl;
        }

        public int getIntModify() {
            return intModify;
        }
    }

    public class AttendPersonList {
        private String strId;
        private String strName;
        private String strPathUrl;
        /**
         * Held as a String, so getStrKeyCount returns text that callers must parse before any
         * arithmetic.
         */
        private String strKeyCount;
        private int intAttend;
        private int intModify;
        private String strReason;
        private String strAbsentType;

        /**
         * Holds AttendPerson children despite its str prefix; getStrList returns this list
         * unchanged.
         */
        private ArrayList<AttendPerson> strList;
        private ArrayList<ObjFileBean> affixList;

        public ArrayList<ObjFileBean> getAffixList() {
            return affixList;
        }

        public String getStrAbsentType() {
            return strAbsentType;
        }

        public String getStrReason() {
            return strReason;
        }

        public String getStrName() {
            return strName;
        }

        public int getIntAttend() {
            return intAttend;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrPathUrl() {
            return strPathUrl;
        }

        public int getIntModify() {
            return intModify;
        }

        /**
         * Returns strName, the same value as getStrName; there is no separate key-name field.
         */
        public String getStrKeyName() {
            return strName;
        }

        public String getStrKeyCount() {
            return strKeyCount;
        }

        public ArrayList<AttendPerson> getStrList() {
            return strList;
        }
    }
}
