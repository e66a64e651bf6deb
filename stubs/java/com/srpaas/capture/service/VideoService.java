package com.srpaas.capture.service;

import android.content.Context;

/**
 * Stand-in for the camera library (the camera device is not driven here): the capture service.
 */
public interface VideoService {

    void addVideoServiceListener(VideoServiceListener listener);

    void removeVideoServiceListener();

    void setDeviceType(int deviceType);

    void startCapture(Context context, int cameraId);

    void stopCapture();

    void switchCamera(Context context, int cameraId);
}
