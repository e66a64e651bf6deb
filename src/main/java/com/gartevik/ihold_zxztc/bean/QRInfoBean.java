/*
 * Mutable holder for four ids, filled and read through plain setters and getters. Like
 * ScanResultBean, it does not extend BaseGlobal.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 二维码解析实体类
 */

public class QRInfoBean {
    private String strMeetingId,       //大会ID
            strChildMeetingId,  //小会ID
            strActivityId,      //会议活动id
            strUserId;
    public String getStrActivityId() {
        return strActivityId;
    }

    public void setStrActivityId(String strActivityId) {
        this.strActivityId = strActivityId;
    }

    public String getStrMeetingId() {
        return strMeetingId;
    }

    public void setStrMeetingId(String strMeetingId) {
        this.strMeetingId = strMeetingId;
    }

    public String getStrChildMeetingId() {
        return strChildMeetingId;
    }

    public void setStrChildMeetingId(String strChildMeetingId) {
        this.strChildMeetingId = strChildMeetingId;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    /**
     * This delegates to Object.toString, so the result is the class name plus a hash code and does
     * not include any of the ids.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
