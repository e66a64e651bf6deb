/*
 * Contract for camera state: the selected camera id, the capture width and height, the open or
 * closed flag, a cached on/off state, and clear().
 */
package com.fenratia.srpaas.video.model;

/**
 * 摄像头（相机）状态model
 */

public interface ICameraModel {

    void setCameraType(int cameraId);

    int getCurrentCamera();

    void setCaptureWH(int width, int height);

    int getCaptureWidth();

    int getCaptureHeight();

    /**
     * 相机开关（false=关闭,true=打开）
     *
     * @param status
     */
    void setOpenOrCloseCamera(boolean status);

    boolean getOpenOrCloseCamera();

    void setCacheCameraState(boolean status);
    boolean getCacheCameraState();

    void clear();
}
