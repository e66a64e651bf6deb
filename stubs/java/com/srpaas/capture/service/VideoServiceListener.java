package com.srpaas.capture.service;

/**
 * Stand-in for the camera library (the camera device is not driven here): the capture
 * callbacks, implemented by the video module's CameraPrestenerImpl.
 */
public interface VideoServiceListener {

    void onstartCaptureFailListener();

    void onstopCaptureFailListener();

    void onPreviewCallback(byte[] data, int width, int height, int frameLen);

    void onPreviewCallback(byte[] data, int width, int height, boolean isTexture, int rotate, boolean isFrontCamera);
}
