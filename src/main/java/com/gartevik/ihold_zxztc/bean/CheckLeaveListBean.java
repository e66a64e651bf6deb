/*
 * Leave requests for meetings and activities alike, since both servlets map to this class. Each
 * CheckLeaveList holds the applicant, leave type, reason, apply time and a text state, so screens
 * branch on the state string itself.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 会议、活动请假审核列表（MeetApplyListServlet / EventApplyListServlet 返回）
 */
public class CheckLeaveListBean extends BaseGlobal {
    private ArrayList<CheckLeaveList> objList;

    public ArrayList<CheckLeaveList> getObjList() {
        return objList;
    }

    /**
     * 一条请假申请
     */
    public class CheckLeaveList {
        /**
         * The id is the only field that identifies the request; the rest is display text.
         */
        private String strId;//请假申请id
        private String strApplyUserName;//申请人
        private String strAbsentType;//请假类型
        private String strReason;//请假事由
        private String strApplyDate;//申请时间
        private String strState;//审核状态：待审核、已同意、未同意

        public String getStrId() {
            return strId;
        }

        public String getStrApplyUserName() {
            return strApplyUserName;
        }

        public String getStrAbsentType() {
            return strAbsentType;
        }

        public String getStrReason() {
            return strReason;
        }

        public String getStrApplyDate() {
            return strApplyDate;
        }

        public String getStrState() {
            return strState;
        }
    }
}
