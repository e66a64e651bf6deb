/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.service.VideoServiceImpl。
 * 摄像头设备不在这里驱动：采集的开始、切换、停止都不用摄像头，没有预览帧，也没有失败，
 * 所以监听不保存，也不会被回调。
 */
package com.srpaas.capture.service;

import android.content.Context;

public class VideoServiceImpl implements VideoService {

    public VideoServiceImpl() {
    }

    @Override
    public void addVideoServiceListener(VideoServiceListener listener) {
    }

    @Override
    public void removeVideoServiceListener() {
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
