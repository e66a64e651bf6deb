/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.TermInfo（会议里的一个终端，用在参会人列表和选看视频里）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class TermInfo {

    private int termid;
    private String tername;
    private int suid;
    /** 1 用户，2 会议室设备 */
    private int usertype;
    /** 1 投屏终端 */
    private int specialtype;
    private boolean online;
    private boolean iscamera_on;
    private boolean ismuted;
    private boolean ishandup;
    private int videoType;
    private int delayflag;
    private int replaceterid;

    public int getTermid() {
        return termid;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public String getTername() {
        return tername;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getSpecialtype() {
        return specialtype;
    }

    public boolean isonline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isIscamera_on() {
        return iscamera_on;
    }

    public void setIscamera_on(boolean iscamera_on) {
        this.iscamera_on = iscamera_on;
    }

    public boolean isIsmuted() {
        return ismuted;
    }

    public void setIsmuted(boolean ismuted) {
        this.ismuted = ismuted;
    }

    public boolean isIshandup() {
        return ishandup;
    }

    public void setIshandup(boolean ishandup) {
        this.ishandup = ishandup;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDelayflag() {
        return delayflag;
    }

    public void setDelayflag(int delayflag) {
        this.delayflag = delayflag;
    }

    public int getReplaceterid() {
        return replaceterid;
    }

    public void setReplaceterid(int replaceterid) {
        this.replaceterid = replaceterid;
    }
}
