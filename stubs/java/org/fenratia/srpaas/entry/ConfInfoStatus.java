/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.ConfInfoStatus（会议状态：锁定、强制静音、录制）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class ConfInfoStatus {

    private String confname;
    private String subtitlemsg;
    private int confmode;
    private int chairmansuid;
    private int duovideoterid;
    private int stdterseeingstyle;
    private boolean conflocked;
    private boolean displaytername;
    private boolean duovideostart;
    private boolean forcemute;
    private boolean subtitlestart;
    /** 0 未录制，1 录制中 */
    private int recstate;
    private String recfailreason;

    public String getConfname() {
        return confname;
    }

    public String getSubtitlemsg() {
        return subtitlemsg;
    }

    public int getConfmode() {
        return confmode;
    }

    public int getChairmansuid() {
        return chairmansuid;
    }

    public int getDuovideoterid() {
        return duovideoterid;
    }

    public int getStdterseeingstyle() {
        return stdterseeingstyle;
    }

    public boolean isconflocked() {
        return conflocked;
    }

    public void setConflocked(boolean conflocked) {
        this.conflocked = conflocked;
    }

    public boolean isdisplaytername() {
        return displaytername;
    }

    public boolean isduovideostart() {
        return duovideostart;
    }

    public boolean isforcemute() {
        return forcemute;
    }

    public void setForcemute(boolean forcemute) {
        this.forcemute = forcemute;
    }

    public boolean issubtitlestart() {
        return subtitlestart;
    }

    public int getRecstate() {
        return recstate;
    }

    public void setRecstate(int recstate) {
        this.recstate = recstate;
    }

    public String getRecfailreason() {
        return recfailreason;
    }
}
