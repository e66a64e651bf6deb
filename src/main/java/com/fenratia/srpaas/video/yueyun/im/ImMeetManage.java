/*
 * Listens to a meeting service for instant-message meeting commands and starts or joins video
 * meetings on the caller's behalf. On a start or join command, update parses the JSON payload and
 * stores who invited whom (inviteUserId, inviteToUserId, inviteNickName) and which request is
 * pending (meetStateType). It then calls ThirdApi with the settings saved by init. Later,
 * meetCallBack reports the outcome: it sends a create/join or end/leave notification built from
 * those stored fields, flips meetingStatus between MEETING_ING and MEETING_LOAD, and broadcasts
 * the status. init must run before the first command, and clear stops listening.
 */
package com.fenratia.srpaas.video.yueyun.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;
import com.fenratia.srpaas.video.third.ThirdApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.immedia.manage.impl.SRHuiJianManage;
import org.fenratia.immedia.manage.util.JsonUtil;
import org.fenratia.immedia.service.impl.MeetingService;
import org.fenratia.srpaas.entry.MeetingInfo;

public class ImMeetManage implements Observer {
    private SRLog log = new SRLog(ImMeetManage.class.getName(),
            Configure.LOG_LEVE);
    private Context mContext;
    /**
     * Lazily created by the synchronized getInstance; the constructor is public, and each instance
     * it creates registers itself as an observer.
     */
    private static ImMeetManage instance = null;
    private int current_termId;
    private String confId;
    JsonUtil jsonUtil = JsonUtil.getInstance();
    /**
     * These are filled from START_MEETING and JOIN_MEETING payloads in update, copied into the
     * notification map by meetCallBack, and reset to empty strings by clear.
     */
    private String inviteUserId = "";
    private String inviteToUserId = "";
    private String inviteGroupId = "";
    private String inviteNickName = "";
    private String pass_url_root;
    private String appId;
    private String secretKey;
    private String doMain;
    private String invite_url;
    // 0: no pending start/join request
    private int meetStateType = 0;
    /**
     * Tracks whether a meeting is in progress, so an end/leave notice is sent only after a
     * transition away from MEETING_LOAD.
     */
    private int meetingStatus = Configure.MeetState.MEETING_LOAD;

    private String ConfSubject;

    /**
     * Registering here is what makes update receive NotifyCmd objects from the meeting service;
     * clear undoes it.
     */
    public ImMeetManage() {
        meetStateType = 0;
        log.E("ImMeetManage......addObserver");
        SRHuiJianManage.getInstance().getMeetingService().addObserver(this);
    }

    public synchronized static ImMeetManage getInstance() {
        if (instance == null) {
            instance = new ImMeetManage();
        }
        return instance;
    }


    /**
     * Leaves meetingStatus, confId and the init settings untouched; getInstance keeps returning
     * this same instance, which does not register again on its own.
     */
    public void clear() {
        log.E("ImMeetManage......deleteObserver");
        meetStateType = 0;
        inviteUserId = "";
        inviteToUserId = "";
        inviteGroupId = "";
        inviteNickName = "";
        SRHuiJianManage.getInstance().getMeetingService().deleteObserver(this);
    }




    /**
     * The stored values are passed unchanged to ThirdApi startMeeting/joinMeeting in update, so
     * they stay null until this is called.
     */
    public void init(Context context, String pass_url_root, String appId, String secretKey, String doMain, String invite_url) {
        mContext = context;
        this.pass_url_root = pass_url_root;
        this.appId = appId;
        this.secretKey = secretKey;
        this.doMain = doMain;
        this.invite_url = invite_url;
    }

    public static class IM_MEETTYPE {
        // 开始会议
        public static final int START_MEET = 1;
        // 结束会议
        public static final int END_MEET = 3;
        // 加入
        public static final int JOIN_MEET = 2;
        public static final int END_MEETING_TYPE = 1;
        public static final int LEAVE_MEETING_TYPE = 2;
        // 会议失败
        public static final String errorMsg = "会议失败";
    }

    public void meetErrorCallBack(String errorInfo) {
    }



    public void openMeetGrpUi(final String groupId, final String groupName) {

    }

