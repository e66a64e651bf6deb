package org.fenratia.srpaas.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the statistics of the streams this terminal receives.
 */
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
