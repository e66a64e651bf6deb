/*
 * Singleton Observable that tells observers the screen direction should update, sending one
 * NotifyCmd with empty-string data on the calling thread.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

/**
 * 屏幕方向变化
 */
public class ScreenEvent extends Observable {

    public enum NotifyType {
        // 横竖屏旋转
        UPDATE_SRCEEN_DIRECTION
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile ScreenEvent instance = null;

    public static ScreenEvent getInstance() {
        if (instance == null) {
            synchronized (ScreenEvent.class) {
                if (instance == null) {
                    instance = new ScreenEvent();
                }
            }
        }
        return instance;
    }

    public void updateScreen() {
        // Marking the object changed first is required, or notifyObservers would skip every
        // observer.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_SRCEEN_DIRECTION, ""));
    }
}
