/*
 * Declares the callbacks through which meeting events reach a video screen: camera open and close
 * failures, member list loads and refreshes, joins and leaves, meeting and HTTP errors, raw
 * preview and render frames, dual-video events, recording and mute prompts, loading and message
 * display, and hand-up notices.
 */
package com.fenratia.srpaas.video.view;

import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.sdk.SRPaas;

/**
 * Extends IBaseView, so an implementer must also supply showNetStatus.
 */
public interface IVideoView extends IBaseView{
    void closeCameraFailer();

    void openCameraFailer();

    void onLockConfIcon(boolean isClick);

    void onMeetRecordIcon(int recordState);

    void getTermListError(SRError error);

    void termList(List<MemberInfo> infos);

    void inviteTips(int inviteType);

    void newTermJoin(MemberInfo info);

    void termLeave(int termId);

    /**
     * Every other method here returns void; this is the one query, returning an int height to its
     * caller.
     */
    int getFootViewH();

    void onMeetingError(SRPaas.eMeetingError error);

    void onMeetingSRError(SRError error);

    void onPreviewCallback(byte[] data, int pix, int globalInterval ,int codec);

    void onPreviewCallback(byte[] data, int width, int height, boolean mirror, int rotate, boolean flag);

    /**
     * Carries one frame for a user as separate Y, U and V byte planes, with the frame's width and
     * height.
     */
    void onRenderCallBackCallBack(int mediatype, int userId,
                                  byte[] Ybytedata, byte[] Ubytedata, byte[] Vbytedata,
                                  int width, int height);

    void OnRecvDualVideoOpenCallBack(int userId);

    void OnRecvDualVideoCloseCallBack(int userId);

    void remoteMic(MemberInfo info);

    void onStopRecordTips();

    void exitConfCallBack(String reason);

    void openOrCloseCamera(boolean openFlag, int index);

    void onHttpErrorOkHttp(String errormsg);

    void onReqDualVideoProxyCallBack(MemberInfo info);

    void onServerError(int errorCode);

    void onForceMuteTips(int muteType);

    void openImagesBucket();

    void showMsg(int resId);

    void showLoading();

    void hideLoading();

    /**
     * 关闭会议
     * @param reason
     */
    void chairEndConfCallBack(int reason);

    void showError(String error);

    void recordError(String error);

    void onTermListRefresh(List<MemberInfo> infos);

    void onMeetingHttpError(int statusCode);

    void sendDataStreamRGB(int width, int height, int imgType, int[] data);

    void showJoinTips(MemberInfo info);

    void showLeaveTips(MemberInfo info);

    void onRspSendDualVideoCallBack();

    void onRspSendDualVideoFailerCallBack(SRError error);

    void changeSenceMode(int mode);

    void showHandUpMsg(int type,Term info);
}
