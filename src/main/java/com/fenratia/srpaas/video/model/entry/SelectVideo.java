/*
 * Plain holder for one remote video the user chose to watch: which terminal, which video type, a
 * delayed-close marker and the terminal it replaces. All four are ints set and read through
 * accessors with no checks.
 */
package com.fenratia.srpaas.video.model.entry;

/**
 * 选看的远端视频：终端、视频类型、延迟关闭标记、替换的终端
 */
public class SelectVideo {

    private int termId;
    private int videoType;
    private int delayType;
    private int replaceterid;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public int getReplaceterid() {
        return replaceterid;
    }

    public void setReplaceterid(int replaceterid) {
        this.replaceterid = replaceterid;
    }
}
