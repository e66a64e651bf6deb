/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.render.CameraInterface。
 * 摄像头设备不在这里驱动，只记下采集画面要按其旋转的屏幕方向。
 */
package com.srpaas.capture.render;

public class CameraInterface {

    private static volatile CameraInterface instance;
    private int rotation;

    private CameraInterface() {
    }

    public static CameraInterface getInstance() {
        if (instance == null) {
            synchronized (CameraInterface.class) {
                if (instance == null) {
                    instance = new CameraInterface();
                }
            }
        }
        return instance;
    }

    /**
     * @param rotation Surface.ROTATION_0/90/180/270
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * 本地预览：没有绘制，没有要清除的画面
     */
    public void clearGLSurfaceView() {
    }
}
