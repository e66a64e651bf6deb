/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.SRMediaPScreenInfo（媒体处理器的一个屏幕）。
 * SDK 的服务器、渲染器和设备都不在这里重建；录制不分屏幕，屏幕号不保存。
 */
package org.fenratia.srpaas.entry;

public class SRMediaPScreenInfo {

    /** 1 混合屏 */
    private int screentype;

    public void setScreenid(int screenid) {
    }

    public int getScreentype() {
        return screentype;
    }

    public void setScreentype(int screentype) {
        this.screentype = screentype;
    }
}
