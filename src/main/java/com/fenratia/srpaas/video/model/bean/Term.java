/*
 * Plain holder for a terminal's rename or hand-raise notice: termId and termName describe a
 * rename, while handupterid and handUp say which terminal's hand state changed and to what.
 */
package com.fenratia.srpaas.video.model.bean;

/**
 * 终端的改名、举手通知
 */
public class Term {

    private int termId;
    private String termName;
    private int handupterid;  // 举手的终端
    /**
     * true when the terminal in handupterid has its hand raised, false otherwise.
     */
    private boolean handUp;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public int getHandupterid() {
        return handupterid;
    }

    public void setHandupterid(int handupterid) {
        this.handupterid = handupterid;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }
}
