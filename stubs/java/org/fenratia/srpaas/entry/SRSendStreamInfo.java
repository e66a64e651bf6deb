/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.SRSendStreamInfo（本终端发送码流的统计）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

import java.io.Serializable;

public class SRSendStreamInfo implements Serializable {

    private String audioCodecName;
    private int audioSampleRate;
    private int audioBitrate;
    private String videoCodecName;
    private int videoLFps;
    private int videoLBitrate;
    private int videoLWidth;
    private int videoLHeight;
    private int videoMFps;
    private int videoMBitrate;
    private int videoMWidth;
    private int videoMHeight;
    private int videoHFps;
    private int videoHBitrate;
    private int videoHWidth;
    private int videoHHeight;
    private String h239CodecName;
    private int h239Fps;
    private int h239Bitrate;
    private int h239Width;
    private int h239Height;
    private int up_qos_kbps;

    public String getAudioCodecName() {
        return audioCodecName;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public String getVideoCodecName() {
        return videoCodecName;
    }

    public int getVideoLFps() {
        return videoLFps;
    }

    public int getVideoLBitrate() {
        return videoLBitrate;
    }

    public int getVideoLWidth() {
        return videoLWidth;
    }

    public int getVideoLHeight() {
        return videoLHeight;
    }

    public int getVideoMFps() {
        return videoMFps;
    }

    public int getVideoMBitrate() {
        return videoMBitrate;
    }

    public int getVideoMWidth() {
        return videoMWidth;
    }

    public int getVideoMHeight() {
        return videoMHeight;
    }

    public int getVideoHFps() {
        return videoHFps;
    }

    public int getVideoHBitrate() {
        return videoHBitrate;
    }

    public int getVideoHWidth() {
        return videoHWidth;
    }

    public int getVideoHHeight() {
        return videoHHeight;
    }

    public String getH239CodecName() {
        return h239CodecName;
    }

    public int getH239Fps() {
        return h239Fps;
    }

    public int getH239Bitrate() {
        return h239Bitrate;
    }

    public int getH239Width() {
        return h239Width;
    }

    public int getH239Height() {
        return h239Height;
    }

    public int getUp_qos_kbps() {
        return up_qos_kbps;
    }
}
