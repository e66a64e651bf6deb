/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.InviteInfo（会议邀请）。
 * SDK 的服务器、渲染器和设备都不在这里重建；没有平台发送邀请，各项不保存。
 */
package org.fenratia.srpaas.entry;

public class InviteInfo {

    public void setConfId(String confId) {
    }

    public void setTermName(String termName) {
    }

    public void setRooms(String rooms) {
    }

    public void setParticipants(String participants) {
    }

    public void setMsgType(String msgType) {
    }

    public void setTermId(int termId) {
    }

    public void setToken(String token) {
    }
}
