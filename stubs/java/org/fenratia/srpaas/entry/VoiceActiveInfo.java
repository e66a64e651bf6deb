package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the voice energy of one speaking terminal.
 */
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
