/*
 * Holds one undertaking unit's handling record for a proposal, exposed only through getters. It is
 * Serializable, so it can be stored in a Bundle or Intent.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;

/**
 * 提案的承办单位办理情况
 */
public class ObjTransactBean implements Serializable {
    private String strAttendType;
    private String strAttendUnitName;
    private String strReSolveLevel;
    private String strAttendState;
    private String dtOverDate;
    /**
     * A missing value stays at the int default 0, so it does not count as replied.
     */
    private int intIsReply;//1 为已答复
    private String strReplyContent;//答复内容（HTML）

    public String getStrAttendType() {
        return strAttendType;
    }

    public String getStrAttendUnitName() {
        return strAttendUnitName;
    }

    public String getStrReSolveLevel() {
        return strReSolveLevel;
    }

    public String getStrAttendState() {
        return strAttendState;
    }

    public String getDtOverDate() {
        return dtOverDate;
    }

    public int getIntIsReply() {
        return intIsReply;
    }

    public String getStrReplyContent() {
        return strReplyContent;
    }
}
