/*
 * Parsed list of video meetings. Each meeting has a name, a start time string, a host name, a
 * state code, a long meeting id and a meeting password.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 视频会议列表（VideoMeetAttendListServlet 返回）
 */
public class VideoMtListBean extends BaseGlobal {
    private ArrayList<VideoMt> objList;

    public ArrayList<VideoMt> getObjList() {
        return objList;
    }

    public class VideoMt {
        private String strVideoMeetName;
        private String strVideoMeetStartTime;
        private String strVMCompereUserName;
        private int intState;//1 未开始，2 可进入，3 已结束
        /**
         * Stored as a long, so ids beyond the int range survive parsing; a missing id reads 0.
         */
        private long longVideoMeetId;
        /**
         * Held unchanged as plain text from the response.
         */
        private String strVideoMeetPassword;

        public String getStrVideoMeetName() {
            return strVideoMeetName;
        }

        public String getStrVideoMeetStartTime() {
            return strVideoMeetStartTime;
        }

        public String getStrVMCompereUserName() {
            return strVMCompereUserName;
        }

        public int getIntState() {
            return intState;
        }

        public long getLongVideoMeetId() {
            return longVideoMeetId;
        }

        public String getStrVideoMeetPassword() {
            return strVideoMeetPassword;
        }
    }
}
