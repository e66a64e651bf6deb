/*
 * Holds a list of notice columns, each pairing strName with strAffirType, with only getters on
 * both classes.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class MsgNoticeColumnListBean extends BaseGlobal {

    private ArrayList<MsgNoticeColumn> objList;

    public ArrayList<MsgNoticeColumn> getObjList() {
        return objList;
    }

    /**
     * Non-static inner class, so every instance is tied to an enclosing MsgNoticeColumnListBean.
     */
    public class MsgNoticeColumn {

        private String strAffirType;
        private String strName;

        public String getStrAffirType() {
            return strAffirType;
        }

        public String getStrName() {
            return strName;
        }
    }
}
