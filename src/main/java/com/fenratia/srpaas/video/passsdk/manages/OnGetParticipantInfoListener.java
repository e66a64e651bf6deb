/*
 * Callback for a participant query: a list of Participant on success, or an error code and message
 * on failure.
 */
package com.fenratia.srpaas.video.passsdk.manages;

import java.util.List;

public interface OnGetParticipantInfoListener {
    void onSuccess(List<Participant> list);

    void onFailed(int errcode, String error);
}
