package com.srpaas.capture.service;

import android.content.Context;

/**
 * Stand-in for the camera library (the camera device is not driven here). Capture starts,
 * switches and stops without a camera: no preview frames and no failure reach the listener.
 */
public class VideoServiceImpl implements VideoService {

    private VideoServiceListener listener;

    public VideoServiceImpl() {
    }

    @Override
    public void addVideoServiceListener(VideoServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeVideoServiceListener() {
        listener = null;
    }

    @Override
    public void setDeviceType(int deviceType) {
    }

    @Override
    public void startCapture(Context context, int cameraId) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void switchCamera(Context context, int cameraId) {
    }
}
