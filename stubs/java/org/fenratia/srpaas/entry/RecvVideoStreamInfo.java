/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.RecvVideoStreamInfo（收到的一路视频或共享流）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

import java.io.Serializable;

public class RecvVideoStreamInfo implements Serializable {

    private int id;
    private String codecName;
    private int fps;
    private int bitRate;
    private float loseRate;
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getFps() {
        return fps;
    }

    public int getBitRate() {
        return bitRate;
    }

    public float getLoseRate() {
        return loseRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
