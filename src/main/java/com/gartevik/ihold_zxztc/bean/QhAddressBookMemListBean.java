/*
 * Holds a list of QhAddressBookMemBean entries, each made of name, code, team and mobile strings,
 * exposed through getters only.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class QhAddressBookMemListBean extends BaseGlobal{

    private ArrayList<QhAddressBookMemBean> objList;

    public ArrayList<QhAddressBookMemBean> getObjList() {
        return objList;
    }

    /**
     * Inner class, so each entry references its enclosing list bean.
     */
    public class QhAddressBookMemBean {

        private String strTeam;
        private String strCode;
        private String strMobile;
        private String strName;

        public String getStrCode() {
            return strCode;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrTeam() {
            return strTeam;
        }

        public String getStrMobile() {
            return strMobile;
        }
    }
}
