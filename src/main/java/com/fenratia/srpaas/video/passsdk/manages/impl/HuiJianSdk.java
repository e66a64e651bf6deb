/*
 * A single shared object that carries out the meeting SDK contract by handing every call to the
 * ThirdApi instance obtained from the given Context. It adds fixed path fragments to the caller's
 * cluster url: the v2 API root for meeting calls, a separate root for login, and an invite page
 * path. The overloads that take an access token store it through TokenUtil first. They then make
 * the same ThirdApi call as the overloads without a token. startMeeting chooses between a video
 * meeting and an audio-only meeting from its isVideo flag.
 */
package com.fenratia.srpaas.video.passsdk.manages.impl;

import android.content.Context;

import com.fenratia.srpaas.video.passsdk.manages.IHuiJianSdk;
import com.fenratia.srpaas.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.srpaas.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.srpaas.video.third.ThirdApi;
import com.fenratia.srpaas.video.util.TokenUtil;

public class HuiJianSdk implements IHuiJianSdk {

    /**
     * The only instance, built on the first getInstance call and returned on every call after
     * that.
     */
    private static HuiJianSdk meetingManage;

    /**
     * Invite page path, passed as the invite argument to the start, join and login calls.
     */
    public String invite_url = "/SRhuijian.html?id=";

    /**
     * API root passed to the start and join calls. onLogin uses login_pass_url_root instead.
     */
    public String pass_url_root = "/api/v2";

    /**
     * Login API root, used only by onLogin.
     */
    public String login_pass_url_root = "/api";

    private HuiJianSdk() {

    }

    public static HuiJianSdk getInstance() {
        // The object is created only while the field is still null, so repeated calls return the
        // same object.
        if (meetingManage == null)
            meetingManage = new HuiJianSdk();
        return meetingManage;
    }

    /**
     * 创建会议 0
     * @param context
     * @param url 集群地址
     * @param userName 用户名
     * @param confPwd 会议密码
     * @param subject 会议主题
     * @param isVideo 是否视频会议
     */
    @Override
    public void startMeeting(Context context, String url,
                             String userName, String userId,
                             String confPwd, String confId, String subject,
                             String extra, boolean isVideo) {
        // true starts a video meeting and false an audio-only one. Both branches pass the same
        // arguments in the same order.
        if (isVideo)
            ThirdApi.getIntance(context).startMeeting(context, pass_url_root, url,
                    userName, userId, invite_url, confPwd, confId, subject, extra);
        else
            ThirdApi.getIntance(context).startAudioMeeting(context, pass_url_root, url,
                    userName, userId, invite_url, confPwd, confId, subject, extra);
    }

    @Override
    public void startMeeting(Context context, String url,
                             String userName, String userId,
                             String confPwd, String accessToken, String confId, String subject,
                             String extra, boolean isVideo) {
        // The token is stored before the meeting call is made. After that this method follows the
        // same path as the overload without a token.
        TokenUtil.getIntance(context).setToken(accessToken);
        if (isVideo)
            ThirdApi.getIntance(context).startMeeting(context, pass_url_root, url,
                    userName, userId, invite_url, confPwd, confId, subject, extra);
        else
            ThirdApi.getIntance(context).startAudioMeeting(context, pass_url_root, url,
                    userName, userId, invite_url, confPwd, confId, subject, extra);
    }

    @Override
    public void joinMeeting(Context context, String url,
                            String userName, String userId,
                            String confPwd, String confId, String extra,
                            String appName) {
        // Both joinMeeting overloads end in this same ThirdApi call. The other overload only
        // stores a token first.
        ThirdApi.getIntance(context).joinMeeting(context, pass_url_root, url,
                userName, userId, invite_url, confPwd, confId, extra, appName);
    }

    @Override
    public void endMeeting(Context context) {
        ThirdApi.getIntance(context).endMeeting();
    }

    @Override
    public void onLogin(Context context, String url, String userName,
                        String userId, String time, String sign) {
        // Unlike the meeting calls, the roots come after time and sign here, and
        // login_pass_url_root replaces pass_url_root.
        ThirdApi.getIntance(context).onLogin(context, url, userName, userId,
                time, sign, login_pass_url_root, invite_url);

    }

    @Override
    public boolean onBackMeeting(Context context) {
        // Returns ThirdApi's answer unchanged.
        return ThirdApi.getIntance(context).onBackMeeting();
    }

    @Override
    public void getParticipantInfoList(Context context,
                                       OnGetParticipantInfoListener listener) {
        ThirdApi.getIntance(context).getParticipantInfoList(listener);
    }

    @Override
    public void getMeetingInfo(Context context, OnGetMeetingInfoListener listener) {
        ThirdApi.getIntance(context).getMeetingInfo(listener);
    }

    @Override
    public void joinMeeting(Context context, String url,
                            String userName, String userId,
                            String confPwd, String accessToken, String confId,
                            String extra, String appName) {
        // Stores the token first, then joins exactly as the overload without a token does.
        TokenUtil.getIntance(context).setToken(accessToken);
        ThirdApi.getIntance(context).joinMeeting(context, pass_url_root, url,
                userName, userId, invite_url, confPwd, confId, extra, appName);

    }

}
