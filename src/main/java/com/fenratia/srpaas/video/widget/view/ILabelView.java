/*
 * Operations a drawing board for annotations offers: canvas background, touch switching, eraser
 * and pen settings, clearing, undo and redo, recovering, saving, and drawing arrows, rectangles
 * and lines between start and end points for a share type.
 */
package com.fenratia.srpaas.video.widget.view;

/**
 * 画板（标注）功能接口
 */
public interface ILabelView {
    void setCanvasBackground(int imageid);

    void setOnTouch(boolean ontouch);

    void eraser();

    void setPaintSize(int paintsize);

    void setPaintColor(int paintcolor);

    void setLineType(int linetype);

    void setPanType(int mpentype);

    void cleanOwnOrOther(boolean type);

    void setShareId(int shareId);

    void undo();

    void redo();

    void recover();

    void saveToSDCard();

    void drawAL(float sx, float sy, float ex, float ey, int shareType);

    void drawRect(float sx, float sy, float ex, float ey, int shareType);

    void drawLine(float sx, float sy, float ex, float ey, int shareType);
}
