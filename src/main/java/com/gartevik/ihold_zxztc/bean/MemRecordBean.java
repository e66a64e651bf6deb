/*
 * Models one member's record: name, sector, faction, grade, photo URL and a double total score,
 * plus four sublists. Meetings are grouped by type into MeetingBean, then single meetings, then
 * optional child sessions; activities are grouped by type into ActiveBean, then single events. The
 * other two lists reuse element types from ZxtaListBean and SocialListBean. Only ActiveBean and
 * ActiveOneBean implement Serializable; the meeting types do not.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemRecordBean extends BaseGlobal {

    private String strName;
    private String strSector;
    /**
     * A double total, 0.0 when unset; getDbAllScore returns it as is.
     */
    private double dbAllScore;
    private String strPhotoUrl;
    //会议出勤
    private List<MeetingBean> objMeeting_list;

    //年度参考案例列表
    private ArrayList<ZxtaListBean.ZxtaBean> objRefercase_list;

    //年度社会关注列表
    private ArrayList<SocialListBean.SocialBean> objPublication_list;

    //委员活动
    private ArrayList<ActiveBean> objActive_list;

    private String strFaction;
    private String strGradeName;

    public String getStrGradeName() {
        return strGradeName;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrSector() {
        return strSector;
    }

    public String getStrFaction() {
        return strFaction;
    }

    public double getDbAllScore() {
        return dbAllScore;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    /**
     * Returns the top level of the meeting hierarchy, or null when never filled.
     */
    public List<MeetingBean> getObjMeeting_list() {
        return objMeeting_list;
    }

    public ArrayList<ZxtaListBean.ZxtaBean> getObjRefercase_list() {
        return objRefercase_list;
    }

    public ArrayList<SocialListBean.SocialBean> getObjPublication_list() {
        return objPublication_list;
    }

    public ArrayList<ActiveBean> getObjActive_list() {
        return objActive_list;
    }


    /**
     * Static nested, so it can exist without a MemRecordBean; Serializable, and its list holds
     * ActiveOneBean, which is Serializable too.
     */
    public static class ActiveBean implements Serializable{

        private String strType;

        private List<ActiveOneBean> objEventOne_list;

        public String getStrType() {
            return strType;
        }

        public List<ActiveOneBean> getObjEventOne_list() {
            return objEventOne_list;
        }

        /**
         * One event inside a type group; every field is a String except intAttend.
         */
        public static class ActiveOneBean  implements Serializable{

            private String strId;
            private String strTitle;
            private String strHostUnit;
            private String strDate;
            /**
             * An int, so it reads 0 when unset.
             */
            private int intAttend;
            private String strPlace;

            public String getStrId() {
                return strId;
            }

            public String getStrTitle() {
                return strTitle;
            }

            public String getStrHostUnit() {
                return strHostUnit;
            }

            public String getStrDate() {
                return strDate;
            }

            public int getIntAttend() {
                return intAttend;
            }

            public String getStrPlace() {
                return strPlace;
            }
        }
    }

    /**
     * Static nested group of meetings that share strMtType; its list holds MeetingOneBean entries.
     */
    public static class MeetingBean {

        private String strMtType;

        private List<MeetingOneBean> objMeetingOne_list;

        public String getStrMtType() {
            return strMtType;
        }

        public List<MeetingOneBean> getObjMeetingOne_list() {
            return objMeetingOne_list;
        }

        /**
         * One meeting within a type group; it can point down to child sessions.
         */
        public static class MeetingOneBean {

            private String strId;
            private String strMtEasyName;
            private String strStartDate;
            private int intAttend;
            /**
             * Held as a String; getStrHaveChild returns it unchanged, and objMeetingChild_list
             * below stays null unless filled.
             */
            private String strHaveChild;

            private List<MeetingChildBean> objMeetingChild_list;

            public String getStrId() {
                return strId;
            }

            public int getIntAttend() {
                return intAttend;
            }

            public String getStrHaveChild() {
                return strHaveChild;
            }

            public String getStrMtEasyName() {
                return strMtEasyName;
            }

            public String getStrStartDate() {
                return strStartDate;
            }

            public List<MeetingChildBean> getObjMeetingChild_list() {
                return objMeetingChild_list;
            }

            /**
             * Deepest level of the meeting hierarchy: one child session with its own attendance
             * int and reason text.
             */
            public static class MeetingChildBean {

                private String strChildName;
                /**
                 * An int, so it reads 0 when unset, just like the meeting-level intAttend.
                 */
                private int intAttend;
                private String strReason;

                public String getStrChildName() {
                    return strChildName;
                }

                public int getIntAttend() {
                    return intAttend;
                }

                public String getStrReason() {
                    return strReason;
                }
            }

        }

    }
}
