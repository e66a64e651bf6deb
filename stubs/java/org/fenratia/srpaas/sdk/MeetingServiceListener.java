/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.MeetingServiceListener（会议回调，由视频模块的 SDKBackEnvent 实现）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.ConfInfoStatus;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.entry.SRMediaPInfo;
import org.fenratia.srpaas.entry.SRRecvStreamInfo;
import org.fenratia.srpaas.entry.SRSendStreamInfo;
import org.fenratia.srpaas.entry.ScreenLableAttr;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;

import java.util.List;

import okhttp3.Call;

public interface MeetingServiceListener {

    void onMeetingError(SRError e);

    void onMeetingError(SRPaas.eMeetingError e);

    void onHttpMeetingError(int code, String msg);

    void onHttpError(Call call, Exception e, int code);

    void OnMeetPort(MeetingInfo info);

    void OnRspJoinConfSuccess(int termId, String confId);

    void onRspConfTermList(boolean isOk, int masterId, int duoTermId, List<TermInfo> list, SRError srError);

    void onRenderCallBackCallBack(int termId, int streamType, byte[] dataY, byte[] dataU, byte[] dataV, int width, int height);

    void onNewTermJoinCallBack(TermInfo termInfo);

    void onTermLeaveCallBack(int termId, SRError srError);

    void OnRecvDualVideoOpenCallBack(int sendId);

    void OnRecvDualVideoCloseCallBack(int closeTermId);

    void OnRecvDualVideoPauseCallBack(int pauseTermId);

    void OnRecvDualVideoResumeCallBack(int resumeTermId);

    void OnReqAssistVideoProxyCallBack(int termId);

    void onRspSendDualVideoCallBack(boolean isOk, SRError srError);

    void onTermAudioRecUnOrMuteCallBack(int muteTermId, boolean isMute);

    void onOpenCameraCallBack(int openId);

    void onCloseCameraCallBack(int closeId);

    void onMasterTransferCallBack(int masterId);

    void onLockOrUnLockVideoCallBack(int unOrLockId, boolean isLock);

    void onTermHandUpCallBack(int handUpTermId, boolean handUpFlag);

    void onScreenClearLabelCallBack(int e);

    void onActiveVoiceCallBack(List<VoiceActiveInfo> list);

    void onMuteAudioAllTermNotifyCallBack(boolean isMute);

    void onChairEndConfCallBack(int termId, String reason);

    void OnExitConfCallBack(String reason);

    void OnStackConnErrorCallBack(int type);

    void OnNetwrokNotify(int state);

    void SREngineRunningStatusNotifyCallBack(int statusTermId, int staClass, int staSubCls, String staStr);

    void onTermChangeNameCallBack(int changeTermId, String termName);

    void onIndChairEndDataShareCallBack(int i, String s);

    void onSendStreamInfoStatsCallBack(List<SRSendStreamInfo> streamInfo);

    void onRecvStreamInfoStatsCallBack(List<SRRecvStreamInfo> streamInfo);

    void onServerErrorCallBack(int errorCode);

    void getJNIExcaption();

    void onConfForceMuteAllTermCallBack(boolean isForceMute);

    void onRspConfInfoStatusCallBack(boolean isOk, ConfInfoStatus confStatus, SRError error);

    void onIndTerCRSRecStateCallBack(int recordState, SRError error);

    void onAllMPInfoCallBack(List<SRMediaPInfo> list);

    void onMPScreenInfoCallback(int channelId, int screenId, int screenType, int addOrDel);

    void onUpdateAddPaticipantsCallback(List<TermInfo> list);

    void onUpdateDelPaticipantsCallback(List<TermInfo> list);

    void onInviteSuccess();

    void onHttpInviteError(int errorCode, String msg);

    void OnIndTerSpecialtypeTransferCallBack(int specialTermId, int specialType);

    void OnStopSendVideoCallBack();

    void OnScreenDrawLabelCallBack(ScreenLableAttr screenLableAttr);
}
