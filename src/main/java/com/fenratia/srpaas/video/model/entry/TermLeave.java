/*
 * Reports a terminal leaving: it holds the id of the terminal that left and the SRError status
 * that came with it, both set through plain setters.
 */
package com.fenratia.srpaas.video.model.entry;

import org.fenratia.srpaas.entry.SRError;

public class TermLeave {

    /**
     * 离开的终端ID
     */
    private int leaveterid;
    /**
     * 状态
     */
    private SRError srError;

    public int getLeaveterid() {
        return leaveterid;
    }

    public void setLeaveterid(int leaveterid) {
        this.leaveterid = leaveterid;
    }

    public SRError getSrError() {
        return srError;
    }

    public void setSrError(SRError srError) {
        this.srError = srError;
    }
}
