/*
 * Holds ContactPerson entries that can nest: each entry carries its own tempList of ContactPerson,
 * so the data forms a tree of any depth.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ContactPersonListBean extends BaseGlobal {

    private ArrayList<ContactPerson> objList;

    public ArrayList<ContactPerson> getObjList() {
        return objList;
    }

    /**
     * Inner class, so each ContactPerson needs an enclosing ContactPersonListBean instance.
     */
    public class ContactPerson {
        private String strPerName;
        private String strId;
        private String strName;
        private String strUrl;
        /**
         * Self-referencing list; code walking it must stop at a null or empty tempList, and
         * getTempList returns it unchanged.
         */
        private ArrayList<ContactPerson> tempList;
        private String strPerMoblie;

        public String getStrName() {
            return strName;
        }

        public String getStrPerMoblie() {
            return strPerMoblie;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrPerName() {
            return strPerName;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public ArrayList<ContactPerson> getTempList() {
            return tempList;
        }

    }
}
