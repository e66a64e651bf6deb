/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.service.VideoService（采集服务）。
 * 摄像头设备不在这里驱动。
 */
package com.srpaas.capture.service;

import android.content.Context;

public interface VideoService {

    void addVideoServiceListener(VideoServiceListener listener);

    void removeVideoServiceListener();

    void setDeviceType(int deviceType);

    void startCapture(Context context, int cameraId);

    void stopCapture();

    void switchCamera(Context context, int cameraId);
}
