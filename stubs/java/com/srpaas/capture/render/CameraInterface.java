package com.srpaas.capture.render;

/**
 * Stand-in for the camera library (the camera device is not driven here): it keeps the screen
 * rotation that captured frames would be turned by.
 */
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
