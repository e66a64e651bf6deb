/*
 * Publishes member-list events, such as the initial list, refreshes, joins, leaves, camera
 * changes, other members' microphone state and forced-mute tips, to observers of one shared
 * instance. Callers use getInstance and observers register with addObserver. Each method sets the
 * changed flag and passes a NotifyCmd to observers on the caller's thread. One exception:
 * termListRefresh sends nothing for a null list.
 */
package com.fenratia.srpaas.video.event;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;
import java.util.Observable;

/**
 * 会议成员刷新
 */
public class TermEvent extends Observable {

    /**
     * The payload type depends on the constant: a MemberInfo, a List of MemberInfo, a boxed
     * Integer term id, or an empty string for the forced-mute tip.
     */
    public enum NotifyType {
        //会议成员列表返回时，接入会议时间
        TERM_LIST_FIRST_SUCCESS,
        //更新新加入的与会人----加入会议时候第一次请求成功
        NEW_TERM_JOIN_REFRESH,
        //与会人离开会议更新与会人列表
        TERM_LEAVE_REFRESH,
        //有新与会者加入会议----先发送的通知在加入
        TERM_JOIN_TIPS,
        //有与会者离开会议
        TERM_LEAVE_TIPS,
        //打开摄像头
        OPEN_CAMERA,
        //关闭摄像头
        CLOSE_CAMERA,
        // 别人的麦克风
        IS_MUTE_MIC,
        //会议成员列表刷新
        ON_TERM_LIST_REFRESH,
        //强制闭麦
        ON_FORCE_MUTE_TIPS
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static volatile TermEvent instance = null;

    /**
     * Lazily builds the single instance, using the volatile field and a second null check inside
     * the lock so that concurrent first calls create only one.
     */
    public static TermEvent getInstance() {
        if (instance == null) {
            synchronized (TermEvent.class) {
                if (instance == null) {
                    instance = new TermEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 别人的麦克风
     *
     * @param performer
     */
    public void onRefreshMic(MemberInfo performer) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.IS_MUTE_MIC, performer));
    }

    /**
     * 会议成员列表返回时，接入会议时间
     *
     * @param termGroup
     */
    public void onTermList(List<MemberInfo> termGroup) {
        setChanged();
        // No null check is made here, unlike termListRefresh, so a null list reaches observers as
        // data.
        notifyObservers(new NotifyCmd(NotifyType.TERM_LIST_FIRST_SUCCESS, termGroup));
    }

    /**
     * 会议成员列表刷新
     *
     * @param termGroup
     */
    public void termListRefresh(List<MemberInfo> termGroup) {
        // For a null list, neither setChanged nor notifyObservers is called, so observers hear
        // nothing, and the changed flag is left as it was.
        if(termGroup!=null) {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.ON_TERM_LIST_REFRESH, termGroup));
        }
    }

    /**
     * 更新与会人列表--离会
     *
     * @param termId
     */
    public void onTermLeaveRefresh(int termId) {
        setChanged();
        // Only the departing term id, boxed as an Integer, is sent. Observers must find the member
        // in their own list.
        notifyObservers(new NotifyCmd(NotifyType.TERM_LEAVE_REFRESH, termId));
    }

    /**
     * 更新新加入的与会人----加入会议时候第一次请求成功
     *
     * @param performer
     */
    public void onNewTermRefresh(MemberInfo performer) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.NEW_TERM_JOIN_REFRESH, performer));
    }


    /**
     * 有新与会者加入会议----先发送的通知在加入
     *
     * @param performer
     */
    public void onNewTermTips(MemberInfo performer) {
        setChanged();
        // The MemberInfo is delivered to observers before any list refresh for the same member.
        // The order between this tip and a later refresh is set by the caller.
        notifyObservers(new NotifyCmd(NotifyType.TERM_JOIN_TIPS, performer));
    }

    /**
     * 有与会者离开会议
     *
     * @param performer
     */
    public void onLeaveTermTips(MemberInfo performer) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.TERM_LEAVE_TIPS, performer));
    }

    /**
     * 打开摄像头
     *
     * @param termId
     */
    public void openCamera(int termId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.OPEN_CAMERA, termId));
    }

    /**
     * 关闭摄像头
     *
     * @param termId
     */
    public void closeCamera(int termId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CLOSE_CAMERA, termId));
    }

    /**
     * 强制闭麦 tips
     */
    public void onForceMuteTips() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ON_FORCE_MUTE_TIPS, ""));
    }

}
