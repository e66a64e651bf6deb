/*
 * Declares the entry points for running meetings: start or join one (with overloads that add a
 * phone number), end it, query meeting details and participants, go back to a meeting, and log in.
 * The two queries return nothing and deliver their results through OnGetMeetingInfoListener and
 * OnGetParticipantInfoListener.
 */
package com.fenratia.srpaas.video.passsdk.manages;

import android.content.Context;

public interface IHuiJianSdk {

    void startMeeting(Context context, String serviceid, String appId, String username, String userid, String version, String meetName, String meetPsw, boolean isOpenMicrophone);

    void startMeeting(Context context, String serviceid, String appId, String username, String userid, String version, String meetName, String meetPsw, String phoneno, boolean isOpenMicrophone);

    void joinMeeting(Context context, String serviceid, String appId, String username, String userid, String meetName, String meetPsw, String username3);

    void joinMeeting(Context context, String serviceid, String appId, String username, String userid, String meetName, String meetPsw, String username3, String phoneno);

    void endMeeting(Context context);

    void getMeetingInfo(Context context, OnGetMeetingInfoListener info);

    void getParticipantInfoList(Context context, OnGetParticipantInfoListener onGetParticipantInfoListener);

    boolean onBackMeeting(Context context);


    void onLogin(Context context, String serviceid, String appId, String userid,
                 String front_account, String back_account);

}
