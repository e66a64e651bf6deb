package org.fenratia.srpaas.entry;

import java.io.Serializable;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * one received audio stream.
 */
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
