/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.constant.CameraEntry（摄像头编号）。
 * 摄像头设备不在这里驱动。
 */
package com.srpaas.capture.constant;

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
