package com.srpaas.capture.constant;

/**
 * Stand-in for the camera library (the camera device is not driven here): the camera ids.
 */
public class CameraEntry {

    /** 摄像头编号，与 Camera.CameraInfo 的后置 0、前置 1 一致 */
    public enum Type {
        BACK_CAMERA(0), FRONT_CAMERA(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
