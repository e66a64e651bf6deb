/*
 * Keeps camera state in one lazily created shared instance: the selected camera index, the capture
 * width and height, and flags for whether the camera is open and for its cached open state.
 * Callers set and read these through the ICameraModel methods. clear resets them, resets
 * CameraInterface's rotation and GL surface, and drops the shared instance.
 */
package com.fenratia.srpaas.video.model.impl;

import com.srpaas.capture.constant.CameraEntry;
import com.srpaas.capture.render.CameraInterface;
import com.fenratia.srpaas.video.model.ICameraModel;

/**
 * 摄像头相关的变量
 */
public class CameraModelImpl implements ICameraModel {

    private static CameraModelImpl instance;
    boolean isCameraStatus = false;//摄像头状态
    int cameraType;//摄像头索引值
    int width;//摄像头数据
    int height;//摄像头数据
    boolean isCacheCameraStatus = false;

    /**
     * This is synchronized so two threads calling it at the same time cannot each create an
     * instance.
     */
    public synchronized static CameraModelImpl getInstance() {
        if(instance == null) {
            instance = new CameraModelImpl();
        }
        return instance;
    }

    /**
     * 获取当前摄像头的索引
     */
    @Override
    public int getCurrentCamera() {
        return cameraType;
    }

    @Override
    public int getCaptureWidth() {
        return width;
    }

    @Override
    public int getCaptureHeight() {
        return height;
    }

    @Override
    public void setCaptureWH(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    @Override
    public void clear() {
        // This resets to the front camera value, whereas a newly constructed instance starts with
        // cameraType 0.
        cameraType = CameraEntry.Type.FRONT_CAMERA.getValue();
        isCameraStatus = false;
        isCacheCameraStatus = false;
        width = 0;
        height = 0;
        if (CameraInterface.getInstance() != null) {
            CameraInterface.getInstance().setRotation(0);
            CameraInterface.getInstance().clearGLSurfaceView();
        }
        // After this, the next getInstance call builds a new object, while any caller still
        // holding the old reference keeps this reset one.
        instance = null;
    }

    @Override
    public boolean getOpenOrCloseCamera() {
        return isCameraStatus;
    }

    @Override
    public void setOpenOrCloseCamera(boolean isCameraStatus) {
        this.isCameraStatus = isCameraStatus;
    }

    @Override
    public boolean getCacheCameraState() {
        return isCacheCameraStatus;
    }

    @Override
    public void setCacheCameraState(boolean state) {
        isCacheCameraStatus = state;
    }
}
