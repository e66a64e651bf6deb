/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.RecvAudioStreamInfo（收到的一路音频流）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

import java.io.Serializable;

public class RecvAudioStreamInfo implements Serializable {

    private int id;
    private String codecName;
    private int sampleRate;
    private int bitRate;
    private int recCodecChs;
    private float loseRate;

    public int getId() {
        return id;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getRecCodecChs() {
        return recCodecChs;
    }

    public float getLoseRate() {
        return loseRate;
    }
}
