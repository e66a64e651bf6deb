/*
 * Bridges the meeting SDK's callbacks to app code: a lazily created singleton registers itself as
 * the SDK meeting-service listener, and most callbacks it receives are logged and republished to
 * Observable observers as a NotifyCmd that pairs a NotifyType with a payload. Decoded video frames
 * skip the observers and go straight to the single IMeetRenderListener held. Several error and
 * lifecycle callbacks also report a numeric state code and message to HuiJianSDKEvent. Payloads
 * are built fresh per call, with small HashMaps or bean objects carrying multi-value results, so
 * each observer can tell the event by its type and cast the data to match.
 */
package com.fenratia.srpaas.video.event;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.listener.IMeetRenderListener;
import com.fenratia.srpaas.video.model.bean.RunningBean;
import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.bean.TermListBean;
import com.fenratia.srpaas.video.model.entry.TermLeave;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.srpaas.video.util.MessageUtil;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import okhttp3.Call;

import org.fenratia.srpaas.entry.ConfInfoStatus;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.entry.SRMediaPInfo;
import org.fenratia.srpaas.entry.SRRecvStreamInfo;
import org.fenratia.srpaas.entry.SRSendStreamInfo;
import org.fenratia.srpaas.entry.ScreenLableAttr;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * Observers join through Observable's addObserver, and notifyObservers calls each observer's
 * update synchronously on whatever thread the SDK uses for the callback.
 */
public class SDKBackEnvent extends Observable implements MeetingServiceListener {
    static String TAG = SDKBackEnvent.class.getName();
    static SRLog log = new SRLog(TAG, Configure.LOG_LEVE);// 日志
    /**
     * Cached SDK handle set on first construction; the retry branch in getInstance reads it and
     * relies on the constructor having already filled it.
     */
    private static SRPaasSDK srpaasSdk;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile SDKBackEnvent instance;
    /**
     * Set once this instance is registered with a non-null meeting service, by the constructor or
     * by a later getInstance; getInstance uses it to take the locked path again until then.
     */
    private static boolean isAddMesstingListener = false;
    /**
     * A single slot: adding a listener replaces any earlier one, so only one renderer receives
     * frames at a time.
     */
    private IMeetRenderListener listener;
    /**
     * Reassigned to a new HashMap in every method that uses it, so a map already handed to
     * observers is not changed by a later callback; values go in boxed as Integer or Boolean.
     */
    private Map map = null;

    /**
     * Private so that getInstance controls creation; registration here needs the SDK's meeting
     * service to exist at construction time, else getInstance registers later.
     */
    private SDKBackEnvent() {
        // Fetched lazily so the SDK singleton is obtained only when this bridge is first built.
        if (srpaasSdk == null) {
            srpaasSdk = SRPaasSDK.getInstance();
        }
        // If the meeting service is still null here, this instance is not registered as a
        // listener yet; getInstance tries the registration again on later calls.
        if (srpaasSdk.getMeetingService() != null) {
            srpaasSdk.getMeetingService().addMeetingServiceListener(this);
            isAddMesstingListener = true;
        }
    }

