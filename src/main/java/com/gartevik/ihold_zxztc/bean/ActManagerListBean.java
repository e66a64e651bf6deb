/*
 * Holds a list of ActManager records on a BaseGlobal-derived bean. Nothing here has a setter or a
 * constructor, so every field keeps its Java default (null for Strings and the list) unless
 * something writes the private fields directly.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ActManagerListBean extends BaseGlobal {

    private ArrayList<ActManager> objList;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * returns null when the list was never filled.
     */
    public ArrayList<ActManager> getObjList() {
        return objList;
    }



    /**
     * Non-static inner class, so each ActManager needs an enclosing ActManagerListBean instance
     * before it can be created.
     */
    public class ActManager {
        private String strId;
        private String strStartDate;
        private String strEndDate;
        private String strType;
        private String strPlace;
        private String strName;
        private String strState;
        /**
         * Kept as a String despite the int prefix, so getIntIsHavChild hands back text, not a
         * number.
         */
        private String intIsHavChild;

        public String getIntIsHavChild() {
            return intIsHavChild;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrStartDate() {
            return strStartDate;
        }

        public String getStrEndDate() {
            return strEndDate;
        }

        public String getStrType() {
            return strType;
        }

        public String getStrPlace() {
            return strPlace;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrState() {
            return strState;
        }
    }

}
