/*
 * Models schedules as a two-level list: each MySchedule has a time string and a list of
 * ScheduleInfo entries, and each ScheduleInfo holds just a URL string.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class MyScheduleListBean extends BaseGlobal {

    private ArrayList<MySchedule> objList;

    public ArrayList<MySchedule> getObjList() {
        return objList;
    }

    public class MySchedule {

        private ArrayList<ScheduleInfo> meetInfo;
        private String strTime;

        public String getStrTime() {
            return strTime;
        }

        public ArrayList<ScheduleInfo> getMeetInfo() {
            return meetInfo;
        }

    }

    /**
     * Declared beside MySchedule rather than inside it; both are inner classes of the list bean.
     */
    public class ScheduleInfo {

        private String strUrl;

        public String getStrUrl() {
            return strUrl;
        }
    }
}
