/*
 * Tells observers about changes to meeting data: history entries added or removed, meeting state,
 * the id of the meeting being joined, and refreshes of the history list or the current meeting.
 * One shared instance from getInstance serves all callers. Each method flags a change and sends a
 * NotifyCmd synchronously to registered observers.
 */
package com.fenratia.srpaas.video.event;

import java.util.Observable;

import org.fenratia.srpaas.entry.MeetingInfo;

/**
 * 会议数据更新
 */
public class DataEvent extends Observable {

    /**
     * The sending method fixes data's type per constant: a MeetingInfo, a String id, a boxed
     * Integer state or an empty string.
     */
    public enum NotifyType {
        //会议列表数据添加
        ADD_HISTORY_MEET,
        //会议列表数据删除
        REMOVE_HISTORY_MEET,
        // 会议状态
        MEETING_STATE,
        //存入正在加入的置会议ID
        TEMP_MEET_CONFID,
        // 更新会议列表
        UPDATE_HISTORY_LIST,
        // 会议结束的时候清除变量
        CLEAR_TERM_JOIN_CONFID,
        // 更新正在开的的会议
        UPDATE_CURRENT_MEETINFO

    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * volatile makes the instance created under the lock visible to threads reading it without the
     * lock.
     */
    private static volatile DataEvent instance = null;

    /**
     * Creates the shared instance on first use. The repeated null check inside the synchronized
     * block stops a second thread from creating another.
     */
    public static DataEvent getInstance() {
        if (instance == null) {
            synchronized (DataEvent.class) {
                if (instance == null) {
                    instance = new DataEvent();
                }
            }
        }
        return instance;
    }


    public void addHistoryMeet(MeetingInfo meetInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ADD_HISTORY_MEET, meetInfo));
    }


    public void removeHistoryMeet(String confId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.REMOVE_HISTORY_MEET, confId));
    }

    // 会议状态
    public void getMeetingState(int state) {
        setChanged();
        // The state int arrives as an Integer. Despite the method's name, nothing is returned to
        // the caller.
        notifyObservers(new NotifyCmd(NotifyType.MEETING_STATE, state));
    }

    public void saveTempJoinConfid(String confId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.TEMP_MEET_CONFID, confId));
    }

    public void updateHistoryList() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_HISTORY_LIST, ""));
    }

    public void clearTempJoinConfid() {
        setChanged();
        // Sends only the type with an empty payload. Observers decide what to clear.
        notifyObservers(new NotifyCmd(NotifyType.CLEAR_TERM_JOIN_CONFID, ""));
    }

    public void updateMeetInfo(String conid) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_CURRENT_MEETINFO, conid));
    }


}
