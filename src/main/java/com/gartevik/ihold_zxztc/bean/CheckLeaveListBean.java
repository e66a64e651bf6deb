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
    }
}
