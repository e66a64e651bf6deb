/*
 * Detail of one activity: its date range as two strings, the place, the type and the attendee
 * list. strState is the viewer's own status, not the activity's.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 活动详情（接口返回）：活动名称、时间、地点、类型及参加人员
 */
public class ActivityViewBean extends BaseGlobal {
    private String strId;
    private String strAtName;
    private String strStartDate;
    private String strEndDate;
    private String strPlace;
    private String strMtType;
    /**
     * Elements are the top-level ObjPersonListBean type.
     */
    private ArrayList<ObjPersonListBean> objPersonList;//参加人员
    private String strState;//我的参与状态：未报名、未签到、已参加、请假、缺席

    public String getStrId() {
        return strId;
    }

    public String getStrState() {
        return strState;
    }

    public String getStrAtName() {
        return strAtName;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public String getStrPlace() {
        return strPlace;
    }

    public String getStrMtType() {
        return strMtType;
    }

    public ArrayList<ObjPersonListBean> getObjPersonList() {
        return objPersonList;
    }
}
