package org.fenratia.srpaas.entry;

import java.util.ArrayList;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * one media processor (recording channel) and its screens.
 */
public class SRMediaPInfo {

    private int channelid;
    private ArrayList<SRMediaPScreenInfo> screens;

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public ArrayList<SRMediaPScreenInfo> getScreens() {
        return screens;
    }

    public void setScreens(ArrayList<SRMediaPScreenInfo> screens) {
        this.screens = screens;
    }
}
