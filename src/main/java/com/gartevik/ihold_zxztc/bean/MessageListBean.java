/*
 * Wraps a list of MessageBean entries, each with id, user name, content and send date, all Strings
 * read through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class MessageListBean extends BaseGlobal {
    private ArrayList<MessageBean> objList;

    public ArrayList<MessageBean> getObjList() {
        return objList;
    }

    /**
     * Inner class, so instances need an enclosing MessageListBean.
     */
    public class MessageBean {
        private String strId;
        private String strRecUserName;
        private String strContent;
        /**
         * Send date kept as a String despite the dt prefix; no parsing happens here.
         */
        private String dtSendDate;

        public String getStrId() {
            return strId;
        }

        public String getStrRecUserName() {
            return strRecUserName;
        }

        public String getStrContent() {
            return strContent;
        }

        public String getDtSendDate() {
            return dtSendDate;
        }
    }
}
