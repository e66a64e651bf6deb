/*
 * Process-wide Observable singleton for local camera commands. Each method marks the object
 * changed and synchronously notifies every observer, on the calling thread, with a NotifyCmd that
 * names the action.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

/**
 * 本地摄像头：打开、关闭、切换前后摄像头
 */
public class CameraEvent extends Observable {

    public enum NotifyType {
        // 打开本地摄像头
        LOCAL_CAMERA_OPEN,
        // 关闭本地摄像头
        LOCAL_CAMERA_CLOSE,
        // 切换前后摄像头
        CAMERA_CHANGE
    }

    /**
     * 打开、关闭时 data 是 Boolean：是否同时开始/停止采集；切换时为空串
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * volatile for safe double-checked lazy creation.
     */
    private static volatile CameraEvent instance = null;

    public static CameraEvent getInstance() {
        if (instance == null) {
            synchronized (CameraEvent.class) {
                if (instance == null) {
                    instance = new CameraEvent();
                }
            }
        }
        return instance;
    }

    public void openLocalCamera(boolean isStartCapture) {
        // setChanged must come first, because notifyObservers does nothing unless the object is
        // marked changed; the mark is cleared again after notifying.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCAL_CAMERA_OPEN, isStartCapture));
    }

    public void colseLocalCamera(boolean isStopCapture) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCAL_CAMERA_CLOSE, isStopCapture));
    }

    public void changeCamera() {
        setChanged();
        // The data is an empty string rather than null, so observers never see a null payload.
        notifyObservers(new NotifyCmd(NotifyType.CAMERA_CHANGE, ""));
    }
}
