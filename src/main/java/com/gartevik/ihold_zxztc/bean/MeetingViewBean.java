/*
 * Detail of one meeting: start and end as separate strings, the place, meeting type, member type
 * and attendee roster. strState describes the viewing user, while each ObjMemListBean carries one
 * attendee's name, sector, mobile and attendance code.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 会议详情（接口返回）：会议名称、时间、地点、类型及参会人员
 */
public class MeetingViewBean extends BaseGlobal {
    private String strId;
    private String strMtName;
    private String strStartDate;
    private String strEndDate;
    private String strPlace;
    private String strMtType;
    private String strMemberType;
    private ArrayList<ObjMemListBean> objMemList;//参会人员
    private String strState;//我的参与状态：未报名、未签到、已参加、请假、缺席

    public String getStrId() {
        return strId;
    }

    public String getStrState() {
        return strState;
    }

    public String getStrMtName() {
        return strMtName;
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

    public String getStrMemberType() {
        return strMemberType;
    }

    public ArrayList<ObjMemListBean> getObjMemList() {
        return objMemList;
    }

    /**
     * Non-static inner class, so roster entries hold a reference to their MeetingViewBean.
     */
    public class ObjMemListBean {
        private String strName;
        private String strSector;
        private String strMobile;
        /**
         * Any value other than 0 or 1 counts as absent, so 2 and -1 are treated alike.
         */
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
}
