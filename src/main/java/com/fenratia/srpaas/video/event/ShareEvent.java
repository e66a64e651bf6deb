/*
 * Relays sharing events, such as picture and screen sharing, share requests and acceptance,
 * screenshot start and stop, floating-menu visibility and the app's foreground state, to observers
 * of one shared instance. Each method flags a change and sends a NotifyCmd, so observers
 * registered with addObserver run synchronously before the method returns. The payload is a
 * MemberInfo for requests, a boxed Integer term id for accept and close, a Boolean for the
 * visibility and foreground flags, and an empty string otherwise.
 */
package com.fenratia.srpaas.video.event;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.Observable;

/**
 * 共享状态
 */
public class ShareEvent extends Observable {

    /**
     * Both STOP_SHARE and NO_SHARE carry empty payloads, so only the constant itself separates the
     * two for observers.
     */
    public enum NotifyType {
        //共享图片
        SHARE_PICTURE,
        //共享屏幕
        START_SHARE,
        //停止共享
        STOP_SHARE,
        // 申请共享
        SHARE_REQUEST,
        //确认申请共享
        SURE_REQUEST_SHARE,
        // 接收共享
        ACCEPT_SHARE,
        // 停止会议共享
        CLOSE_SHARE,
        //停止共享
        NO_SHARE,
        //截屏开始
        START_SHOT,
        //截屏停止
        STOP_SHOT,
        //显示/隐藏连接会议、标注界面
        SHOW_OR_HIDE_FLOATVIEW,
        // app前台后台
        IS_FORNT_OR_BACK_APP
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile ShareEvent instance = null;

    /**
     * The double-checked singleton uses a volatile field, so a thread that skips the lock still
     * reads a fully built object.
     */
    public static ShareEvent getInstance() {
        if (instance == null) {
            synchronized (ShareEvent.class) {
                if (instance == null) {
                    instance = new ShareEvent();
                }
            }
        }
        return instance;
    }


    public void SharePicture() {
        // Every notifier pairs setChanged with notifyObservers, because Observable drops a
        // notification when the changed flag is not set.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SHARE_PICTURE, ""));
    }

    public void startShare() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.START_SHARE, ""));
    }


    public void stopShare() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.STOP_SHARE, ""));
    }

    /**
     * 申请共享
     */
    public void requestShare(MemberInfo item) {
        setChanged();
        // The requesting member is passed as is, and the shared object is seen by each observer in
        // turn.
        notifyObservers(new NotifyCmd(NotifyType.SHARE_REQUEST, item));
    }

    /**
     * 确认申请共享
     */
    public void requestSendShare() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SURE_REQUEST_SHARE, ""));
    }

    /**
     * 接受共享
     */
    public void acceptShare(int termId) {
        setChanged();
        // The term id is boxed to Integer. Observers must cast to Integer to read it.
        notifyObservers(new NotifyCmd(NotifyType.ACCEPT_SHARE, termId));
    }

    /**
     * 停止共享
     */
    public void closeShare(int termId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CLOSE_SHARE, termId));
    }

    /**
     * 停止共享
     */
    public void noShare() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.NO_SHARE, ""));
    }

    /**
     * 截屏开始
     */
    public void startShotScreen() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.START_SHOT, ""));
    }


    /**
     * 截屏结束
     */
    public void stopShotScreen() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.STOP_SHOT, ""));
    }

    /**
     * 显示/隐藏连接会议、标注界面
     */
    public void showOrHideMenuFloatView(boolean isShow) {
        setChanged();
        // The same type is used to both show and hide, and the Boolean in data selects which.
        notifyObservers(new NotifyCmd(NotifyType.SHOW_OR_HIDE_FLOATVIEW, isShow));
    }

    public void onForntOrBackApp(boolean forntOrBackApp) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.IS_FORNT_OR_BACK_APP, forntOrBackApp));
    }

}
