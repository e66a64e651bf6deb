/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.SRMediaPInfo（一个媒体处理器，即录制通道，和它的屏幕）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

import java.util.ArrayList;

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
