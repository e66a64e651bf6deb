/*
 * Holds two lists of the same element type, objList and objSimpleList, each exposed both as a
 * public field and through a getter. Each element carries id, user id, name, duty, mobile and path
 * URL strings, plus an isChecked flag. The flag is the only element field with a setter.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class SearchPersonUnitListBean extends BaseGlobal {

    /**
     * These are public fields, so callers can read or replace either list directly without using
     * the getters.
     */
    public ArrayList<SearchPersonUnitList> objList;
    public ArrayList<SearchPersonUnitList> objSimpleList;

    public ArrayList<SearchPersonUnitList> getObjSimpleList() {
        return objSimpleList;
    }

    public ArrayList<SearchPersonUnitList> getObjList() {
        return objList;
    }

    public class SearchPersonUnitList {

        private String strDuty;
        private String strPathUrl;
        private String strMobile;
        private String strId;
        private String strUserId;
        private String strName;
        /**
         * Starts false and is changed only through setChecked; the other element fields have no
         * setters.
         */
        private boolean isChecked;

        public String getStrId() {
            return strId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrPathUrl() {
            return strPathUrl;
        }

        public String getStrUserId() {
            return strUserId;
        }

        public String getStrMobile() {
            return strMobile;
        }

        public String getStrDuty() {
            return strDuty;
        }
    }
}
