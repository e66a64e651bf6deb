package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the state of the meeting (lock, force mute, recording).
 */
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
