package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * a participant to remove from the meeting.
 */
public class DelParticipant {

    private int suid;

    public void setSuid(int suid) {
        this.suid = suid;
    }
}
