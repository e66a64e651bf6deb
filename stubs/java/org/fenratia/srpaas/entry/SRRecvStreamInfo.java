/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.SRRecvStreamInfo（本终端接收码流的统计）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

import java.io.Serializable;
import java.util.List;

public class SRRecvStreamInfo implements Serializable {

    private List<RecvAudioStreamInfo> recvAudioStreamInfoList;
    private List<RecvVideoStreamInfo> recvVideoStreamInfoList;
    private RecvVideoStreamInfo recvH239StreamInfo;
    private int down_qos_kbps;

    public List<RecvAudioStreamInfo> getRecvAudioStreamInfoList() {
        return recvAudioStreamInfoList;
    }

    public List<RecvVideoStreamInfo> getRecvVideoStreamInfoList() {
        return recvVideoStreamInfoList;
    }

    public RecvVideoStreamInfo getRecvH239StreamInfo() {
        return recvH239StreamInfo;
    }

    public int getDown_qos_kbps() {
        return down_qos_kbps;
    }
}
