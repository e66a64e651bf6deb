/*
 * Receives meeting events tagged with the conference id. onTermLeaveCallBack may get a null term
 * when the member is unknown.
 */
package com.fenratia.srpaas.video.passsdk.manages;

import org.fenratia.srpaas.entry.SRError;

public interface MeetingListener {
    void onTermLeaveCallBack(String huiYiId, TermInfo term, SRError error);

    void onNewTermJoinCallBack(String huiYiId, TermInfo term);

    void onMeetingState(String huiYiId, int what, String message);
}
