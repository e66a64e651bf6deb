package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the options of a meeting being started.
 */
public class MeetingOptions {

    private String m_startType;

    public void setM_startType(String m_startType) {
        this.m_startType = m_startType;
    }
}
