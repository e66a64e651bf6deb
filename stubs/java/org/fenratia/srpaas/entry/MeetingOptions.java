/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.MeetingOptions（开始会议的选项）。
 * SDK 的服务器、渲染器和设备都不在这里重建；选项只给平台用，不保存。
 */
package org.fenratia.srpaas.entry;

public class MeetingOptions {

    public void setM_startType(String m_startType) {
    }
}
