/*
 * Bundles what one displayed terminal needs: the GL renderer and surface that draw its frames, and
 * the views for its id, name, microphone icon and backgrounds. It also keeps the terminal id, name
 * and page as plain values. Getters and setters only read and write fields and do no checks, so a
 * view and its value can disagree until a caller updates both.
 */
package com.fenratia.srpaas.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 显示界面的相关信息
 */
public class RenderEntry {

    private GLFrameRenderer glRenderer;
    private GLFrameSurface glSurface;
    private TextView tvTermId;
    private TextView tvTermName;
    private ImageView btnMicAaudio;
    private FrameLayout masterBg;
    /**
     * This plain value is separate from tvTermId, and setting it does not change the text shown in
     * that view. It reads 0 until it is set.
     */
    private int termId;
    /**
     * This is also kept apart from tvTermName, and it is null until setTermName is called.
     */
    private String termName;
    private LinearLayout nameLayout;
    /**
     * Because it starts at 0, an entry that was never given a page reports page 0.
     */
    private int currentPage = 0;
    private FrameLayout remoteNoImg;

    public LinearLayout getNameLayout() {
        return nameLayout;
    }

    public void setNameLayout(LinearLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public TextView getTvTermId() {
        return tvTermId;
    }

    public void setTvTermId(TextView tvTermId) {
        this.tvTermId = tvTermId;
    }

    public TextView getTvTermName() {
        return tvTermName;
    }

    public void setTvTermName(TextView tvTermName) {
        this.tvTermName = tvTermName;
    }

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

    /**
     * The surface and the renderer are set independently, and nothing here links one to the other.
     */
    public GLFrameSurface getGlSurface() {
        return glSurface;
    }

    public void setGlSurface(GLFrameSurface glSurface) {
        this.glSurface = glSurface;
    }

    public GLFrameRenderer getGlRenderer() {
        return glRenderer;
    }

    public void setGlRenderer(GLFrameRenderer glRenderer) {
        this.glRenderer = glRenderer;
    }

    public ImageView getBtnMicAaudio() {
        return btnMicAaudio;
    }

    public void setBtnMicAaudio(ImageView btnMicAaudio) {
        this.btnMicAaudio = btnMicAaudio;
    }

    public FrameLayout getMasterBg() {
        return masterBg;
    }

    public void setMasterBg(FrameLayout masterBg) {
        this.masterBg = masterBg;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public FrameLayout getRemoteNoImg() {
        return remoteNoImg;
    }

    public void setRemoteNoImg(FrameLayout remoteNoImg) {
        this.remoteNoImg = remoteNoImg;
    }
}
