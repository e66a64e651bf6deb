/*
 * Contract for meeting state and actions: the meeting state and ids, member lists and lookups by
 * terminal id, the current meeting info, and starting, joining and ending a meeting. It also
 * covers render callbacks, sending frame data, remote video and share selection, and dual-video
 * requests. Many methods are matched getter and setter pairs over state the implementation keeps.
 * Others issue requests such as requestTermList and requestSelectRemoteVideo, and some of these
 * return an int.
 */
package com.fenratia.srpaas.video.model;

import com.fenratia.srpaas.video.model.bean.RenderCallback;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.SelectVideo;

import java.util.List;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;

/**
 * 会议相关的状态model(摄像头、麦克风、是否组织人 ,是否举手，选看 等)
 */

public interface IMeetVideoModel {

    int getMeetingState();

    void setMeetingState(int state);

    /**
     * Camera state is looked up here by terminal id, while isMeetCameraOn and
     * updateLocalCameraState take no id.
     */
    boolean getIsCamera_on(int termId);

    int getCurrentTermId();


    void updateCurrentMemberInfo(int code, boolean isCameraOn);

    MemberInfo getCurrentMemberInfo();

    MemberInfo getMemberInfo(int termId);

    void setLockId(int lockId, boolean status);


    String getCurrentNickName();


    MemberInfo getSpecialTypeMemberInfo();

    void clearData();

    void updateTermListAllMute(boolean status);

    List<MemberInfo> getMemberInfoList();

    int getTermPageNum();


    MeetingInfo getCurrentMeetInfo();

    void getConfInfoSates();

    String getConfId();

    String getConfPwd();

    List<MemberInfo> getAllParticipantList();

    void startMeeting(String startName);

    void startAudioMeeting(String startName);

    boolean isAudioMeet();

    String getMasterName();

    int getMasterId();

    /**
     * Takes the same uid and strides that IMeetRenderListener passes as its first two arguments.
     * getOnRenderCallBackList is the matching getter and returns RenderCallback entries.
     */
    void setOnRenderCallBack(int uid, int strides);

    List<RenderCallback> getOnRenderCallBackList();

    boolean isHandUp();

    boolean isMeetCameraOn();

    void updateLocalCameraState(boolean isCameraOn);

    MemberInfo getCurrentSpeakInfo();

    void clearActiveVoice();

    int getCurrentSpeakerId();

    String getTermNameById(int termid);

    void updateOrderLeaveId(Integer termId, List<MemberInfo> memberInfos);

    /**
     * One of three send paths for a frame: raw bytes with a size and an optional encoder buffer,
     * YUV bytes, or RGB as int pixels. Each path takes a media type and the frame's width and
     * height.
     */
    void sendDataStreamData(int mediaType, byte[] data, int width, int height, int size, boolean encBuffer, int encBufferSize);

    void sendDataStreamYUV(int mediaType, int width, int height, byte[] yuvData);

    void sendDataStreamRGB(int mediaType, int width, int height, int[] RGBData);

    void setDuoTermId(int duoTermId);

    int getDuoTermId();

    int getSuid();

    int requestTermList();

    void setToken(String token);

    String getToken();

    List<MemberInfo> getRemoveSelfMemberList();

    int getLockId();

    void setSelectVideoList(List<TermInfo> termInfoList);

    List<SelectVideo> getSelectVideoList();

    /**
     * Takes the same TermInfo list type as setSelectVideoList, while getSelectVideoList returns
     * SelectVideo entries.
     */
    void requestSelectRemoteVideo(List<TermInfo> termInfoList);

    void joinMeeting(String confId, String password, String token);

    String getDoMain();

    void endMeeting(boolean flag, String descrip);

    void setStartConfWait(boolean status);

    boolean isStartConfWait();

    void setUrlJoinConfWaitConfId(String confId);

    String getUrlJoinConfWaitConfId();

    void setSelectShareList(List<TermInfo> termInfoList);

    List<TermInfo> getSelectShareList();

    /**
     * Start and stop requests for sending the dual video stream. resposeSendDualVideoProxy gives
     * the accept or reject answer as a boolean.
     */
    void requestStartSendDualVideo();

    void requestStopSendDualVideo();

    void resposeSendDualVideoProxy(boolean accept);

    List<MemberInfo> getAllNotOnlineMemberList();

    List<VoiceActiveInfo> getVoiceTermInfo();

    List<SRMediaPScreenInfo> getSrMediaPScreenInfoList();

    String getInviteUrl();

    int getChannelid();
}