    /**
     * Double-checked creation that also retries registration: if the first call finds no meeting
     * service, the instance is built unregistered with the flag false; a later call made once the
     * service exists takes the lock, registers the existing instance and sets the flag; calls
     * after that return without locking.
     */
    public static SDKBackEnvent getInstance() {

        // The lock is taken while either the instance is missing or it is not yet registered, so
        // an unregistered instance keeps retrying on every call.
        if (instance == null || !isAddMesstingListener) {

            synchronized (SDKBackEnvent.class) {
                if (instance == null) {
                    instance = new SDKBackEnvent();
                } else if (!isAddMesstingListener && srpaasSdk.getMeetingService() != null) {
                    srpaasSdk.getMeetingService().addMeetingServiceListener(instance);
                    isAddMesstingListener = true;
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any previously added listener rather than keeping several.
     */
    public void addMeetRenderListener(IMeetRenderListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the single slot whatever listener is passed in, so frames are dropped until another
     * listener is added.
     */
    public void removeMeetRenderListener(IMeetRenderListener listener) {
        this.listener = null;
    }

    public void OnMeetPort(MeetingInfo info) {
        if (info != null) {
            log.E("SDKBackEnvent..OnMeetPort.....ConfName:" + info.getConfName() + " subject:" + info.getM_subject() + " UserName:" + info.getUserName() + " startTime:" + info.getM_startTime() + " endTime:" + info.getM_endTime());
        }

        // Observable's notifyObservers does nothing unless the changed flag is set, and it resets
        // the flag afterwards, so every notify in this class is preceded by its own setChanged; a
        // null info is still delivered as the payload.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ON_MEET_PORT, info));
    }

    @Override
    public void onMeetingError(SRError e) {
        log.E("SDKBackEnvent..srError.....:");
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.MEETING_SRERROR, e));
        // Picks the state code from the brief reason: empty gives 10017, exactly "chair first"
        // gives 10000, and any other non-empty reason reports no state at all; observers were
        // already notified either way.
        if (StringUtil.isEmpty(e.getBrief_reason())) {
            HuiJianSDKEvent.getInstance().onMeetingState(10017, "入会失败");
        } else {
            String brief_reason = e.getBrief_reason();
            if (!StringUtil.isEmpty(brief_reason)) {
                if (brief_reason.equals("chair first")) {
                    HuiJianSDKEvent.getInstance().onMeetingState(10000, "支持人未入会");
                }
            }
        }

    }

    @Override
    public void onMeetingError(SRPaas.eMeetingError e) {
        log.E("SDKBackEnvent..eMeetingError.....:");
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.MEETING_ERROR, e));
        // Only the APM MAC error maps to 10018; every other enum value reports the generic 10017.
        if (e == SRPaas.eMeetingError.eMeetingError_GETAPM_MAC_ERROR) {
            HuiJianSDKEvent.getInstance().onMeetingState(10018, "获取apm认证mac信息失败");
        } else {
            HuiJianSDKEvent.getInstance().onMeetingState(10017, "入会失败");
        }
    }

    @Override
    public void onHttpMeetingError(int code, String msg) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.MEETING_HTTP_ERROR, code));
        // The HTTP code is used three times: as the observer payload, as the state code, and as
        // the key MessageUtil uses to pick the message text.
        HuiJianSDKEvent.getInstance().onMeetingState(code, MessageUtil.getJoinMeetMessage(code));
    }

    @Override
    public void onHttpError(Call call, Exception e, int code) {
        // The whole body is guarded, so an exception while building the log text stops the
        // notification and the 10019 state report, and is only printed.
        try {
            log.E("onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString());
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.onHttpError_okHttp, "onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString()));
            HuiJianSDKEvent.getInstance().onMeetingState(10019, "网络异常，入会失败");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void OnRspJoinConfSuccess(int term_id, String confId) {
        log.E("org.fenratia.srhuijian...SDKBackEnvent..OnRspJoinConfSuccess.....term_id:" + term_id+"  confId："+confId);

         StringUtil.writeToFile(TAG,"OnRspJoinConfSuccess  confId："+confId);

        // Payload keys are "term_id" holding an Integer and "confid" holding the conference id
        // String.
        map = new HashMap();
        map.put("term_id", term_id);
        map.put("confid", confId);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.JOIN_MEETING_SUCCESS, map));
    }

    @Override
    public void onRspConfTermList(boolean isOk, int masterId, int duo_term_id, List<TermInfo> list, SRError srError) {
        // Success publishes a TermListBean with master and dual-stream ids; failure publishes only
        // the SRError under TERM_LIST_ERROR.
        if (isOk) {
            log.E("SDKBackEnvent..onRspConfTermList.....master_id:" + masterId + "  duo_term_id："+ duo_term_id);
            TermListBean termListBean = new TermListBean();
            termListBean.setMaster_id(masterId);
            termListBean.setDuo_term_id(duo_term_id);
            // A null list leaves the bean's term list at whatever TermListBean starts with,
            // instead of setting null.
            if (list != null) {
                termListBean.setTermInfoList(list);
            }
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.TERM_LIST, termListBean));
        } else {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.TERM_LIST_ERROR, srError));
        }
    }

    @Override
    public void onRenderCallBackCallBack(int term_id, int stream_type, byte[] data_y,
                                         byte[] data_u, byte[] data_v, int w, int h) {
        // Frames never pass through Observable; with no listener held the Y, U and V planes are
        // simply discarded, and width and height are forwarded untouched.
        if (listener != null) {
            listener.onRenderCallBackCallBack(term_id, stream_type, data_y, data_u, data_v, w, h);
        }

    }

    @Override
    public void onNewTermJoinCallBack(TermInfo termInfo) {
        if (termInfo != null) {
            log.E("SDKBackEnvent..onNewTermJoinCallBack.....Tername:" + termInfo.getTername() + "  Termid:"+termInfo.getTermid()  + "....:" + termInfo.isIscamera_on());
        }
        // Observers are notified even for a null termInfo, while HuiJianSDKEvent is told only when
        // it is non-null, using the term's suid and name.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.NEW_TERM_JOIN, termInfo));
        if (termInfo != null) {
            HuiJianSDKEvent.getInstance().onNewTermJoinCallBack(termInfo.getSuid(), termInfo.getTername());
        }
    }

    @Override
    public void onTermLeaveCallBack(int term_id, SRError srError) {
        // HuiJianSDKEvent is told before observers, and receives the raw error even when it is
        // null.
        HuiJianSDKEvent.getInstance().onTermLeaveCallBack(term_id, srError);
        TermLeave termLeave = new TermLeave();
        termLeave.setLeaveterid(term_id);
        // The error is attached only when present, so a TermLeave without an error carries just
        // the leaving term id.
        if (srError != null) {
            log.E("SDKBackEnvent..onTermLeaveCallBack..updateToLeaveMemberList...term_id:" + term_id + "  srError: " + srError.getBrief_reason() + " getCur_error: " + srError.getCur_error());
            StringUtil.writeToFile(TAG, "SDKBackEnvent..onTermLeaveCallBack.....term_id:" + term_id + "  srError: " + srError.getBrief_reason() + " getCur_error: " + srError.getCur_error());
            termLeave.setSrError(srError);
        }
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.TERM_LEAVE, termLeave));

    }

    @Override
    public void OnRecvDualVideoCloseCallBack(int close_term_id) {
        log.E("SDKBackEnvent.SRVideoActivity.OnRecvDualVideoCloseCallBack.....close_term_id:" + close_term_id);
        StringUtil.writeToFile(TAG, "关闭双流  close_term_id："+close_term_id);
        // Payload is the boxed id of the terminal that closed its dual video stream.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.OTHER_DUAL_VIDEO_CLOSE, close_term_id));
    }

    @Override
    public void OnRecvDualVideoPauseCallBack(int pause_term_id) {
        // Pause and resume of dual video are only logged; no observer is notified for them.
        log.E("SDKBackEnvent....OnRecvDualVideoPauseCallBack....pause_term_id:" + pause_term_id);
    }

    @Override
    public void OnRecvDualVideoResumeCallBack(int resume_term_id) {
        log.E("SDKBackEnvent.....OnRecvDualVideoResumeCallBack.....resumeTermId:" + resume_term_id);
    }

    @Override
    public void OnReqAssistVideoProxyCallBack(int term_id) {
        log.E("SDKBackEnvent..OnReqAssistVideoProxyCallBack.....termId:" + term_id);
        StringUtil.writeToFile(TAG, "收到共享请求  termId："+term_id);
        setChanged();
        // Payload is the boxed id of the terminal asking to share.
        notifyObservers(new NotifyCmd(NotifyType.REQUEST_SHARE, term_id));
    }

    public void OnRecvDualVideoOpenCallBack(int send_id) {
        log.E("SDKBackEnvent.SRVideoActivity.OnRecvDualVideoOpenCallBack.....send_id:" + send_id);
        StringUtil.writeToFile(TAG, "收到共享  send_id："+send_id);
        setChanged();
        // Payload is the boxed id of the sender whose dual video stream opened.
        notifyObservers(new NotifyCmd(NotifyType.OTHER_DUAL_VIDEO_OPEN, send_id));
    }

    @Override
    public void onRspSendDualVideoCallBack(boolean isOk, SRError srError) {
        log.E("SDKBackEnvent.SRVideoActivity.onRspSendDualVideoCallBack..... isOk:" + isOk);
        // Success sends an empty string as payload rather than null; failure sends the SRError
        // under DUAL_VIDEO_FAILER.
        if (isOk) {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.DUAL_VIDEO_SUCCESS, ""));
        } else {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.DUAL_VIDEO_FAILER, srError));
        }

    }

    @Override
    public void onTermAudioRecUnOrMuteCallBack(int muteterid, boolean isMute) {
        log.E("SDKBackEnvent..onTermAudioRecUnOrMuteCallBack.... muteterid:" + muteterid + "  isMute:" + isMute);
        // One setChanged covers both branches because exactly one notify follows; MUTE and UN_MUTE
        // both carry the terminal id.
        setChanged();
        if (isMute) {

            notifyObservers(new NotifyCmd(NotifyType.MUTE, muteterid));
        } else {

            notifyObservers(new NotifyCmd(NotifyType.UN_MUTE, muteterid));
        }
    }

    @Override
    public void onOpenCameraCallBack(int open_id) {
        log.E("SRVideoActivity...SDKBackEnvent..onOpenCameraCallBack.....:");
        StringUtil.writeToFile(TAG, "相机打开sdk....open_id:"+open_id);
        setChanged();
        // Payload is the boxed open_id; the closing counterpart below sends close_id the same way.
        notifyObservers(new NotifyCmd(NotifyType.OPEN_CAMERA, open_id));


    }

    @Override
    public void onCloseCameraCallBack(int close_id) {
        log.E("SRVideoActivity...SDKBackEnvent..onCloseCameraCallBack.....:");
        StringUtil.writeToFile(TAG, "相机关闭sdk....close_id:"+close_id);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CLOSE_CAMERA, close_id));

    }

    /**
     * 主持人身份切换回调
     */
    @Override
    public void onMasterTransferCallBack(int master_id) {
        log.E("SDKBackEnvent==onMasterTransferCallBack.....:主持人身份切换回调");
        setChanged();
        // Payload is the boxed id of the new chair terminal.
        notifyObservers(new NotifyCmd(NotifyType.SET_MASTER, master_id));
    }

    @Override
    public void onLockOrUnLockVideoCallBack(int unOrLockId, boolean isLock) {
        log.E("SDKBackEnvent=onLockOrUnLockVideoCallBack:焦点视频 unOrLockId: " + unOrLockId + " isLock:" + isLock);
        // Keys are "lock_unlock_Id" as Integer and "islock" as Boolean.
        map = new HashMap();
        map.put("lock_unlock_Id", unOrLockId);
        map.put("islock", isLock);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.LOCK_OR_UNLOCK, map));
    }

    /**
     * 举手放下回调
     */
    @Override
    public void onTermHandUpCallBack(int handupterid, boolean handup_flag) {
        log.E("SRVideoActivity...SDKBackEnvent==onTermHandUpCallBack...举手放下..");
        // The Term bean carries only the hand-up flag and terminal id; other Term fields are left
        // unset.
        Term term = new Term();
        term.setHandUp(handup_flag);
        term.setHandupterid(handupterid);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.HAND_UP, term));
    }

    @Override
    public void onScreenClearLabelCallBack(int e) {
        //未用未实现

    }

    @Override
    public void onActiveVoiceCallBack(List<VoiceActiveInfo> list) {
        // A null list sends nothing at all, unlike the stream and participant list callbacks,
        // which pass their lists on unchecked.
        if (list != null) {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.ON_ACTIVIE_VOICE, list));
        }

    }

    @Override
    public void onMuteAudioAllTermNotifyCallBack(boolean isMute) {
        log.E("SDKBackEnvent....onMuteAudioAllTermNotifyCallBack....:");
        setChanged();
        // Payload is the boxed isMute flag, true for mute-all and false for unmute-all.
        notifyObservers(new NotifyCmd(NotifyType.ALL_MUTE_OR_UNMUTE, isMute));

    }

    @Override
    public void onChairEndConfCallBack(int term_id, String reason) {
        log.E("SDKBackEnvent....onChairEndConfCallBack.....:");

        // The 10021 state is reported before observers hear of the end; only the ending term id
        // reaches observers and the reason is ignored.
        HuiJianSDKEvent.getInstance().onMeetingState(10021, "主持人结束会议");
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHAIR_END_MEETING, term_id));
    }

    @Override
    public void OnExitConfCallBack(String reason) {
        log.E("org.fenratia.srhuijian..SRVideoActivity.SDKBackEnvent....OnExitConfCallBack....:");
        // Reports 10022 first, then observers receive the exit reason string as payload.
        HuiJianSDKEvent.getInstance().onMeetingState(10022, "离开会议");

        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.EXIT_CONFIG, reason));
    }

    @Override
    public void OnStackConnErrorCallBack(int type) {
        // Connection and network status changes are only logged and not forwarded.
        log.E("SDKBackEnvent..OnStackConnErrorCallBack.....type:" + type);
    }

    @Override
    public void OnNetwrokNotify(int state) {
        log.E("SDKBackEnvent..OnNetwrokNotify.....status:" + state);
    }

    @Override
    public void SREngineRunningStatusNotifyCallBack(int stautsTermid, int staClass, int staSubCls, String staStr) {
        log.E("SDKBackEnvent..SREngineRunningStatusNotifyCallBack.....stautsTermid:" + stautsTermid+ "  staClass:"+ staClass+ " staSubCls:"+ staSubCls+ " staStr:"+staStr);
        // Copies the four status values into a RunningBean so observers get them as one payload.
        RunningBean runningBean = new RunningBean();
        runningBean.setStautsTermid(stautsTermid);
        runningBean.setStaClass(staClass);
        runningBean.setStaSubCls(staSubCls);
        runningBean.setStaStr(staStr);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.RUNNING_STATUS_TERM, runningBean));


    }

    @Override
    public void onTermChangeNameCallBack(int changeterid, String term_name) {
        log.E("SRVideoActivity...SDKBackEnvent==onTermHandUpCallBack...改名. changeterid:" + changeterid + "  term_name:" + term_name);
        // Reuses the Term bean, filling only id and name, under its own CHANGE_TERM_NAME type so
        // observers can tell it apart from HAND_UP.
        Term term = new Term();
        term.setTermId(changeterid);
        term.setTermName(term_name);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.CHANGE_TERM_NAME, term));
    }

    @Override
    public void onIndChairEndDataShareCallBack(int i, String s) {

    }

    @Override
    public void onSendStreamInfoStatsCallBack(List<SRSendStreamInfo> streamInfo) {
        setChanged();
        // The statistics list is forwarded as received, including null.
        notifyObservers(new NotifyCmd(NotifyType.SEND_STREAM_INFO, streamInfo));
    }

    @Override
    public void onRecvStreamInfoStatsCallBack(List<SRRecvStreamInfo> streamInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.RECV_STREAM_INFO, streamInfo));
    }

    public void clear() {
        // Drops the singleton reference so the next getInstance builds a new instance through the
        // constructor; the registration flag and the observers of the old instance stay as they
        // are.
        instance = null;
    }

    /**
     * 文件存储服务器异常回调
     */
    @Override
    public void onServerErrorCallBack(int errorCode) {
        // Written to the file log before the console log, then the error code is sent as an
        // Integer payload.
        StringUtil.writeToFile(TAG, "SDKBackEnvent..onServerErrorCallBack.....errorCode:"+errorCode);
        log.E("SDKBackEnvent..onServerErrorCallBack.....errorCode:" + errorCode);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SR_SERVER_ERROR_CODE, errorCode));

    }

    @Override
    public void getJNIExcaption() {
        log.E("SDKBackEnvent.SRSdkJni.getJNIExcaption");
        setChanged();
        // Payload is an empty string; observers react to the type alone.
        notifyObservers(new NotifyCmd(NotifyType.JNI_EXCEPTION, ""));

        log.E("SDKBackEnvent.SRSdkJni.getJNIExcaption。。。2");
    }


    /**
     * 强制静音会议所有终端回调
     */
    @Override
    public void onConfForceMuteAllTermCallBack(boolean isForceMute) {
        log.E("SDKBackEnvent.....onConfForceMuteAllTermCallBack...强制静音..isforcemute:" + isForceMute);
        setChanged();
        // Payload is the boxed force-mute flag.
        notifyObservers(new NotifyCmd(NotifyType.FORCE_MUTE_OR_UNMUTE, isForceMute));
    }

    /**
     * 获取会议信息(当前锁定会议信息回调)
     */
    @Override
    public void onRspConfInfoStatusCallBack(boolean isOk, ConfInfoStatus confStatus, SRError error) {
        // On success observers are notified even if confStatus is null; the detailed log line is
        // written only when it is present.
        if (isOk) {
            if (confStatus!=null){
                log.E("SDKBackEnvent.....onRspConfInfoStatusCallBack...更新锁定会议的状态..Confname:" + confStatus.getConfname() +
                        " Subtitlemsg:"+confStatus.getSubtitlemsg()+
                        " Confmode:"+confStatus.getConfmode()+
                        " Chairmansuid:"+confStatus.getChairmansuid()+
                        " Duovideoterid:"+confStatus.getDuovideoterid()+
                        " Stdterseeingstyle:"+confStatus.getStdterseeingstyle()+
                        " isconflocked:"+confStatus.isconflocked()+
                        " isdisplaytername:"+confStatus.isdisplaytername()+
                        " isduovideostart:"+confStatus.isduovideostart()+
                        " isforcemute:"+confStatus.isforcemute()+
                        " issubtitlestart:"+confStatus.issubtitlestart()+
                        " Recstate:"+confStatus.getRecstate()+
                        " Recfailreason:"+confStatus.getRecfailreason()
                );

            }
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.GET_CONFINFO_STATE_SUCCESS, confStatus));
        } else {
            if (error!=null){
                log.E("SDKBackEnvent.....onConfForceMuteAllTermCallBack...会议信息(失败)..getCur_error:" + error.getCur_error() +
                        " getDetail_reason:"+error.getDetail_reason()+
                        " getBrief_reason:"+error.getBrief_reason());
            }
            // On failure the payload is the SRError, which may be null; it is logged only when
            // non-null.
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.GET_CONFINFO_STATE_FAILE, error));
        }

    }

    /**
     * 是否在录制回调
     * error 可能为空
     */
    @Override
    public void onIndTerCRSRecStateCallBack(int recordstate, SRError error) {
        log.E("SDKBackEnvent.....onIndTerCRSRecStateCallBack...是否录制...recordstate:" + recordstate);
        // Reports a recording error only when an error is present, recordstate is 0 and the brief
        // reason is non-empty and not "default"; for example state 0 with reason "x" sends
        // MEETING_RECORD_ERROR with "x", while state 0 with reason "default", or any state other
        // than 0, sends MEETING_RECORD_STATE with the state number.
        if (error!=null && recordstate == 0 && !StringUtil.isEmpty(error.getBrief_reason())&& !error.getBrief_reason().equals("default")){
            //录播报错
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.MEETING_RECORD_ERROR, error.getBrief_reason()));
        }else {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.MEETING_RECORD_STATE, recordstate));
        }
    }

    /**
     * 返回所有的MP信息
     */
    @Override
    public void onAllMPInfoCallBack(List<SRMediaPInfo> list) {
        log.E("SDKBackEnvent.....onAllMPInfoCallBack...MP信息...");
        setChanged();
        // The MP info list is forwarded as received, without a null check.
        notifyObservers(new NotifyCmd(NotifyType.GET_ALL_MPINFO, list));
    }

    /**
     * MP上屏状态通知回调
     * @param channelid 频道id
     * @param screenid 屏幕id
     * @param screentype 上屏类型
     * @param addordel 增加或删除视频
     */
    @Override
    public void onMPScreenInfoCallback(int channelid, int screenid, int screentype, int addordel) {
        log.E("SDKBackEnvent.....onMPScreenInfoCallback...MPScreen信息...channelid："+  channelid +
                " screenid:"+screenid+" screentype:"+screentype+" addordel:"+addordel);
        // All four values go in as Integer under the keys "channelid", "screenid", "screentype"
        // and "addordel".
        map = new HashMap();
        map.put("channelid", channelid);
        map.put("screenid", screenid);
        map.put("screentype", screentype);
        map.put("addordel", addordel);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.GET_MPSCREEN_INFO, map));
    }

    /**
     * 回调增加的参会人列表
     */
    @Override
    public void onUpdateAddPaticipantsCallback(List<TermInfo> list) {
        log.E("SDKBackEnvent.....onUpdateAddPaticipantsCallback......增加参会人");
        setChanged();
        // The added and removed participant lists are forwarded under separate types and are not
        // merged with any stored term list here.
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_ADD_PATICIPANTS, list));
    }

    /**
     * 回调删除的参会人列表
     */
    @Override
    public void onUpdateDelPaticipantsCallback(List<TermInfo> list) {
        log.E("SDKBackEnvent.....onUpdateDelPaticipantsCallback......删除参会人");
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATA_DEL_PATICIPANTS, list));
    }

    /**
     * 邀请成功回调
     */
    @Override
    public void onInviteSuccess() {
        log.E("SDKBackEnvent.....onInviteSuccess......邀请成功...");
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.INVITE_SUCCESS, ""));
    }

    /**
     * 邀请加入失败回调
     */
    @Override
    public void onHttpInviteError (int errorCode, String msg) {
        log.E("SDKBackEnvent.....onInviteSuccess......邀请失败...errorCode:"+errorCode+" msg:"+msg);
        setChanged();
        // Only the error code reaches observers; the message text is logged and then discarded.
        notifyObservers(new NotifyCmd(NotifyType.INVITE_FAILER, errorCode));
    }

    /**
     * 返回特殊类型终端回调
     * @param nspclterid 终端id
     * @param nspcltype 类型
     */
    @Override
    public void OnIndTerSpecialtypeTransferCallBack (int nspclterid, int nspcltype) {
        log.E("SDKBackEnvent....OnIndTerSpecialtypeTransferCallBack...nspclterid:"+nspclterid+" nspcltype:"+nspcltype);
        map = new HashMap();
        // Keys come from Configure.Special constants, so observers must read the map with the same
        // constants.
        map.put(Configure.Special.nspclterid, nspclterid);
        map.put(Configure.Special.nspcltype, nspcltype);
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.SPECIAL_TYPE_TRANSFER, map));
    }

    @Override
    public void OnStopSendVideoCallBack() {
        //未用未实现

    }

    @Override
    public void OnScreenDrawLabelCallBack(ScreenLableAttr screenLableAttr) {
        //未用未实现
    }

    /**
     * Each constant is sent by one method of this class, and the payload type depends on it: a
     * HashMap, a bean, a boxed Integer or Boolean, a String, a List, an SRError or an SDK error
     * enum, so observers must switch on the type before casting data.
     */
    public enum NotifyType {
        // 有新终端加入
        TERM_LIST, NEW_TERM_JOIN,
        // 有终端离开
        TERM_LEAVE,MUTE,UN_MUTE, EXIT_CONFIG, CHAIR_END_MEETING, MEETING_ERROR, onHttpError_okHttp, MEETING_SRERROR, MEETING_HTTP_ERROR, OPEN_CAMERA, CLOSE_CAMERA, DUAL_VIDEO_FAILER, DUAL_VIDEO_SUCCESS, OTHER_DUAL_VIDEO_CLOSE, OTHER_DUAL_VIDEO_OPEN, REQUEST_SHARE, ALL_MUTE_OR_UNMUTE,CHANGE_TERM_NAME,HAND_UP,
        SET_MASTER,ON_MEET_PORT,JOIN_MEETING_SUCCESS,LOCK_OR_UNLOCK,ON_ACTIVIE_VOICE,
        SEND_STREAM_INFO,RECV_STREAM_INFO,TERM_LIST_ERROR,SR_SERVER_ERROR_CODE,
        RUNNING_STATUS_TERM,JNI_EXCEPTION,FORCE_MUTE_OR_UNMUTE,GET_CONFINFO_STATE_SUCCESS,
        GET_CONFINFO_STATE_FAILE,
        MEETING_RECORD_STATE,GET_ALL_MPINFO,GET_MPSCREEN_INFO,UPDATE_ADD_PATICIPANTS,UPDATA_DEL_PATICIPANTS,INVITE_SUCCESS,INVITE_FAILER,SPECIAL_TYPE_TRANSFER, MEETING_RECORD_ERROR
    }

    /**
     * Immutable event record; the constructor has package access, so observers receive instances
     * but normally do not create them, and as an inner class each one holds a reference to this
     * bridge.
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

}
