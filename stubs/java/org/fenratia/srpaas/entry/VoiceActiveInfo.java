/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.VoiceActiveInfo（一个正在说话的终端的音量）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class VoiceActiveInfo {

    private int talk_id;
    private int energy;

    public int getTalk_id() {
        return talk_id;
    }

    public int getEnergy() {
        return energy;
    }
}
