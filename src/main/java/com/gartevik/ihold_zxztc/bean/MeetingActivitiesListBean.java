/*
 * Returns a list of MyActivitiesBean activities, where each activity can contain child activities
 * of the same type through objMeetingChild_list, forming a tree. Each node carries schedule,
 * place, state, coordinates, year, sign-in and publication fields, nearly all as Strings.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class MeetingActivitiesListBean extends BaseGlobal {

    private ArrayList<MyActivitiesBean> objList;

    public ArrayList<MyActivitiesBean> getObjList() {
        return objList;
    }

    /**
     * Inner class whose own child list refers back to this type, so recursive code must stop where
     * the child list is null or empty.
     */
    public class MyActivitiesBean {

        private String strId;
        private String strStartDate;
        private String strEndDate;
        private String strMemberType;
        private String strType;
        private String strPlace;
        private String strName;
        private String strState;
        /**
         * A String despite the int prefix; getIntIsHavChild returns it unchanged.
         */
        private String intIsHavChild;
        /**
         * Children share this class, so each child can again carry its own child list.
         */
        private ArrayList<MyActivitiesBean> objMeetingChild_list;
        /**
         * Latitude and longitude are Strings and must be parsed before any numeric use.
         */
        private String strLatitude;
        private String strLongitude;
        private String strYear;//年份
        private String strSignWay;//签到方式
        private String strOpenResult;//公开结果
        private String strPubState;//发布状态
        /**
         * The only int in this class; it reads 0 when unset.
         */
        private int intModify;
        /**
         * Also a String, so it must be parsed before comparing it with any distance.
         */
        private String strLocationSignDistance;//位置签到标准允许误差

        public int getIntModify() {
            return intModify;
        }

        public String getStrLocationSignDistance() {
            return strLocationSignDistance;
        }

        public String getStrPubState() {
            return strPubState;
        }

        public String getStrOpenResult() {
            return strOpenResult;
        }

        public String getStrSignWay() {
            return strSignWay;
        }

        public String getStrYear() {
            return strYear;
        }

        public String getIntIsHavChild() {
            return intIsHavChild;
        }

        public ArrayList<MyActivitiesBean> getObjMeetingChild_list() {
            return objMeetingChild_list;
        }

        public String getStrLongitude() {
            return strLongitude;
        }

        public String getStrLatitude() {
            return strLatitude;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrStartDate() {
            return strStartDate;
        }

        public String getStrEndDate() {
            return strEndDate;
        }

        public String getStrMemberType() {
            return strMemberType;
        }

        public String getStrPlace() {
            return strPlace;
        }

        public String getStrState() {
            return strState;
        }

        public String getStrType() {
            return strType;
        }

    }

}
