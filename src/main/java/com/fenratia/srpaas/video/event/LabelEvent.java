/*
 * Signals observers to show or close the label window through one shared Observable instance. Each
 * of the two methods sends a NotifyCmd with an empty-string payload, so only the type matters.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

/**
 * 标注
 */
public class LabelEvent extends Observable {

    public enum NotifyType {
        //弹出标注窗口
        SHOW_LABEL_SENCE,
        //关闭标注窗口
        STOP_LABEL_SENCE
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile LabelEvent instance = null;

    /**
     * Double-checked locking on a volatile field yields one shared instance, even when several
     * threads call this at the same time.
     */
    public static LabelEvent getInstance() {
        if (instance == null) {
            synchronized (LabelEvent.class) {
                if (instance == null) {
                    instance = new LabelEvent();
                }
            }
        }
        return instance;
    }


    public void showLabel() {
        // setChanged must come first, or notifyObservers would not reach any observer.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SHOW_LABEL_SENCE, ""));
    }


    public void stopLabel() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.STOP_LABEL_SENCE, ""));
    }


}
