/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.service.VideoServiceListener
 * （采集回调，由视频模块的 CameraPrestenerImpl 实现）。摄像头设备不在这里驱动，这些回调不会到来。
 */
package com.srpaas.capture.service;

public interface VideoServiceListener {

    void onstartCaptureFailListener();

    void onstopCaptureFailListener();

    void onPreviewCallback(byte[] data, int width, int height, int frameLen);

    void onPreviewCallback(byte[] data, int width, int height, boolean isTexture, int rotate, boolean isFrontCamera);
}
