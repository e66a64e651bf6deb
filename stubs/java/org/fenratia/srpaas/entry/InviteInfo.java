package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * an invitation to the meeting.
 */
public class InviteInfo {

    private String confId;
    private String termName;
    private String rooms;
    private String participants;
    /** "" 邀请，"1" 短信，"2" 邮件 */
    private String msgType;
    private int termId;
    private String token;

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
