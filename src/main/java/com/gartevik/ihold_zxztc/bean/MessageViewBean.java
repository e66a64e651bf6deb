/*
 * Read-only message record extending BaseGlobal: id, content, send date, sender name, and the
 * recipient's name, mobile and text, all as Strings. Nothing in the class assigns these fields, so
 * each getter returns null unless they were filled from outside.
 */
package com.gartevik.ihold_zxztc.bean;

public class MessageViewBean extends BaseGlobal{

    private String strId;
    private String strRecUserName;
    private String strContent;
    /**
     * The send date is kept as text, so any parsing or formatting of it is left to callers.
     */
    private String dtSendDate;
    private String strRecMobile;
    private String strSendUserName;
    private String strRecTxt;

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

    public String getStrRecMobile() {
        return strRecMobile;
    }

    public String getStrSendUserName() {
        return strSendUserName;
    }

    public String getStrRecTxt() {
        return strRecTxt;
    }
}
