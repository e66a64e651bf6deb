/*
 * Camera contract: it reports how many cameras exist, starts capture with a camera type and size,
 * stops capture and switches cameras. It also reads and sets the current camera type, an
 * open/close flag and a separate cached camera state.
 */
package com.fenratia.srpaas.video.prestener;

import android.content.Context;

public interface ICameraPrestener {
    /**
     * 获取摄像头数量
     * @return
     */
    int getCameraCountList();

    /**
     * 打开摄像机
     */
    public void startCapture(Context context, int cameraType, int width, int height);

    /**
     * 停止视频采集
     */
    public void stopCapture();
    /**
     * 切换摄像机
     */
    void changeCamera(Context context);

    /**
     * 清理摄像机数据
     */
    public void clearData();

    /**
     * The open/close flag and the cached state of the methods below are two separate values with
     * separate getters and setters.
     */
    boolean getOpenOrCloseCamera();

    void setOpenOrCloseCamera(boolean openOrCloseCamera);

    int getCameraType();

    void setCameraType(int cameraType);

    /**
     * 摄像头是否开启
     * @return
     */
    boolean getCacheCameraState();

    /**
     * 设置摄像头状态变化
     * @param getCacheCameraState
     */
    void setCacheCameraState(boolean getCacheCameraState);

}
