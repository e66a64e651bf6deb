/*
 * Notifies observers of view-mode changes: video layout switches, share-page changes,
 * floating-window mode, video lock, screen rotation and return from the background. Callers use
 * the single instance from getInstance. Each method sets the changed flag and pushes a NotifyCmd
 * to the registered observers on the calling thread.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

/**
 * 切换模式
 */
public class SenceModeEvent extends Observable {

    /**
     * Observers switch on this type to pick a handler and a cast for data, either Integer, Boolean
     * or an empty string.
     */
    public enum NotifyType {
        //变换视频模式
        CHANGE_VIDEO_SENCE,
        //共享状态
        CHANGE_SHARE_SENCE,
        //切换到悬浮框
        IS_MOVE_SENCE,
        //锁定视频模式
        LOCK_VIDEO_SENCE,
        //横竖屏切换
        ROTATION_CHANGE_SCREEN,
        // 切换前后台
        BACK_TO_FRONT,
        //共享界面切换
        CHANGE_SHARE_ONPAGESSROOLED
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile SenceModeEvent instance = null;

    /**
     * Lazily creates the shared instance. The locked second null check keeps creation to one
     * thread.
     */
    public static SenceModeEvent getInstance() {
        if (instance == null) {
            synchronized (SenceModeEvent.class) {
                if (instance == null) {
                    instance = new SenceModeEvent();
                }
            }
        }
        return instance;
    }


    /**
     * 变换视频模式
     */
    public void changSenceMode() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_VIDEO_SENCE, ""));
    }

    /**
     * 共享模式
     */
    public void changShareSenceMode(int index) {
        // The index is forwarded as an Integer with no range check, so observers must validate it
        // themselves.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_SHARE_SENCE, index));
    }

    /**
     * 共享模式：滑屏刷新title名称
     */
    public void changShareonPageScrolled() {
        setChanged();
        // Unlike the other payloadless events, data here is the Integer 0 rather than an empty
        // string, so an observer casting it to String would fail.
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_SHARE_ONPAGESSROOLED, 0));
    }


    /**
     * 切换到悬浮框
     */
    public void isMoveSenceMode(boolean isMove) {
        setChanged();
        // true and false share one type, and the Boolean in data tells observers which way to
        // switch.
        notifyObservers(new NotifyCmd(NotifyType.IS_MOVE_SENCE, isMove));
    }

    /**
     * 锁定视频模式
     */
    public void refreshLockVideo() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCK_VIDEO_SENCE, ""));
    }

    /**
     * 横竖屏切换
     */
    public void rotationChange(boolean isLand) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ROTATION_CHANGE_SCREEN, isLand));
    }

    /**
     * 前后台切换
     */
    public void backToFront(boolean isBackToFront) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.BACK_TO_FRONT, isBackToFront));
    }

}
