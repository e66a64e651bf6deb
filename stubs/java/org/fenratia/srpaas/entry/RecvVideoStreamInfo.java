package org.fenratia.srpaas.entry;

import java.io.Serializable;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * one received video or share stream.
 */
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
