/*
 * Broadcasts conference lifecycle events, such as foreground or background state, join and start
 * results and meeting end, to observers registered on one shared instance. Callers get the
 * instance from getInstance and observers attach with the inherited addObserver. Each notifier
 * method wraps a NotifyType and a payload in a NotifyCmd and passes it to notifyObservers, which
 * runs every observer synchronously on the calling thread. Events without a payload carry an empty
 * string rather than null.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

/**
 * 会议状态
 */
public class ConfStateEvent extends Observable {

    /**
     * Observers branch on NotifyCmd.type, and the sending method decides what data holds: an empty
     * string, a boxed Integer code or a String conference id.
     */
    public enum NotifyType {
        //app会议运行在前台
        APP_CONF_RUN_FRONT,
        //app会议运行在后台
        APP_CONF_RUN_BACK,
        //入会出错
        JOIN_URL_CONF_ERROR,
        // 返回当前会议
        RETUNR_CORRENT_CONF,
        //打开会议
        OPEN_URL_JOIN_CONF,
        // 加入其它的会议
        JOIN_URL_DIFFERENT_CONF,
        // 加入会议时等待
        JOIN_URL_DIFFERENT_WAIT,
        //加入会议失败 或者 开始会议失败
        JOIN_OR_START_MEET_FAIL,
        // 开始其它的会议
        START_URL_DIFFERENT_CONF,
        // 开始会议加入其它等待
        START_URL_DIFFERENT_WAIT,
        //结束会议
        END_URL_CONF,
        //结束会议界面的视频
        END_URL_CONF_VIDEO,
        //结束IM会议
        END_IM_MEETING,
        // IM 结束会议界面的视频
        IM_END_CONF_VIDEO,
    }

    /**
     * Immutable envelope that observers get as the argument of Observer.update. Its constructor is
     * package-private, so only code in this package can build one.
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
     * volatile makes the fully built object visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ConfStateEvent instance = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static ConfStateEvent getInstance() {
        if (instance == null) {
            synchronized (ConfStateEvent.class) {
                if (instance == null) {
                    instance = new ConfStateEvent();
                }
            }
        }
        return instance;
    }

    public void runFront() {
        // Observable ignores notifyObservers unless setChanged came first, and notifyObservers
        // clears the flag again, so each notification needs its own setChanged.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.APP_CONF_RUN_FRONT, ""));
    }

    public void runBack() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.APP_CONF_RUN_BACK, ""));
    }

    public void joinUrlConfIdError(int error) {
        setChanged();
        // The int is autoboxed, so observers must cast data to Integer, not String.
        notifyObservers(new NotifyCmd(NotifyType.JOIN_URL_CONF_ERROR, error));
    }

    public void reTurnCurrentConf() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.RETUNR_CORRENT_CONF, ""));
    }

    public void joinUrlDifferentConf(String confId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.JOIN_URL_DIFFERENT_CONF, confId));
    }

    public void startUrlDifferentConf() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.START_URL_DIFFERENT_CONF, ""));
    }

    public void openJoinUrlConf(String confId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.OPEN_URL_JOIN_CONF, confId));
    }

    public void endUrlConf(String confId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.END_URL_CONF, confId));
    }


    public void joinUrlDifferentConfWait() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.JOIN_URL_DIFFERENT_WAIT, ""));
    }

    public void endUrlConfVideo() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.END_URL_CONF_VIDEO, ""));
    }

    public void imEndConfVideo() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.IM_END_CONF_VIDEO, ""));
    }

    public void startUrlDifferentConfWait() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.START_URL_DIFFERENT_WAIT, ""));
    }

    public void onMeetingFail( int code) {
        setChanged();
        // Join failures and start failures share this type, so the boxed Integer code is the only
        // payload observers get for either case.
        notifyObservers(new NotifyCmd(NotifyType.JOIN_OR_START_MEET_FAIL, code));
    }

    public void imEndMeeting(String confId){
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.END_IM_MEETING, confId));
    }

}