    /**
     * 会议的回调
     */
    public void meetCallBack(final String confId, boolean state, int termId) {
        log.E("MeetVideoModelImpl....SDKBackEnvent....meetCallBack:"
                + confId + "...meetStateType:" + meetStateType);
        try {
            // May be null, in which case the notification carries no CONF_PWD or CONF_NAME keys.
            MeetingInfo meetInfo = MeetVideoModelImpl.getInstance().getCurrentMeetInfo();
            this.confId = confId;

            Gson gson = new Gson();
            // The keys match the ones update reads from incoming payloads, so the receiving side
            // can parse this map the same way.
            Map<String, Object> confContentInfo = new HashMap<String, Object>();
            confContentInfo.put("CONF_ID", confId);
            confContentInfo.put("IM_USERID", inviteUserId);
            confContentInfo.put("IM_NICK_NAME", inviteNickName);
            confContentInfo.put("TO_IM_USERID", inviteToUserId);
            if (meetInfo != null) {
                log.E("meetInfo:.....:" + meetInfo.getConfName());
                confContentInfo.put("CONF_PWD", meetInfo.getConfPwd());
                confContentInfo.put("CONF_NAME", meetInfo.getConfName());
            }

            // Example: two true callbacks in a row produce one end/leave notice, because the first
            // resets meetingStatus to MEETING_LOAD.
            if (state) {
                if (meetingStatus != Configure.MeetState.MEETING_LOAD) {
                    String data = gson.toJson(confContentInfo);
                    SRHuiJianManage.getInstance().getMeetingNotifyService()
                            .endOrleaveMeetNotify(data);
                }
                meetingStatus = Configure.MeetState.MEETING_LOAD;
            } else {
                // 给接受方和发送方的通知消息
                if (meetStateType != 0) {

                    if (meetStateType == IM_MEETTYPE.START_MEET) {
                        confContentInfo.put("MEET_IM_TYPE", IM_MEETTYPE.START_MEET);
                    } else if (meetStateType == IM_MEETTYPE.JOIN_MEET) {
                        confContentInfo.put("MEET_IM_TYPE", IM_MEETTYPE.JOIN_MEET);
                    }
                    String data = gson.toJson(confContentInfo);
                    log.E("meetCallBack: " + data);

                    // Cleared before notifying, so a second false callback without a new command
                    // sends no duplicate create/join notice.
                    meetStateType = 0;
                    SRHuiJianManage.getInstance().getMeetingNotifyService()
                            .joinOrcreatMeetNotify(data);
                }
                meetingStatus = Configure.MeetState.MEETING_ING;
            }
            // Runs after both branches with the updated value, unless an earlier exception skipped
            // it.
            SRHuiJianManage.getInstance().getMeetingNotifyService()
                    .meetingNotifStatus(meetingStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Other observables and argument types are ignored.
        if (o instanceof MeetingService) {
            if (arg instanceof MeetingService.NotifyCmd) {
                MeetingService.NotifyCmd cmd = (MeetingService.NotifyCmd) arg;
                switch (cmd.type) {
                    case START_MEETING:
                        try {
                            log.E("joinMeet..doCustomMessagePush.CREATE_MEETING_GROUP...开始会议");
                            // cmd.data must be a JSON string; a failed cast or parse is caught
                            // below.
                            String confContent = (String) cmd.data;
                            log.E("邀请会议...." + confContent);
                            String from, to, nickname;
                            // This is set before parsing, so if parsing throws, the pending type
                            // stays START_MEET although no meeting was started.
                            meetStateType = IM_MEETTYPE.START_MEET;
                            Map<String, Object> confContentInfo = (Map<String, Object>) JSON.parse(confContent);
                            from = jsonUtil.getStringMap(confContentInfo, "IM_USERID");
                            to = jsonUtil.getStringMap(confContentInfo, "TO_IM_USERID");
                            nickname = jsonUtil.getStringMap(confContentInfo, "IM_NICK_NAME");
                            inviteUserId = from;
                            inviteToUserId = to;
                            inviteNickName = nickname;
                            log.E("邀请会议...." + "userId:" + inviteUserId + " to : " + inviteToUserId + "  nickName: " + inviteNickName);
                            // The last two arguments are empty, unlike JOIN_MEETING, which passes
                            // the payload's CONF_ID and CONF_PWD.
                            ThirdApi.getIntance(mContext).startMeeting(mContext, pass_url_root, appId, secretKey, doMain, invite_url, from, nickname, "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case JOIN_MEETING:
                        try {
                            String confContent = (String) cmd.data;
                            String from, to, nickname, confId, confPwd;
                            meetStateType = IM_MEETTYPE.JOIN_MEET;
                            Map<String, Object> confContentInfo = (Map<String, Object>) JSON.parse(confContent);
                            from = jsonUtil.getStringMap(confContentInfo, "IM_USERID");
                            to = jsonUtil.getStringMap(confContentInfo, "TO_IM_USERID");
                            nickname = jsonUtil.getStringMap(confContentInfo, "IM_NICK_NAME");
                            confId = jsonUtil.getStringMap(confContentInfo, "CONF_ID");
                            confPwd = jsonUtil.getStringMap(confContentInfo, "CONF_PWD");

                            inviteUserId = from;
                            inviteToUserId = to;
                            inviteNickName = nickname;
                            log.E("邀请会议...." + "userId:" + inviteUserId + " to : " + inviteToUserId + "  nickName: " + inviteNickName);
                            // Joins the conference named by the payload's CONF_ID and CONF_PWD,
                            // acting as the inviter (from, nickname).
                            ThirdApi.getIntance(mContext).joinMeeting(mContext, pass_url_root, appId, secretKey, doMain, invite_url, from, nickname, confId, confPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Only records the type; no meeting call is made here.
                    case END_MEETING:
                        meetStateType = IM_MEETTYPE.END_MEET;
                        log.E("doCustomMessagePush...imEndMeeting结束会议");
                        break;
                    // Replies with the state held by MeetVideoModelImpl, not this class's
                    // meetingStatus.
                    case GET_MEET_STATE: {
                        int meetingState = MeetVideoModelImpl.getInstance().getMeetingState();
                        SRHuiJianManage.getInstance().getMeetingNotifyService()
                                .meetingNotifStatus(meetingState);
                    }
                    break;
                }
            }
        }
    }
}
