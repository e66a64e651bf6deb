/*
 * Read-only record of one activity attendee as parsed from the server. If the response leaves
 * intAttend out, it stays 0 and reads the same as an explicit 0.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 活动参加人员
 */
public class ObjPersonListBean {
    private String strName;
    private String strSector;
    private String strMobile;
    private int intAttend;//0 请假，1 出席，其他缺席

    public String getStrName() {
        return strName;
    }

    public String getStrSector() {
        return strSector;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public int getIntAttend() {
        return intAttend;
    }
}
