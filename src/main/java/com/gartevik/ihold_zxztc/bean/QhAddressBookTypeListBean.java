/*
 * Holds a list of name and code pairs; each QhAddressBookTypeBean is a getter-only inner class.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class QhAddressBookTypeListBean extends BaseGlobal {

    private ArrayList<QhAddressBookTypeBean> objList;

    public ArrayList<QhAddressBookTypeBean> getObjList() {
        return objList;
    }

    public class QhAddressBookTypeBean {

        private String strName;
        /**
         * A plain String; nothing here enforces uniqueness of codes across entries.
         */
        private String strCode;

        public String getStrCode() {
            return strCode;
        }

        public String getStrName() {
            return strName;
        }
    }
}
