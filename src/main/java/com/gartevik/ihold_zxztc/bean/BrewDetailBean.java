/*
 * Describes one item by id, title, reason, way, publisher and date, plus a list of BrewDetail
 * discussion entries. All state is private and exposed only through getters, so callers can read
 * the bean but not change its fields.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class BrewDetailBean extends BaseGlobal {
    private String strCaseMotionBrewId;
    private String strTitle;
    /**
     * A String rather than a boolean; getIsShowAddButton returns the text unchanged, and null when
     * unset, so callers must compare text.
     */
    private String isShowAddButton;
    private String strReason;
    private String strWay;

    /**
     * An int, so it reads 0 rather than null when unset.
     */
    private int intReply;
    private String strPubDate;
    private String strPubUserName;
    private ArrayList<BrewDetail> objList;

    public String getIsShowAddButton() {
        return isShowAddButton;
    }

    public String getStrPubDate() {
        return strPubDate;
    }

    public String getStrReason() {
        return strReason;
    }

    public String getStrWay() {
        return strWay;
    }

    public String getStrPubUserName() {
        return strPubUserName;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrCaseMotionBrewId() {
        return strCaseMotionBrewId;
    }

    public int getIntReply() {
        return intReply;
    }

    /**
     * Returns the discussion list by reference; it is null when nothing filled it.
     */
    public ArrayList<BrewDetail> getObjList() {
        return objList;
    }

    /**
     * Inner class for one discussion entry; it needs an enclosing BrewDetailBean instance to be
     * created.
     */
    public class BrewDetail {
        private String strId;
        private String strUserImagePath;
        /**
         * Held as a String, not a boolean, so callers compare its text.
         */
        private String strIsDelete;
        private String strContent;
        private String strUserName;
        private String strDiscussDate;

        public String getStrId() {
            return strId;
        }

        public String getStrUserImagePath() {
            return strUserImagePath;
        }

        public String getStrIsDelete() {
            return strIsDelete;
        }

        public String getStrContent() {
            return strContent;
        }

        public String getStrUserName() {
            return strUserName;
        }

        public String getStrDiscussDate() {
            return strDiscussDate;
        }
    }
}
