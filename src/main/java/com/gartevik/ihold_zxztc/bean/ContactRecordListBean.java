/*
 * Wraps a list of ContactRecodrBean records, each with id, date, mode, examine value and URL, all
 * Strings exposed through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class ContactRecordListBean extends BaseGlobal {

    private ArrayList<ContactRecodrBean> objList;

    public ArrayList<ContactRecodrBean> getObjList() {
        return objList;
    }

    /**
     * Inner class, so each record needs an enclosing ContactRecordListBean; all its fields stay
     * null unless written directly.
     */
    public class ContactRecodrBean {
        private String strId;
        private String strMassesDate;//联系时间
        private String strMassesMode;
        private String strExamine;
        private String strUrl;
        public String getStrUrl() {
            return strUrl;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrMassesDate() {
            return strMassesDate;
        }

        public String getStrMassesMode() {
            return strMassesMode;
        }

        public String getStrExamine() {
            return strExamine;
        }
    }
}
