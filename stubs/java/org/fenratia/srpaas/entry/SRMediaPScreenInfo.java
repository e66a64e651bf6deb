package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * one screen of a media processor.
 */
public class SRMediaPScreenInfo {

    private int screenid;
    /** 1 混合屏 */
    private int screentype;

    public void setScreenid(int screenid) {
        this.screenid = screenid;
    }

    public int getScreentype() {
        return screentype;
    }

    public void setScreentype(int screentype) {
        this.screentype = screentype;
    }
}
