/*
 * Receives meeting join, end and exception notices as strings, plus an integer status.
 */
package org.fenratia.immedia.notify;

public interface OnMeetingNotifyListener {
    void joinOrcreatMeetNotify(String notifyInfo);
    void endOrleaveMeetNotify(String notifyInfo);
    void meetExceptionNotify(String notifyInfo);
    void meetingStatus(int notifyInfo);
}
