/*
 * Broadcasts SDK-level notifications to registered observers through one shared Observable
 * instance, created lazily with double-checked locking on the volatile field. Each trigger method
 * sets the changed flag and then passes a NotifyCmd pairing a NotifyType with its payload to every
 * observer.
 */
package com.fenratia.srpaas.video.third;

import java.util.Observable;

public class ThirdEvent extends Observable {
    public enum NotifyType {
        INIT_SDK_FAILER, IS_RECONNECT_MEETING
    }

    /**
     * Non-static inner class, so only code holding a ThirdEvent can create one; the
     * package-private constructor keeps creation inside this package.
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile ThirdEvent instance = null;

    public static ThirdEvent getInstance() {
        if (instance == null) {
            synchronized (ThirdEvent.class) {
                if (instance == null) {
                    instance = new ThirdEvent();
                }
            }
        }
        return instance;
    }

    public void initSDKError(ErrCode error) {
        // Observable.notifyObservers does nothing unless the changed flag is set first, and it
        // clears the flag again after notifying.
        this.setChanged();
        NotifyCmd notifyCmd = new NotifyCmd(NotifyType.INIT_SDK_FAILER, error);
        this.notifyObservers(notifyCmd);
    }

    public void isReconnectMeeting() {
        this.setChanged();
        // The payload is an empty string, not null, so observers that read data get a non-null
        // value for this type.
        NotifyCmd notifyCmd = new NotifyCmd(NotifyType.IS_RECONNECT_MEETING, "");
        this.notifyObservers(notifyCmd);
    }
}
