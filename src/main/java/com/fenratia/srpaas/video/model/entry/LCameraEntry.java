/*
 * Holds the views for one camera tile together with the CameraRender and CameraGLSurfaceView that
 * draw into it, so callers can pass them around as one object. It has no logic: each setter only
 * stores its argument, and each getter returns it, or null until it is set.
 */
package com.fenratia.srpaas.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srpaas.capture.render.CameraGLSurfaceView;
import com.srpaas.capture.render.CameraRender;

public class LCameraEntry {

    /**
     * These fields are package-private, so code in this package can read or write them directly
     * without going through the accessors.
     */
    FrameLayout mLayout;
    TextView termName;
    TextView termid;
    ImageView mic_audio_item_btn;
    LinearLayout nameLayout;
    FrameLayout defaultPic;

	/**
	 * The renderer and its surface are stored separately, and setting one neither sets nor checks
	 * the other.
	 */
	CameraRender cameraRender;
	CameraGLSurfaceView cameraGLSurfaceView;

	public CameraRender getCameraRender() {
		return cameraRender;
	}

	public void setCameraRender(CameraRender cameraRender) {
		this.cameraRender = cameraRender;
	}

	public CameraGLSurfaceView getCameraGLSurfaceView() {
		return cameraGLSurfaceView;
	}

	public void setCameraGLSurfaceView(CameraGLSurfaceView cameraGLSurfaceView) {
		this.cameraGLSurfaceView = cameraGLSurfaceView;
	}

	public LinearLayout getNameLayout() {
		return nameLayout;
	}

	public void setNameLayout(LinearLayout nameLayout) {
		this.nameLayout = nameLayout;
	}

	public FrameLayout getmLayout() {
		return mLayout;
	}

	public void setmLayout(FrameLayout mLayout) {
		this.mLayout = mLayout;
	}

	public TextView getTermName() {
		return termName;
	}

	public void setTermName(TextView termName) {
		this.termName = termName;
	}

	public TextView getTermid() {
		return termid;
	}

	public void setTermid(TextView termid) {
		this.termid = termid;
	}

	/**
	 * The accessor name differs from the field it wraps, mic_audio_item_btn.
	 */
	public ImageView getMicAudioBtn() {
		return mic_audio_item_btn;
	}

	public void setMicAudioBtn(ImageView btnmicAudioItemBtn) {
		this.mic_audio_item_btn = btnmicAudioItemBtn;
	}

	public FrameLayout getDefaultPic() {
		return defaultPic;
	}

	public void setDefaultPic(FrameLayout defaultPic) {
		this.defaultPic = defaultPic;
	}

}
