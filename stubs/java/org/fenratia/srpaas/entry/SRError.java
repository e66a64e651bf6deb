package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * an error that comes with a callback.
 */
public class SRError {

    private int cur_error;
    private String brief_reason;
    private String detail_reason;

    public int getCur_error() {
        return cur_error;
    }

    public String getBrief_reason() {
        return brief_reason;
    }

    public String getDetail_reason() {
        return detail_reason;
    }
}
