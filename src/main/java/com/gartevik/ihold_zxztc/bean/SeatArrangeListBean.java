/*
 * Holds a list of SeatArrangeBean entries, each linking a meeting id and meeting name to a
 * seat-info string and a URL, all read-only through getters.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class SeatArrangeListBean extends BaseGlobal {

    private ArrayList<SeatArrangeBean> objList;

    public ArrayList<SeatArrangeBean> getObjList() {
        return objList;
    }

    public class SeatArrangeBean {

        private String strMeetingId;
        private String strUrl;
        private String strMeetingName;
        private String strSeatInfo;

        public String getStrMeetingId() {
            return strMeetingId;
        }

        public String getStrMeetingName() {
            return strMeetingName;
        }

        public String getStrSeatInfo() {
            return strSeatInfo;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
