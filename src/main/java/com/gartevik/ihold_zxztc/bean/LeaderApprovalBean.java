/*
 * Read-only record of one leader comment: leader type, leader, user name, comment text and date,
 * all Strings with getters only.
 */
package com.gartevik.ihold_zxztc.bean;

public class LeaderApprovalBean extends BaseGlobal {
    private String strLeaderType;
    private String strCommentDate;
    private String strUserName;
    private String strComment;
    private String strLeader;

    public String getStrCommentDate() {
        return strCommentDate;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public String getStrComment() {
        return strComment;
    }

    public String getStrLeader() {
        return strLeader;
    }

    public String getStrLeaderType() {
        return strLeaderType;
    }
}
