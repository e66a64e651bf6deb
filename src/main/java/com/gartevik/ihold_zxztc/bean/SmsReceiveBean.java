/*
 * Getter-only record of user id, message id, mobile and user role. Here intUserRole is a String,
 * while RetrievePwdBean stores a field of the same name as an int.
 */
package com.gartevik.ihold_zxztc.bean;

public class SmsReceiveBean extends BaseGlobal {

    private String intUserRole;
    private String strUserId;
    private String strMsgId;
    private String strMobile;

    public String getIntUserRole() {
        return intUserRole;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public String getStrMsgId() {
        return strMsgId;
    }

    public String getStrMobile() {
        return strMobile;
    }
}
