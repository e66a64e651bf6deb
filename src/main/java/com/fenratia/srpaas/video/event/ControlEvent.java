/*
 * Carries in-meeting control events, such as leaving, microphone and speaking state, host changes,
 * member removal and renaming, stream statistics, lock and recording state, to observers of one
 * shared instance. Callers take the instance from getInstance and observers register with
 * addObserver. Each method marks the Observable as changed and sends a NotifyCmd whose type names
 * the event and whose data carries the argument. The argument is a boxed primitive, a model object
 * or a stream-info list, or an empty string when there is none. Observers run synchronously on the
 * caller's thread before the method returns.
 */
package com.fenratia.srpaas.video.event;

import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.TermLeave;

import java.util.List;
import java.util.Observable;

import org.fenratia.srpaas.entry.SRRecvStreamInfo;
import org.fenratia.srpaas.entry.SRSendStreamInfo;

/**
 * 会议控制
 */
public class ControlEvent extends Observable {

    /**
     * The constant alone tells an observer how to cast data. For example, MUTE and UN_MUTE carry
     * an Integer term id, and GET_SEND_STREAM_INFO carries a List of SRSendStreamInfo.
     */
    public enum NotifyType {
        //结束和离开会议
        END_OR_LEAVEMEETING,
        //本人麦克风
        LOACL_MUTE_CALLBACK,
        //允许/禁止本人发言
        LOACL_SPEAK_CALLBACK,
        //会议成员列表
        PARTICIPANT_LIST,
        // 本人举手
        LOCAL_HAND_UP,
        // 设置主持人
        SET_MASTER,
        //会议中对某与会与会项消音
        MUTE,
        //会议中对某与会与会项取消消音
        UN_MUTE,
        //关闭本人的视频窗口
        LOCAL_VIDEO,
        //踢出与会人
        REMOVE_TERM,
        //改变名字
        CHANGE_NAME,
        //聊天刷新名字
        CHANGE_TERM_NAME,
        //会中允许发言
        ACTIVE_VOICE,
        // 获取所有码流信息
        GET_STREAM_INFOS,
        // 获取回传码流信息
        GET_SEND_STREAM_INFO,
        // 获取接收码流信息
        GET_RECV_STREAM_INFO,
        // 设置悬浮框状态
        SET_POP_VIEW,
        //种子选择
        OPEN_MORE_SETUP,
        //会议锁定
        UPDATE_LOCK_CONF_STATE,
        //开始录制,暂停,停止
        START_OR_STOP_RECORDING,
        //点击主会场
        UPDATE_MASTER,
        //会议录制参数不对
        RECORD_PARAMETER_ERROR
    }

    /**
     * Envelope handed to Observer.update. The fields are final, and only classes in this package
     * can build it through the package-private constructor.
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
     * volatile lets threads that read the field outside the lock see a fully constructed instance.
     */
    private static volatile ControlEvent instance = null;

    /**
     * Double-checked locking creates the instance once: the second null test inside the lock
     * covers two threads that both passed the first.
     */
    public static ControlEvent getInstance() {
        if (instance == null) {
            synchronized (ControlEvent.class) {
                if (instance == null) {
                    instance = new ControlEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 结束和离开会议
     */
    public void endOrLeaveMeeting() {
        // Without setChanged, Observable.notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.END_OR_LEAVEMEETING, ""));
    }

    /**
     * 本人麦克风
     *
     * @param isMute
     */
    public void localMuteBack(boolean isMute) {
        setChanged();
        // The boolean arrives boxed, so observers must cast data to Boolean.
        notifyObservers(new NotifyCmd(NotifyType.LOACL_MUTE_CALLBACK, isMute));
    }

    /**
     * 允许/禁止本人发言
     *
     * @param isSpeak
     */
    public void localSpeakBack(boolean isSpeak) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOACL_SPEAK_CALLBACK, isSpeak));
    }

    /**
     * 会议成员列表
     */
    public void participantLiat() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.PARTICIPANT_LIST, ""));
    }


    /**
     * 本人举手
     *
     * @param isHandUp
     */
    public void localHandUp(boolean isHandUp) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCAL_HAND_UP, isHandUp));
    }

    /**
     * 设置主持人
     *
     * @param termId
     */
    public void refreshMaster(int termId) {
        setChanged();
        // The term id is boxed as an Integer, and no check is made that it names a current member.
        notifyObservers(new NotifyCmd(NotifyType.SET_MASTER, termId));
    }

    /**
     * 会议中对某与会与会项消音
     * 会议中对某与会与会项取消消音
     *
     * @param termId
     */
    public void refreshMute(boolean isMute, int termId) {
        // setChanged is called once before the branch, and exactly one branch notifies. For
        // example, refreshMute(true, 7) sends MUTE with 7, and refreshMute(false, 7) sends UN_MUTE
        // with 7.
        setChanged();
        if (isMute) {
            notifyObservers(new NotifyCmd(NotifyType.MUTE, termId));
        } else {
            notifyObservers(new NotifyCmd(NotifyType.UN_MUTE, termId));
        }
    }

    /**
     * 关闭本人的视频窗口
     *
     * @param isOpen
     */
    public void refreshLoalVideo(boolean isOpen) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCAL_VIDEO, isOpen));
    }

    /**
     * 踢出与会人
     */
    public void removeTerm(TermLeave item) {
        setChanged();
        // The same TermLeave object is passed to every observer, so a change one observer makes to
        // it is seen by the observers after it.
        notifyObservers(new NotifyCmd(NotifyType.REMOVE_TERM, item));
    }

    /**
     * 改变名字
     */
    public void changeName(MemberInfo item) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_NAME, item));
    }

    /**
     * 聊天刷新名字
     */
    public void refreshChangeName(Term item) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_TERM_NAME, item));
    }

    // 会中允许发言
    public void onActiveVoice(MemberInfo item) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ACTIVE_VOICE, item));
    }

    // 获取所有码流信息
    public void getStreamInfo() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.GET_STREAM_INFOS, ""));
    }

    // 获取回传码流信息
    public void getSendStreamInfo(List<SRSendStreamInfo> listInfo) {
        setChanged();
        // Observers receive the caller's own list reference, not a copy. Changing the list after
        // this call returns also changes what any observer kept.
        notifyObservers(new NotifyCmd(NotifyType.GET_SEND_STREAM_INFO, listInfo));
    }

    // 获取接收码流信息
    public void getRecvStreamInfo(List<SRRecvStreamInfo> listInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.GET_RECV_STREAM_INFO, listInfo));
    }

    // 设置悬浮框状态
    public void setTestPop() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SET_POP_VIEW, ""));
    }

    //种子选择
    public void openMoreSetup() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.OPEN_MORE_SETUP, ""));
    }

    //会议锁定
    public void updateLockConfState(boolean isLock) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_LOCK_CONF_STATE, isLock));
    }

    //录制会议
    public void startOrStopRecordingMeet() {
        setChanged();
        // No payload is sent. Observers must work out on their own whether this starts, pauses or
        // stops recording.
        notifyObservers(new NotifyCmd(NotifyType.START_OR_STOP_RECORDING, ""));
    }

    //点击主会场
    public void setMaster() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_MASTER, ""));
    }

    //会议录制参数不对
    public void recordError() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.RECORD_PARAMETER_ERROR, ""));
    }


}
