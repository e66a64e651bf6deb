/*
 * Read-only holder for one leave application: applicant name, absence type, reason and a list of
 * attached files. No setters exist, so values stay null unless written directly.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class AuditLeaveBean extends BaseGlobal {
    private String strApplyUserName;
    private String strAbsentType;
    private String strReason;
    private ArrayList<ObjFileBean> affixList;
    public String getStrApplyUserName() {
        return strApplyUserName;
    }

    public String getStrAbsentType() {
        return strAbsentType;
    }

    public String getStrReason() {
        return strReason;
    }

    public ArrayList<ObjFileBean> getAffixList() {
        return affixList;
    }
}
