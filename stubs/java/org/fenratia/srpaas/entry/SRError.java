/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.SRError（回调带的错误）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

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
