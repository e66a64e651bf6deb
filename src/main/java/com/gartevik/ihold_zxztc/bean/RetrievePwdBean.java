/*
 * Getter-only result carrying strExNo, mobile, user id and an int user role that reads as 0 when
 * unset.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 找回密码实体类
 */

public class RetrievePwdBean extends BaseGlobal{

    private String strExNo;
    private String strMobile;
    private int intUserRole;
    private String strUserId;

    public int getIntUserRole() {
        return intUserRole;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public String getStrExNo() {
        return strExNo;
    }
}
