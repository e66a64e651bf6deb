/*
 * Callback for a meeting info query: a ConferenceInfo on success, or an error code and message on
 * failure.
 */
package com.fenratia.srpaas.video.passsdk.manages;

public interface OnGetMeetingInfoListener {
    void onSuccess(ConferenceInfo info);

    void onFailed(int errcode, String error);
}
