/*
 * One annotation stroke: the Android Path and Paint to draw it with, its line id, the terminal
 * that drew it, and whether this device drew it. Path and Paint are held by reference, so later
 * changes to those objects show up in the stored stroke.
 */
package com.fenratia.srpaas.video.model.entry;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 标注的一笔
 */
public class DrawPath {

    private Path path;
    private Paint paint;
    private int lineId;
    private int termId;
    private boolean own;  // 是否本终端画的

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }
}
