/*
 * Contract for the main video-meeting state. It has lifecycle calls (start, stop) and ways to
 * start, join or end a meeting, including audio-only meetings and joins through a url. It answers
 * questions about the current meeting: ids, password, domain, chair, lock and member data. It also
 * handles secondary-video (dual) requests and pushes raw frame data into the SDK. Member data
 * comes in several filtered list forms and can be looked up by terminal id. Callers are expected
 * to read state through these getters rather than hold their own copies.
 */
package com.fenratia.srpaas.video.prestener;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;

/**
 * Description:视频会议主状态获取
 */
public interface IMeetVideoPrestener {
    /**
     * 会议状态
     *
     * @return
     */
    int getMeetingState();

    public boolean isHandUp();

    /**
     * Paired with stop. These are lifecycle calls, kept apart from the meeting start and end calls
     * below.
     */
    public void start();

    public void stop();

    public boolean isAudioMeet();

    public int getChannelid();

    public String getDoMain();

    public String getConfId();

    public String getConfPwd();

    public MeetingInfo getCurrentMeetInfo();

    public MemberInfo getCurrentmMemberInfo();

    public List<SRMediaPScreenInfo> getSrMediaPScreenInfoList();

    public void setStartConfWait(boolean isStartConfWait);

    /**
     * The video and audio-only variants take the same single conference argument.
     */
    public void startMeeting(String conf);

    public void startAudioMeeting(String conf);

    /**
     * Joins by domain, conference id and password. joinUrlConf instead takes a url plus a screen
     * type.
     */
    public void joinMeeting(String doMain, String confId, String confPwd);

    public void joinUrlConf(String url, int screenType);

    /**
     * Takes a flag for the current meeting and a string argument.
     */
    public void endMeeting(boolean selCurrent, String pres);

    /**
     * 群呼，当点击同意的时回调接口
     */
    public void requestStartSendDualVideo();

    /**
     * 停止发送辅点视频，当机客户端的单流停止时回调接口，还当点击拒绝时回调接口
     */
    public void requestStopSendDualVideo();

    /**
     * 群呼，回应代理辅点视频，切记：当主会的时给对方客户端发起回应，当机适时客户端做回应
     *
     * @param resposeReq true 代表同意，false->代表不同意
     */
    public void resposeSendDualVideoProxy(boolean resposeReq);

    //==== Load Conference Information 加载会议信息 ====




    public boolean isMeetCameraOn();

    public boolean isStartConfWait();

    public int getMasterId();

    public String getMasterName();

    public String getUrlJoinConfWaitConfId();

    public String getInviteUrl();

    public void setUrlJoinConfWaitConfId(String requestUrlJoinConfWaitConfId);



    /**
     * Looks up a display name from a terminal id. getMemberInfo below returns the full member
     * record for an id.
     */
    public String getTermNameById(int termId);
    /**
     * Load Meeting Conference State 获取会议状态
     */
    public void getConfInfoSates();

    public int getLockId();

    public int getDuoTermId();

    public MemberInfo getMemberInfo(int termId);

    /**
     * The list getters below return different member views: all participants, everyone except
     * self, members not online, and the member info list.
     */
    public List<MemberInfo> getAllParticipantList();

    public List<MemberInfo> getRemoveSelfMemberList();

    public List<MemberInfo> getAllNotOnlineMemberList();

    public List<MemberInfo> getMemberInfoList();

    public void setDuoTermId(int duoTermId);

    public MemberInfo getSpecialTypeMemberInfo();


    /**
     * 请求会中人的信息
     *
     * @return
     */
    public int requestTermList();


    public int getCurrentTermId();

    /**
     * 设置sdk令牌
     *
     * @param token
     */
    public void setToken(String token);

    /**
     * 网络部渲染数据之后，里面有判断是否需要做旋转、缩放等，然后在返回sdk
     * @param templateId
     * @param width
     * @param height
     * @param rgb
     */
    public void sendDataStreamRGB(int templateId, int width, int height, int[] rgb);
    /**
     * YUV counterpart of sendDataStreamRGB: the same template id and size, with a byte buffer
     * instead of int pixels.
     */
    public void sendDataStreamYUV(int templateId, int width, int height, byte[] yuv);


    /**
     * General frame push keyed by terminal id. It carries the Y-plane length, a YUV flag and the
     * rotation.
     */
    public void sendDataStreamData(int termId, byte[] data, int width, int height, int yDataLength,boolean isYuv,int rotation);

    void setForceMuteAudio();

}
