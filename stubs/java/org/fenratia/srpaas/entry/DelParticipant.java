/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.DelParticipant（要移出会议的参会人）。
 * SDK 的服务器、渲染器和设备都不在这里重建；会议里没有别的参会人，不保存。
 */
package org.fenratia.srpaas.entry;

public class DelParticipant {

    public void setSuid(int suid) {
    }
}
