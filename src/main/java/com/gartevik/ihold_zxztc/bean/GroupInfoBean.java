/*
 * Describes a group by id, admin, name, image path and message, with a list of GroupInfo members.
 * Unlike the outer bean, GroupInfo is built through a constructor and can be changed through
 * setters, including a checked flag that callers can toggle.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfoBean extends BaseGlobal {
    private String strGroupId;
    private String strAdmin;
    private String strGroupName;
    private String strPathUrl;
    private String strGroupMsg;
    /**
     * Capitalized field name; getObjList reads it and returns the list itself.
     */
    private ArrayList<GroupInfo> ObjList;

    public String getStrPathUrl() {
        return strPathUrl;
    }

    public String getStrGroupName() {
        return strGroupName;
    }

    public String getStrGroupMsg() {
        return strGroupMsg;
    }

    public String getStrGroupId() {
        return strGroupId;
    }

    public String getStrAdmin() {
        return strAdmin;
    }

    public ArrayList<GroupInfo> getObjList() {
        return ObjList;
    }

    /**
     * Static and Serializable, so members can be created without a GroupInfoBean and serialized
     * without carrying an outer instance.
     */
    public static class GroupInfo implements Serializable {
        private String strUserName;
        private String strPathUrl;
        private String strUserId;
        /**
         * Not set by the constructor, so a new GroupInfo starts unchecked (false) until setChecked
         * is called.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * The only constructor, so every GroupInfo needs name, path and user id up front; null
         * arguments are stored as given.
         */
        public GroupInfo(String strUserName, String strPathUrl, String strUserId) {
            this.strUserName = strUserName;
            this.strPathUrl = strPathUrl;
            this.strUserId = strUserId;
        }

        public void setStrUserName(String strUserName) {
            this.strUserName = strUserName;
        }

        public void setStrPathUrl(String strPathUrl) {
            this.strPathUrl = strPathUrl;
        }

        public void setStrUserId(String strUserId) {
            this.strUserId = strUserId;
        }

        public String getStrUserName() {
            return strUserName;
        }

        public String getStrPathUrl() {
            return strPathUrl;
        }

        public String getStrUserId() {
            return strUserId;
        }
    }
}
