/*
 * Turns each meeting request into a NotifyCmd that carries a type and a payload, and pushes it to
 * every Observer registered on the shared instance. It stores no meeting state; observers added
 * with addObserver decide what each command does.
 */
package org.fenratia.immedia.service.impl;

import java.util.Observable;

import org.fenratia.immedia.service.IMeetingService;

public class MeetingService extends Observable implements IMeetingService {
    private final String TAG = MeetingService.class.getSimpleName();
    private volatile static MeetingService instance;

    public static MeetingService getInstance() {
        if (instance == null) {
            synchronized (MeetingService.class) {
                if (instance == null) {
                    instance = new MeetingService();
                }
            }
        }
        return instance;
    }


    @Override
    public void startMeeting(String confName) {
        // setChanged must come before notifyObservers, or Observable skips delivery; the changed
        // flag is cleared after each broadcast.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.START_MEETING, confName));
    }

    @Override
    public void joinMeeting(String infJsonInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.JOIN_MEETING, infJsonInfo));
    }

    @Override
    public void endMeeting(String meetInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.END_MEETING, meetInfo));
    }

    @Override
    public void getCurrentMeetingState() {
        setChanged();
        // Carries an empty string because this request needs no payload.
        notifyObservers(new NotifyCmd(NotifyType.GET_MEET_STATE, ""));
    }


    public enum NotifyType {
        START_MEETING,
        JOIN_MEETING,
        END_MEETING,
        GET_MEET_STATE
    }


    /**
     * Inner class with a package-private constructor, so only code in this package builds
     * commands; observers read its final fields.
     */
    public class NotifyCmd {
        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public final NotifyType type;
        public final Object data;
    }
}
