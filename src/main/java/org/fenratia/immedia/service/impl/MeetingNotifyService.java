/*
 * Relays meeting notifications from the shared instance to one registered OnMeetingNotifyListener.
 * Each of the four methods checks the single listener slot and calls the listener method with the
 * matching purpose. It catches any exception that method throws and prints it instead of passing
 * it back. Registering replaces the listener for all four notifications at once, and removing
 * drops them until another listener is registered.
 */
package org.fenratia.immedia.service.impl;

import org.fenratia.immedia.notify.OnMeetingNotifyListener;
import org.fenratia.immedia.service.IMeetingNotfyService;

public class MeetingNotifyService  implements IMeetingNotfyService {
    private final String TAG = MeetingNotifyService.class.getSimpleName();
    private static MeetingNotifyService instance;

    /**
     * The one target for all four methods; null means notifications are dropped without error.
     */
    private OnMeetingNotifyListener onMeetingServiceListener = null;


    public static MeetingNotifyService getInstance() {
        if (instance == null) {
            synchronized (MeetingNotifyService.class) {
                if (instance == null) {
                    instance = new MeetingNotifyService();
                }
            }
        }
        return instance;
    }

    public void registerMeetingNotifityListener(OnMeetingNotifyListener onMeetingServiceListener) {
        this.onMeetingServiceListener = onMeetingServiceListener;
    }

    public void removeMeetingNotifityListener() {
        this.onMeetingServiceListener = null;
    }

    @Override
    public void joinOrcreatMeetNotify(String notifInfo) {
        // Together, the null check and the catch mean a missing or failing listener does not
        // disrupt the caller.
        try {
            if (onMeetingServiceListener != null) {
                onMeetingServiceListener.joinOrcreatMeetNotify(notifInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endOrleaveMeetNotify(String notifInfo) {
        try {
            if (onMeetingServiceListener != null) {
                onMeetingServiceListener.endOrleaveMeetNotify(notifInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void meetExceptionNotify(String notifInfo) {
        try {
            if (onMeetingServiceListener != null) {
                onMeetingServiceListener.meetExceptionNotify(notifInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void meetingNotifStatus(int type) {
        try {
            if (onMeetingServiceListener != null) {
                onMeetingServiceListener.meetingStatus(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
