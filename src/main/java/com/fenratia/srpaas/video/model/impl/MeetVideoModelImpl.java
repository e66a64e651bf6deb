/*
 * Holds the client-side state of one video meeting behind a lazily created singleton. It starts,
 * joins and leaves meetings on background threads through the SDK's MeetingService. SDK and local
 * control notifications reach update() from SDKBackEnvent and ControlEvent, which dispatches on
 * the notify type to private handlers. Those handlers change the online member list, the
 * not-online list, the single special-type member, and the share, host, lock and voice-activity
 * state, then announce the changes through TermEvent, ShareEvent, ControlEvent and SenceModeEvent.
 * Getters such as getRemoveSelfMemberList and getAllParticipantList refill shared list objects
 * from the member list on each call. clearData drops the singleton reference, detaches both
 * observers and resets state, so the next getInstance builds a fresh object.
 */
package com.fenratia.srpaas.video.model.impl;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.event.DataEvent;
import com.fenratia.srpaas.video.event.SDKBackEnvent;
import com.fenratia.srpaas.video.event.SenceModeEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.event.TermEvent;
import com.fenratia.srpaas.video.model.IMeetVideoModel;
import com.fenratia.srpaas.video.model.bean.RenderCallback;
import com.fenratia.srpaas.video.model.bean.RunningBean;
import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.bean.TermListBean;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.SelectVideo;
import com.fenratia.srpaas.video.model.entry.TermLeave;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.srpaas.video.util.EngineRunningStatusUtil;
import com.fenratia.srpaas.video.util.ListDataSave;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.yueyun.im.ImMeetManage;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.MeetingOptions;
import org.fenratia.srpaas.entry.SRMediaPInfo;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * Implements the model interface for callers and Observer so that the two event singletons can
 * push notifications into update().
 */
public class MeetVideoModelImpl implements IMeetVideoModel, Observer {

    private static final String TAG = MeetVideoModelImpl.class.getName();
    private final boolean isLog = false;
    /**
     * Set back to null by clearData, after which getInstance constructs a new object.
     */
    private static MeetVideoModelImpl instance;
    /**
     * Stays null when SRPaasSDK has no instance or returns no service; many methods test it before
     * calling into the SDK.
     */
    MeetingService meetingService;
    /**
     * This code and the open code below are compared with each TermInfo video type in
     * setSelectShareList to tell a close request from a select request.
     */
    private final int closeShareType = SRPaas.VideoType.SR_CFG_DESKTOP_CLOSE.getValue();
    private final int openShareType = SRPaas.VideoType.SR_CFG_DESKTOP_OPEN.getValue();
    /**
     * Only online members, own terminal included; offline ones go to allNotOnlineMemberList and
     * the special-type terminal lives in specialTypeTermInfo.
     */
    List<MemberInfo> allMemberInfoList = null;// 所有的参会人
    /**
     * Refilled from allMemberInfoList by getRemoveSelfMemberList on every call, so its contents
     * are only as fresh as the last call.
     */
    List<MemberInfo> removeSelfList = null;// 去除自己的参会人
    List<MemberInfo> allNotOnlineMemberList = null;// 当前参会成员，不在线的成员
    /**
     * Zero means no host is known; termList, termLeave and updateTermListSetMaster write it, and
     * termToMember and the all-mute handler compare against it.
     */
    int master_id = 0;
    /**
     * Terminal id of the dual-video sharer, or zero; it can stay set after sharing stops, which is
     * why isSharing is tracked separately.
     */
    int duo_term_id = 0;
    /**
     * Own terminal id, taken from the join-success map and stamped into the term list; it decides
     * which entry is self in every list.
     */
    int current_termId = 0;
    boolean isSelfHandUp = false; // 自己是否已举手
    String confId = "";
    String currentNickName = "";
    MemberInfo currentMemberInfo = null;// 当前参会人 实体信息
    /**
     * The most recent voice-activity list; termToMember marks a member as speaking when its id
     * appears here.
     */
    List<VoiceActiveInfo> voiceList = null;// 语音激励实体
    int curreatSpeaking_termId = 0;// 当前说话的终端id
    int current_lockId = 0;// 当前锁定的终端id
    private ListDataSave dataSave;
    /**
     * Reused by getAllParticipantList, which clears and refills it on each call.
     */
    private List<MemberInfo> allParticipantsList = null;// 所有的参会人
    private boolean isTest = true;
    private String masterName = "";
    private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);


    /**
     * Each start or join call resets this to loading; join success or a term list sets it to
     * in-meeting, and a plain leave sets it to leaving.
     */
    private int meetingState = Configure.MeetState.MEETING_LOAD;//按正常顺序，meetingState==1,代表加入会议成功，否则不成功。
    private String urlJoinWaitConfId = ""; //外部接口等待开始会议
    private boolean urlStartWait = false; //外部接口等待开始会议

    private MemberInfo requestShareMemberInfo = null;
    private MeetingInfo currentMeetInfo = null;// 当前的会议信息
    private MemberInfo currentSpeakInfo = null;//当前说话的人
    private boolean isSharing = false;
    /**
     * Selected remote video streams, kept up to date by setSelectVideoList; one entry per terminal
     * id in the common case.
     */
    private List<SelectVideo> videoSelectList = null;
    /**
     * Selected screen shares, kept by setSelectShareList; it stays null until that method gets a
     * non-null list.
     */
    private List<TermInfo> shareList = null;//同步
    /**
     * Pairs of remote terminal id and flag recorded by setOnRenderCallBack; a pair is not appended
     * when the same id and flag already exist.
     */
    private List<RenderCallback> renderCallbackList = null;
    private String mToken = "";
    /**
     * updateMeetType writes only 1 or 2, so the value stays 0 until meeting info arrives.
     */
    private int meetType = 0; //会议类型 0音视频 1音频 2视频
    /**
     * Derived in updateMeetType from the meeting type and the camera auto-enable setting.
     */
    private boolean isCameraOn=false;
    /**
     * A null value marks the first MP update; updateMeetMPInfo then builds the list from MPmap
     * instead of updating it.
     */
    private List<SRMediaPInfo> srMediaPInfoList=null;
    /**
     * Screens collected across MP updates; the same list object is also set as the screens of an
     * MP entry.
     */
    private List<SRMediaPScreenInfo> srMediaPScreenInfoList=null;
    private int channelid=0;
    /**
     * The single member whose special type matches Configure.Special.SPECIALTYPE; it is kept out
     * of allMemberInfoList and appended separately in getAllParticipantList.
     */
    private MemberInfo specialTypeTermInfo = null;
    /**
     * Raw map from the MP screen notification, read with the keys channelid, screenid and
     * screentype.
     */
    private Map MPmap;
    /**
     * 单例模式的构造函数
     */
    public MeetVideoModelImpl() {
        if (SRPaasSDK.getInstance() != null) {
            meetingService = SRPaasSDK.getInstance().getMeetingService();
        }
        // Without a service the constructor returns before registering observers or creating
        // lists, so the list fields stay null; some getters allocate them lazily.
        if (meetingService == null)
            return;
        // Registering with both event sources is what routes callbacks into update();
        // deleteObserver undoes both registrations.
        SDKBackEnvent.getInstance().addObserver(this);
        ControlEvent.getInstance().addObserver(this);
        allMemberInfoList = new ArrayList<>();
        removeSelfList = new ArrayList<>();
        allNotOnlineMemberList = new ArrayList<>();
        allParticipantsList = new ArrayList<>();
    }

    /**
     * 获取单例
     */
    public synchronized static MeetVideoModelImpl getInstance() {
        // The class-level lock means that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new MeetVideoModelImpl();
        }
        return instance;
    }


    @Override
    public void startMeeting(final String nickName) {
        // The state is reset before the thread starts, so getMeetingState reports loading right
        // away, even before the SDK call runs.
        meetingState = Configure.MeetState.MEETING_LOAD;
        log.E( "startMeeting...MeetVideoModelImpl......." + "meetingState:" + meetingState+" isCameraOn:"+ Configure.isCameraOn + " isMute:" + Configure.isMute);
        // The SDK call runs on a new thread so the caller is not blocked; its outcome is handled
        // in update() when the event sources notify.
        new Thread() {
            @Override
            public void run() {
                final MeetInfo meetInfo = new MeetInfo();
                // An empty nickname leaves the MeetInfo default in place instead of sending a
                // blank name.
                if (!StringUtil.isEmpty(nickName)) {
                    meetInfo.setNickName(nickName);
                }
                final MeetingOptions meetingOptions = new MeetingOptions();
                meetingOptions.setM_startType("2");

                meetInfo.setM_options(meetingOptions);
                // The Configure flags are read when the thread runs, not when startMeeting is
                // called, so a change in between is picked up.
                meetInfo.setThirdAudioVersion(Configure.thirdAudioVersion);
                meetInfo.setCameraOn(Configure.isCameraOn);
                meetInfo.setMute(Configure.isMute);
                meetInfo.setToken(mToken);
                meetInfo.setAudioenable("1");
                meetInfo.setVideoenable("1");
                // A missing service is reported through ConfStateEvent instead of throwing on the
                // worker thread.
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.StartMeeting(meetInfo);
            }
        }.start();
    }

    @Override
    public void joinMeeting(final String meetId, final String pwd, final String nickName) {
        // Loading state is set before the thread starts, as in startMeeting.
        meetingState = Configure.MeetState.MEETING_LOAD;
        log.E( "joinMeeting...MeetVideoModelImpl......." + meetingState+" meetId:"+meetId +" nickName:"+nickName);
        new Thread() {
            @Override
            public void run() {
                final MeetInfo meetInfo = new MeetInfo();
                if (!StringUtil.isEmpty(meetId)) {
                    // The meeting number travels in the subject field; getConfId later reads the
                    // same field back from the meeting info the SDK reports.
                    meetInfo.setM_subject(meetId);
                }
                if (!StringUtil.isEmpty(nickName)) {
                    meetInfo.setNickName(nickName);
                }
                // The password is only set when one is given, so an open meeting is joined without
                // one.
                if (!StringUtil.isEmpty(pwd)) {
                    meetInfo.setM_confPwd(pwd);
                }
                meetInfo.setCameraOn(Configure.isCameraOn);
                meetInfo.setMute(Configure.isMute);
                meetInfo.setThirdAudioVersion(Configure.thirdAudioVersion);
                meetInfo.setToken(mToken);

                // The failure is reported through the same event as in startMeeting, so callers
                // handle both paths alike.
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.joinMeeting(meetInfo);
            }
        }.start();
    }

    @Override
    public void startAudioMeeting(final String nickName) {
        meetingState = Configure.MeetState.MEETING_LOAD;
        log.E( "startAudioMeeting...开启音频会议......." + "meetingState:" + meetingState + " isMute:" + Configure.isMute);
        new Thread() {
            @Override
            public void run() {
                final MeetInfo meetInfo = new MeetInfo();
                if (!StringUtil.isEmpty(nickName)) {
                    meetInfo.setNickName(nickName);
                }
                final MeetingOptions meetingOptions = new MeetingOptions();
                meetingOptions.setM_startType("2");

                meetInfo.setM_options(meetingOptions);
                meetInfo.setThirdAudioVersion(Configure.thirdAudioVersion);
                // The camera is forced off here whatever Configure.isCameraOn says, because this
                // path always starts an audio-only meeting.
                meetInfo.setCameraOn(false);
                meetInfo.setMute(Configure.isMute);
                meetInfo.setToken(mToken);
                meetInfo.setAudioenable("1");
                meetInfo.setVideoenable("0");//0是音频会议
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.StartMeeting(meetInfo);
            }
        }.start();
    }

    /**
     * 是否是音频会议
     *
     * @return true 是音频会议，没有视频    false 是视频会议，可以开启视频
     */
    @Override
    public boolean isAudioMeet() {
        // True only for type 1; before any meeting info arrives meetType is 0, so this returns
        // false.
        if(meetType == 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 当前会议是否打开了视频
     * @return  true开启了视频   false没有开启视频
     */
    @Override
    public boolean isMeetCameraOn() {
        // Reflects the value updateMeetType derived when the meeting info arrived, not the live
        // camera state of the own terminal.
        return isCameraOn;
    }

    /**
     * 获取当前会议的密码
     * @return 当前会议的密码
     */
    @Override
    public String getConfPwd() {
        // Null until the meeting info has been received, and again after clearData.
        if (currentMeetInfo == null) {
            return null;
        }
        return currentMeetInfo.getConfPwd();
    }

    /**
     * 获取转播状态不回调，不是必要的
     * */
    @Override
    public void getConfInfoSates() {
        if (meetingService != null) {
            meetingService.getConfInfoState();
        }
    }

    @Override
    public int getSuid() {
        // Returns 0 when no service exists, so callers cannot tell this from a real suid of 0.
        if (meetingService == null) {
            return 0;
        }
        return meetingService.getSuid();
    }

    @Override
    public int getChannelid() {
        return channelid;
    }

    @Override
    public List<SRMediaPScreenInfo> getSrMediaPScreenInfoList() {
        return srMediaPScreenInfoList;
    }

    @Override
    public List<MemberInfo> getAllNotOnlineMemberList() {
        // Lazily recreated because clearList sets this field to null.
        if (allNotOnlineMemberList == null) {
            allNotOnlineMemberList = new ArrayList<>();
        }
        return allNotOnlineMemberList;
    }

    @Override
    public List<MemberInfo> getAllParticipantList() {
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes too.
        if (allParticipantsList != null)
            allParticipantsList.clear();
        if (allMemberInfoList != null)
            allParticipantsList.addAll(allMemberInfoList);
        // The special-type terminal is added before sorting so that it is ordered along with the
        // online members.
        if (specialTypeTermInfo != null)
            allParticipantsList.add(specialTypeTermInfo);
        // Only online members and the special entry are sorted, using the host id and own id;
        // offline members are appended after in their stored order. For example, 3 online, 1
        // special and 2 offline give 6 entries with the offline two last.
        StringUtil.listSort(allParticipantsList, null, master_id, current_termId);
        if (allNotOnlineMemberList != null)
            allParticipantsList.addAll(allNotOnlineMemberList);
        return allParticipantsList;
    }

    /** 获取投屏，通话终端的 信息*/
    @Override
    public MemberInfo getSpecialTypeMemberInfo() {
        return specialTypeTermInfo;
    }
    /**
     * 结束会议
     *
     * @param isEnd    true 结束会议  false 离开会议
     * @param exitReason 结束会议原因
     */
    @Override
    public void endMeeting(final boolean isEnd, final String exitReason) {
        Thread th = new Thread() {
            @Override
            public void run() {
                // Ending calls the end command and leaves meetingState unchanged; leaving sets the
                // leaving state first, even when no service exists.
                if (isEnd) {
                    if (meetingService == null)
                        return;
                    log.E( "endMeeting...MeetVideoModelImpl......结束");
                    meetingService.leaveMeetingWithCmd(SRPaas.eLeaveMeetingCmd.eLeaveEndMeeting, exitReason);
                } else {
                    meetingState = Configure.MeetState.MEETING_LEAVE_ING;
                    if (meetingService == null){
                        return;
                    }
                    log.E("endMeeting...MeetVideoModelImpl.......离开:");
                    meetingService.leaveMeetingWithCmd(SRPaas.eLeaveMeetingCmd.eLeaveDefault, exitReason);
                }
            }
        };
        th.start();
    }

    @Override
    public int requestTermList() {
        // A one-element array lets the anonymous thread write its result; the method returns
        // whatever the slot holds when start() returns, which starts at -1.
        final int[] returnList = {-1};
        Thread thread = new Thread(){
            @Override
            public void run() {
                returnList[0] = meetingService.getRequestTerminalmList();
            }
        };
        thread.start();
        return returnList[0];
    }

    @Override
    public void sendDataStreamYUV(int channelid, int w, int h, byte[] imageDataBuffer) {
        // Passes the frame straight to the SDK on the caller's thread.
        meetingService.sendDataStreamYUV(channelid, w, h, imageDataBuffer);
    }

    @Override
    public void sendDataStreamData(int channelid, byte[] data, int type, int length, int format, boolean iskeyFrame, int timeStamp) {
        meetingService.sendDataStreamVideo(channelid, data, type, length, format, iskeyFrame, timeStamp);
    }

    /**
     * 获取选流的对象
     */
    @Override
    public List<SelectVideo> getSelectVideoList() {
        return videoSelectList;
    }

    /**
     * 设置选流对象的数据
     */
    @Override
    public void setSelectVideoList(List<TermInfo> list) {
        try {
            // The list is created before the null check, so after any call getSelectVideoList
            // returns a list instead of null.
            if (videoSelectList == null) {
                videoSelectList = new ArrayList<>();
            }
            if (list == null)
                return;
            int closeType = SRPaas.VideoType.SR_CFG_VIDEO_CLOSE.getValue();
            for (TermInfo select : list) {
                // A null entry or a zero term id ends the whole call with return, so the entries
                // after it in the input are not applied.
                if (select == null || select.getTermid() == 0)
                    return;
                if (closeType == select.getVideoType()) { // 关闭
                    // An immediate close (delay flag 0) drops every stored entry for that
                    // terminal.
                    if(select.getDelayflag() == 0) {
                        for (int i = 0; i < videoSelectList.size(); i++) {
                            SelectVideo videoSelect = videoSelectList.get(i);
                            if (videoSelect == null)
                                continue;
                            if (videoSelect.getTermId() == select.getTermid()) {
                                // Decrementing the index after a removal keeps the next element
                                // from being skipped.
                                videoSelectList.remove(i--);
                                continue;
                            }
                        }
                    }else { //延时关闭，添加到列表，当做选中
                        // A delayed close is stored like a selection: the existing entry is
                        // refreshed with the close type and delay flag, or a new one is added.
                        boolean isExist = false;
                        for (int i = 0; i < videoSelectList.size(); i++) {
                            SelectVideo videoSelect = videoSelectList.get(i);
                            if (videoSelect != null && videoSelect.getTermId() == select.getTermid()) {
                                videoSelect.setTermId(select.getTermid());
                                videoSelect.setVideoType(select.getVideoType());
                                videoSelect.setDelayType(select.getDelayflag());
                                videoSelect.setReplaceterid(select.getReplaceterid());
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            SelectVideo videoSelect1 = new SelectVideo();
                            videoSelect1.setTermId(select.getTermid());
                            videoSelect1.setVideoType(select.getVideoType());
                            videoSelect1.setDelayType(select.getDelayflag());
                            videoSelect1.setReplaceterid(select.getReplaceterid());
                            videoSelectList.add(videoSelect1);
                        }
                    }
                } else { //选中
                    // The append test runs only on the last index. For example, with entries for 5
                    // and 7, selecting 9 appends a new entry at index 1; selecting 7 updates index
                    // 1 instead.
                    if (videoSelectList.size() > 0) {
                        boolean isExist = false;
                        for (int i = 0; i < videoSelectList.size(); i++) {
                            SelectVideo videoSelect = videoSelectList.get(i);
                            if (videoSelect != null && videoSelect.getTermId() == select.getTermid()) {
                                videoSelect.setTermId(select.getTermid());
                                videoSelect.setVideoType(select.getVideoType());
                                videoSelect.setDelayType(select.getDelayflag());
                                videoSelect.setReplaceterid(select.getReplaceterid());
                                isExist = true;
                            } else if (!isExist && i == videoSelectList.size() - 1) {
                                SelectVideo videoSelect1 = new SelectVideo();
                                videoSelect1.setTermId(select.getTermid());
                                videoSelect1.setVideoType(select.getVideoType());
                                videoSelect1.setDelayType(select.getDelayflag());
                                videoSelect1.setReplaceterid(select.getReplaceterid());
                                videoSelectList.add(videoSelect1);
                                // The loop stops right after appending, so the new element is not
                                // scanned.
                                break;
                            }
                        }
                    } else {
                        // An empty list cannot reach the last-index test above, so the first
                        // selection is added here.
                        SelectVideo videoSelect = new SelectVideo();
                        videoSelect.setTermId(select.getTermid());
                        videoSelect.setVideoType(select.getVideoType());
                        videoSelect.setDelayType(select.getDelayflag());
                        videoSelect.setReplaceterid(select.getReplaceterid());
                        videoSelectList.add(videoSelect);
                    }
                }
            }
        }catch (Exception e){
            // Any runtime failure while merging is printed and the list keeps whatever was applied
            // so far.
            e.printStackTrace();
        }
    }

    /**
     * 获取选屏的对象
     */
    @Override
    public List<TermInfo> getSelectShareList() {
        return shareList;
    }

    /**
     * 设置选屏对象的数据
     */

    @Override
    public void setSelectShareList(List<TermInfo> list) {
        // A null input is ignored, and in that case shareList is not created.
        if (list == null)
            return;

        try {

        if (shareList == null) {
            shareList = new ArrayList<>();
        }
        // The size is taken before the loop and lowered after removals, so entries appended for
        // earlier items are generally not scanned again when later items are matched.
        int size = shareList.size();
        for (TermInfo select : list) {
            // A close removes every stored entry with that terminal id; the iterator is what
            // allows removal during the scan.
            if (select.getVideoType() == closeShareType) {
                // 关闭  分享端没有删除
                Iterator<TermInfo> iterator = shareList.iterator();
                while (iterator.hasNext()) {
                    TermInfo next = iterator.next();
                    if (next.getTermid() == select.getTermid()) {
                        iterator.remove();
                    }
                }
            } else if (select.getVideoType() == openShareType) { //选中
                // The size is capped so that removals made earlier in this call cannot push the
                // index past the end of the list.
                size = Math.min(size, shareList.size());
                // When nothing is stored yet, a new TermInfo copying only the id, type and delay
                // flag is added.
                if (size == 0) {
                    TermInfo videoSelect1 = new TermInfo();
                    videoSelect1.setTermid(select.getTermid());
                    videoSelect1.setVideoType(select.getVideoType());
                    videoSelect1.setDelayflag(select.getDelayflag());
                    shareList.add(videoSelect1);
                } else {
                    for (int i = 0; i < size; i++) {
                        TermInfo videoSelect = shareList.get(i);
                        if (videoSelect.getTermid() == select.getTermid()) { //更新
                            videoSelect.setTermid(select.getTermid());
                            videoSelect.setVideoType(select.getVideoType());
                            videoSelect.setDelayflag(select.getDelayflag());
                        } else if (videoSelect.getTermid() != select.getTermid() && i == size - 1) { // 不在其列表里面
                            // This branch stores the caller's own TermInfo object, not a copy,
                            // unlike the empty-list branch.
                            shareList.add(select);
                        }
                    }
                }
            }
        }
        } catch (ConcurrentModificationException e) {
            // A concurrent modification from another thread is logged and the rest of the input is
            // dropped.
            StringUtil.Exceptionex(TAG, "setSelectShareList...ConcurrentModificationException..." , e);
        }
    }
    @Override
    public void clearActiveVoice() {
        // Nothing happens unless a current speaker exists; the own speaking flag is cleared only
        // when self is that speaker.
        if(currentSpeakInfo != null){
            if(currentMemberInfo != null && currentMemberInfo.getTermid() == currentSpeakInfo.getTermid()){
                currentMemberInfo.setSpeaking(false);
            }
            if(voiceList != null){
                for(VoiceActiveInfo voice : voiceList){
                    if(voice == null)
                        continue;
                    if(voice.getTalk_id() == currentSpeakInfo.getTermid()){
                        // The break right after remove() ends the for-each, which keeps the
                        // iterator from hitting a ConcurrentModificationException.
                        voiceList.remove(voice);
                        break;
                    }
                }
            }
            log.E("SRVideoActivity...清除语音激励clearActiveVoice  currentSpeakInfo = null");
            // With the speaker cleared, the next voice update for the same terminal is announced
            // again instead of being skipped as unchanged.
            currentSpeakInfo = null;
        }
    }

    @Override
    public void updateOrderLeaveId(Integer order, List<MemberInfo> currMemberInfos) {
        try {
            // Rebuilding the list of other members gives the same MemberInfo objects as
            // allMemberInfoList, so setting the order here changes the shared member.
            removeSelfList = getRemoveSelfMemberList();
            if (removeSelfList == null || removeSelfList.size() <= 0)
                return;
            // Scanning from the end means that the last member not found in currMemberInfos gets
            // the order. For example, others A, B, C against current A, C: C is found, then B is
            // missing and receives the order.
            for (int i = removeSelfList.size() - 1; i >= 0; i--) {
                MemberInfo memberInfo = removeSelfList.get(i);
                if (memberInfo == null) {
                    continue;
                }
                boolean false_flag = true;
                // With a null or empty current list every member counts as missing, so the last
                // member in the list gets the order.
                if (currMemberInfos != null && currMemberInfos.size() > 0) {
                    for (int j = 0; j < currMemberInfos.size(); j++) {
                        MemberInfo currMemberInfo = currMemberInfos.get(j);
                        if (currMemberInfo == null)
                            continue;
                        if (currMemberInfo.getTermid() == memberInfo.getTermid()) {
                            false_flag = false;
                            break;
                        }
                    }
                }
                if (false_flag) {
                    log.E( "updateOrderLeaveId...." + memberInfo.getTername() + " : " + memberInfo.getTermid());
                    memberInfo.setOrder(order);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getInviteUrl() {
        // An empty string, not null, means that no service is available.
        if (meetingService == null) {
            return "";
        }
        return meetingService.getInviteUrl();
    }

    @Override
    public String getDoMain() {
        if (meetingService == null)
            return "";
        return meetingService.getDoMain();
    }

    @Override
    public void setOnRenderCallBack(int remoteTermID, int flag) {
        try {
            if (renderCallbackList == null) {
                renderCallbackList = new ArrayList<>();
            }
            int size = renderCallbackList.size();
            // The pair (0, 0) clears all recorded callbacks instead of recording one.
            if (remoteTermID == 0 && flag == 0) { // 删除 清空列表
                renderCallbackList.clear();
            } else {
                if (size == 0) { //添加 列表为空
                    RenderCallback renderCallback = new RenderCallback();
                    renderCallback.setId(remoteTermID);
                    renderCallback.setFlag(flag);
                    renderCallbackList.add(renderCallback);
                } else { // 添加 新的标记
                    // An entry is appended only when the scan reaches the last index without
                    // matching both id and flag. For example, with (5,1) stored, (5,2) is appended
                    // and (5,1) is not.
                    for (int i = 0; i < size; i++) {
                        RenderCallback renderCallback = renderCallbackList.get(i);
                        if (renderCallback == null)
                            continue;
                        if (remoteTermID == renderCallback.getId() && renderCallback.getFlag() == flag) {
                            break;
                        } else if (i == size - 1) {
                            RenderCallback renderCallback2 = new RenderCallback();
                            renderCallback2.setId(remoteTermID);
                            renderCallback2.setFlag(flag);
                            renderCallbackList.add(renderCallback2);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public List<RenderCallback> getOnRenderCallBackList() {
        return renderCallbackList;
    }

    @Override
    public boolean getIsCamera_on(int tempTermId) {
        // Own terminal is excluded from this list, so asking for the own id always yields false.
        removeSelfList = getRemoveSelfMemberList();
        boolean tempIsCameraOn = false;
        if (removeSelfList == null || removeSelfList.size() <= 0)
            return tempIsCameraOn;
        for (int i = 0; i < removeSelfList.size(); i++) {
            MemberInfo memberInfo = removeSelfList.get(i);
            if (memberInfo != null && tempTermId == memberInfo.getTermid()) {
                tempIsCameraOn = memberInfo.isIscamera_on();
                break;
            }
        }
        return tempIsCameraOn;
    }

    @Override
    public void updateCurrentMemberInfo(int updateTermid, boolean isCamerao_on) {
        // The flag is written to up to four places: the own member, the current speaker and the
        // matching entries of the two lists; these can be the same object.
        if (currentMemberInfo != null && currentMemberInfo.getTermid()== updateTermid) {
            currentMemberInfo.setIscamera_on(isCamerao_on);
            log.E("updateCurrentMemberInfo...currentMemberInfo...isCamera:" + isCamerao_on);
        }
        if (currentSpeakInfo != null && currentSpeakInfo.getTermid() == updateTermid) {
            currentSpeakInfo.setIscamera_on(isCamerao_on);
            log.E("updateCurrentMemberInfo...currentSpeakInfo...isCamera:" + isCamerao_on);
        }
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo != null && memberInfo.getTermid() == updateTermid) {
                    memberInfo.setIscamera_on(isCamerao_on);
                    log.E("updateCurrentMemberInfo...allMemberInfoList...isCamera:" + isCamerao_on);
                    break;
                }
            }
        }

        // Refilling the others list here keeps it in step, although its entries are shared with
        // allMemberInfoList.
        removeSelfList = getRemoveSelfMemberList();
        if (removeSelfList == null || removeSelfList.size() <= 0)
            return;
        int size = removeSelfList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = removeSelfList.get(i);
            if (memberInfo != null && memberInfo.getTermid() == updateTermid) {
                memberInfo.setIscamera_on(isCamerao_on);
                log.E("updateCurrentMemberInfo...removeSelfList...isCamera:" + isCamerao_on);
                break;
            }
        }
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void setToken(String token) {
        this.mToken = token;
    }

    @Override
    public void requestSelectRemoteVideo(List<TermInfo> termInfos) {
        try {
            if(termInfos != null){

                StringUtil.writeToFile(TAG, "requestSelectRemoteVideo... 选流开始: " );
                for(TermInfo termInfo : termInfos){
                    log.E( "requestSelectRemoteVideo...选getTermid: "+ termInfo.getTermid()+ "  getVideoType:"+ termInfo.getVideoType() +
                    " currentId: " + current_termId + " getDelayflag:"+termInfo.getDelayflag()+" getReplaceterid:"+termInfo.getReplaceterid());
                    StringUtil.writeToFile(TAG, "requestSelectRemoteVideo... 选: "+ termInfo.getTermid()+ "  getVideoType:"+ termInfo.getVideoType()
                          +
                            " currentId: " + current_termId + " getDelayflag:"+termInfo.getDelayflag()+" getReplaceterid:"+termInfo.getReplaceterid());
                }
                StringUtil.writeToFile(TAG, "requestSelectRemoteVideo... 选流结束: " );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The log block and the SDK call are separate, so a logging failure does not stop the
        // request; empty lists are not sent.
        if (meetingService != null && termInfos != null && termInfos.size() > 0)
            meetingService.requestSelectRemoteVideo(termInfos);
    }

    @Override
    public int getMeetingState() {
        // Every read also pushes the state to DataEvent, so polling this method also fires that
        // event.
        DataEvent.getInstance().getMeetingState(meetingState);
        return meetingState;
    }

    @Override
    public void setMeetingState(int tempState) {
        meetingState = tempState;
    }

    @Override
    public String getUrlJoinConfWaitConfId() {
        log.E( "setUrlJoinConfWaitConfId..." + urlJoinWaitConfId);
        return urlJoinWaitConfId;
    }

    @Override
    public void setUrlJoinConfWaitConfId(String confId) {
        log.E( "setUrlJoinConfWaitConfId..." + confId);
        this.urlJoinWaitConfId = confId;
    }

    @Override
    public boolean isStartConfWait() {
        return urlStartWait;
    }

    @Override
    public void setStartConfWait(boolean isWait) {
        this.urlStartWait = isWait;
    }

    @Override
    public void requestStartSendDualVideo() {
        if (meetingService != null)
            meetingService.requestStartSendDualVideo();
    }


    @Override
    public void sendDataStreamRGB(int channelid, int width, int height, int[] srcPixels) {
        if (meetingService != null)
            meetingService.sendDataStreamRGB(channelid, width, height, srcPixels);
    }

    @Override
    public void requestStopSendDualVideo() {
        log.E( "停止共享..SRVideoActivity..current_termId:" + current_termId);
        if (meetingService != null)
            meetingService.requestStopSendDualVideo();
    }

    @Override
    public void resposeSendDualVideoProxy(boolean isAgee) {
        // Responds for the member captured by the latest share request; when that lookup found
        // nobody, no response is sent.
        if (requestShareMemberInfo != null) {
            if (isAgee) {
                if (meetingService != null)
                    meetingService.resposeSendDualVideoProxy(requestShareMemberInfo.getTermid(), isAgee, "");
                log.E( "SRVideoActivity..同意共享申请...Termid:" + requestShareMemberInfo.getTermid());
            } else {
                if (meetingService != null)
                    meetingService.resposeSendDualVideoProxy(requestShareMemberInfo.getTermid(), isAgee, "拒绝");
                log.E( "SRVideoActivity..拒绝共享申请...Termid:" + requestShareMemberInfo.getTermid());
            }
        }
    }

    @Override
    public boolean isHandUp() {
        return isSelfHandUp;
    }

    @Override
    public int getTermPageNum() {
        // Sharing pages apply only when a sharer id is set and sharing is active; termPageNum
        // checks the sharer id again.
        if (duo_term_id != 0 && isSharing) {
            return termPageNum(true);
        }else {
            return termPageNum(false);
        }
    }

    @Override
    public MeetingInfo getCurrentMeetInfo() {
        return currentMeetInfo;
    }

    @Override
    public MemberInfo getCurrentSpeakInfo() {
        return currentSpeakInfo;
    }

    @Override
    public String getConfId() {
        // The subject of the current meeting info takes priority and overwrites the id cached from
        // join success or the term list.
        if (currentMeetInfo != null) {
            confId = currentMeetInfo.getM_subject();
        }
        return confId;
    }

    @Override
    public List<MemberInfo> getMemberInfoList() {
        // Returns the live list field itself, so callers that change it change model state.
        return allMemberInfoList;
    }

    @Override
    public List<MemberInfo> getRemoveSelfMemberList() {
        // Clearing and refilling the same object means that references handed out earlier reflect
        // the latest rebuild.
        if (removeSelfList == null) {
            removeSelfList = new ArrayList<>();
        }
        if (removeSelfList != null) {
            removeSelfList.clear();
        }
        if (allMemberInfoList == null || allMemberInfoList.size() == 0) {
            return removeSelfList;
        }
        // Exclusion is by own terminal id only, so before current_termId is known (zero) every
        // member is kept.
        for (MemberInfo memberList : allMemberInfoList) {
            if (memberList.getTermid() != current_termId) {
                removeSelfList.add(memberList);
            }
        }
        return removeSelfList;
    }

    @Override
    public int getCurrentTermId() {
        return current_termId;
    }

    @Override
    public String getCurrentNickName() {
        return currentNickName;
    }

    @Override
    public MemberInfo getCurrentMemberInfo() {
        return currentMemberInfo;
    }

    @Override
    public MemberInfo getMemberInfo(int termId) {
        MemberInfo tempMemberInfo = null;
        // Zero is treated as no terminal and yields null without scanning.
        if (termId == 0)
            return tempMemberInfo;
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo userInfo = allMemberInfoList.get(i);
                if (userInfo != null && userInfo.getTermid() == termId) {
                    tempMemberInfo = userInfo;
                    break;
                }
            }
        }
        return tempMemberInfo;
    }

    @Override
    public String getTermNameById(int termId) {
        // Returns an empty string for id 0 or an unknown id; a known member with a blank name
        // yields the id as text, for example 42 gives "42".
        if (termId == 0)
            return "";
        String termName = "";
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo == null)
                    continue;
                if (memberInfo.getTermid() == termId) {
                    termName = memberInfo.getTername();
                    if (StringUtil.isEmpty(termName)) {
                        termName = String.valueOf(termId);
                    }
                    break;
                }
            }
        }
        return termName;
    }

    @Override
    public int getMasterId() {
        return master_id;
    }

    @Override
    public String getMasterName() {
        return masterName;
    }

    @Override
    public int getLockId() {
        return current_lockId;
    }

    @Override
    public void setLockId(int lockid, boolean isLock) {
        // Unlocking clears the lock whatever id is passed, since the lock only tracks one
        // terminal.
        if (isLock) {
            current_lockId = lockid;
        } else {
            current_lockId = 0;
        }
    }

    @Override
    public int getCurrentSpeakerId() {
        return curreatSpeaking_termId;
    }

    @Override
    public int getDuoTermId() {
        return duo_term_id;
    }

    @Override
    public void setDuoTermId(int shareTermId) {
        duo_term_id = shareTermId;
        log.E( "设置当前的共享....duo_term_id:" + duo_term_id);
    }

    @Override
    public List<VoiceActiveInfo> getVoiceTermInfo() {
        return voiceList;
    }

    @Override
    public void updateLocalCameraState(boolean isOpen) {
        // Besides setting the own camera flag, this rebinds currentMemberInfo to the list entry;
        // with an empty list, as before the term list arrives, nothing changes and no refresh is
        // sent.
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo != null && current_termId == memberInfo.getTermid()) {
                    memberInfo.setIscamera_on(isOpen);
                    currentMemberInfo = memberInfo;
                    break;
                }
            }
            TermEvent.getInstance().termListRefresh(allMemberInfoList);
        }

    }

    @Override
    public void clearData() {
        // The singleton reference is dropped first so that later getInstance calls build a new
        // model; this object stays detached from the events.
        instance = null;
        log.E( "clearData...MeetVideoModelImpl......." + "instance:" + instance);
        deleteObserver();
        // Fields such as mToken, meetType, isCameraOn, currentMemberInfo and currentSpeakInfo are
        // not reset here and keep their values on this object.
        clearList();
        meetingState = Configure.MeetState.MEETING_LOAD;
        master_id = 0;
        duo_term_id = 0;
        StringUtil.writeToFile(TAG, "clearData....duo_term_id:" + duo_term_id);
        current_termId = 0;
        curreatSpeaking_termId = 0;
        urlJoinWaitConfId = "";
        urlStartWait = false;
        masterName = "";
        confId = "";
        isSharing = false;
        currentMeetInfo = null;
        specialTypeTermInfo = null;
    }

    private void clearList() {
        // Each list is cleared before its field is nulled, so code still holding a returned list
        // sees it empty.
        if (renderCallbackList != null) {
            renderCallbackList.clear();
            renderCallbackList = null;
        }
        if (allMemberInfoList != null) {
            allMemberInfoList.clear();
            allMemberInfoList = null;
        }
        if (removeSelfList != null) {
            removeSelfList.clear();
            removeSelfList = null;
        }
        if (voiceList != null) {
            voiceList.clear();
            voiceList = null;
        }
        if (videoSelectList != null) {
            videoSelectList.clear();
            videoSelectList = null;
        }
        if (shareList != null) {
            shareList.clear();
            shareList = null;
        }
        if (allNotOnlineMemberList != null) {
            allNotOnlineMemberList.clear();
            allNotOnlineMemberList = null;
        }
        if (allParticipantsList != null) {
            allParticipantsList.clear();
            allParticipantsList = null;
        }
    }

    /**
     * 停止监听事件类的监听
     */
    void deleteObserver() {
        // Without this, the detached instance would keep receiving callbacks after clearData.
        SDKBackEnvent.getInstance().deleteObserver(this);
        ControlEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // SDK notifications are handled only when the argument is a NotifyCmd; control
        // notifications are cast without that check.
        if (o instanceof SDKBackEnvent) {//会议状态事件
            if (arg instanceof SDKBackEnvent.NotifyCmd) {
                SDKBackEnvent.NotifyCmd notifyCmd = (SDKBackEnvent.NotifyCmd) arg;
                switch (notifyCmd.type) {
                    case ON_MEET_PORT:
                        // Storing the meeting info comes before updateMeetType, which reads it to
                        // derive the meeting type and camera state.
                        currentMeetInfo = (MeetingInfo)
                                notifyCmd.data;
                        if (currentMeetInfo != null)
                            log.E( "加入会议成功...ON_MEET_PORT.......getM_subject:"
                                    + currentMeetInfo.getM_subject() + "  getM_confId:" + currentMeetInfo.getM_confId() +
                                    "  getUserName:" + currentMeetInfo.getUserName() + " getM_startTime:" + currentMeetInfo.getM_startTime());
                        updateMeetType();
                        break;
                    case JOIN_MEETING_SUCCESS:
                        try {
                            log.E( "SDKBackEnvent..module..JOIN_MEETING_SUCCESS");
                            // The map carries the keys "confid" and "term_id"; a missing term id
                            // throws on unboxing, and the catch below prints it.
                            Map<String, Object> map = (Map<String, Object>) notifyCmd.data;
                            if (map != null) {
                                confId = (String) map.get("confid");
                                current_termId = (Integer) map.get("term_id");
                            }
                            // The state is set before the history record and the IM callback, so
                            // those listeners see an active meeting.
                            meetingState = Configure.MeetState.MEETING_ING;//如果是正常入会成功
                            DataEvent.getInstance().addHistoryMeet(currentMeetInfo);
                            log.E( "加入会议成功...MeetVideoModelImpl.......meetingState:" + meetingState + " confId:" + confId
                                    + " isSupportIM: "+ Configure.isSupportIM);
                            StringUtil.writeToFile(TAG, "JOIN_MEETING_SUCCESS  confId：" + confId + "  meetingState:" + meetingState + " meetType:" + meetType );
                            if (Configure.isSupportIM) {
                                log.E("MeetVideoModelImpl....meetCallBack");
                                ImMeetManage.getInstance().meetCallBack(confId, false, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case TERM_LIST:
                        // A term list also marks the meeting as active, covering the case where it
                        // arrives without a separate join-success event.
                        meetingState = Configure.MeetState.MEETING_ING;
                        log.E( "SRVideoActivity...TERM_LIST....meetingState："+meetingState);
                        TermListBean termListBean = (TermListBean) notifyCmd.data;
                        // Sharing is derived from whether the list names a sharer; a null bean
                        // counts as not sharing.
                        if (termListBean!=null && termListBean.getDuo_term_id() != 0) {
                            isSharing = true;
                        } else {
                            isSharing = false;
                        }
                        if (termListBean != null) {
                            // The cached meeting id and own terminal id are stamped into the bean
                            // so that termList reads them back as the current values.
                            if (!StringUtil.isEmpty(confId))
                                termListBean.setConf_id(Long.parseLong(confId));
                            termListBean.setTerm_id(current_termId);
                        }
                        // The list is rebuilt before the join-success notice goes out on the next
                        // line, so listeners of that notice see the members.
                        termList(termListBean);
                        HuiJianSDKEvent.getInstance().onMeetingState(10020, "入会成功");
                        break;
                    case NEW_TERM_JOIN:
                        log.E( "SRVideoActivity....NEW_TERM_JOIN");
                        newTermJoin((TermInfo) notifyCmd.data);
                        break;
                    case TERM_LEAVE:
                        termLeave((TermLeave) notifyCmd.data);
                        break;
                    case UN_MUTE:
                        // The data is unboxed as an int terminal id; mute and unmute share the
                        // same handler with opposite flags.
                        int uid = (int) notifyCmd.data;
                        log.E("SRVideoActivity....取消静音.." + uid);
                        mute(false, uid);
                        break;
                    case MUTE:
                        int uid1 = (int) notifyCmd.data;
                        log.E("SRVideoActivity....静音.." + uid1);
                        mute(true, uid1);
                        break;
                    case CLOSE_CAMERA:
                        int closeid = (int) notifyCmd.data;
                        log.E("SRVideoActivity....CLOSE_CAMERA..sdkCallback:" + closeid);
                        // Camera close and open share updateTermList, which also fires the
                        // matching TermEvent.
                        updateTermList(false,closeid);
                        break;
                    case OPEN_CAMERA:
                        int openid = (int) notifyCmd.data;
                        log.E("SRVideoActivity....OPEN_CAMERA..sdkCallback:" + openid);
                        updateTermList(true,openid);
                        break;
                    case REQUEST_SHARE:
                        int sharedTermId = (int) notifyCmd.data;
                        // Looks up who asked to share; resposeSendDualVideoProxy later answers for
                        // that member.
                        requestShareData(sharedTermId);
                        break;
                    case OTHER_DUAL_VIDEO_OPEN:
                        // The flag is set before the sharer id so that getTermPageNum sees a
                        // consistent sharing state.
                        isSharing = true;
                        setDuoTermId((int) notifyCmd.data);
                        StringUtil.writeToFile(TAG, "终端共享....duo_term_id:" + duo_term_id);
                        ShareEvent.getInstance().acceptShare((int) notifyCmd.data);
                        break;
                    case OTHER_DUAL_VIDEO_CLOSE:
                        // When the sharer already left, termLeave cleared isSharing, so this close
                        // only logs.
                        if (isSharing) { // 共享进行中
                            log.E("OTHER_DUAL_VIDEO_CLOSE...终端关闭共享");
                            isSharing = false;
                            updateTermListShareState((int) notifyCmd.data);
                            ShareEvent.getInstance().closeShare((int) notifyCmd.data);
                        } else {
                            log.E("OTHER_DUAL_VIDEO_CLOSE...终端已经关闭共享了（退会的人是共享者）");
                        }
                        break;
                    case CHANGE_TERM_NAME:
                        log.E("...SDKBackEnvent修改名称");
                        updateTermListChangeName((Term) notifyCmd.data);
                        break;
                    case HAND_UP:
                        log.E("SRVideoActivity...举手");
                        updateTermListHandUp((Term) notifyCmd.data);
                        break;
                    case SET_MASTER:
                        log.E("SRVideoActivity...设置主持人");
                        updateTermListSetMaster((int) notifyCmd.data);
                        break;
                    case ALL_MUTE_OR_UNMUTE:
                        // The data is unboxed as a boolean; the host is handled separately by
                        // updateTermListAllMute.
                        boolean isAllMute = (boolean) notifyCmd.data;
                        log.E("SRVideoActivity...主持人除外全部静音..isAllMute:" + isAllMute);
                        updateTermListAllMute(isAllMute);
                        break;
                    case ON_ACTIVIE_VOICE:
                        updateTermListActiveVoice((List<VoiceActiveInfo>) notifyCmd.data);
                        break;
                    case SEND_STREAM_INFO:
                        ControlEvent.getInstance().getSendStreamInfo((List) notifyCmd.data);
                        break;
                    case RECV_STREAM_INFO:
                        ControlEvent.getInstance().getRecvStreamInfo((List) notifyCmd.data);
                        break;
                    case RUNNING_STATUS_TERM:// 获取麦克风状态
                        updateAudioDeviceState((RunningBean) notifyCmd.data);
                        break;
                    case MEETING_HTTP_ERROR: // http错误
                        // The four error cases each forward an empty message to the IM manager
                        // when IM support is on; otherwise they are ignored.
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetErrorCallBack("");
                        break;
                    case MEETING_SRERROR: // 会议错误
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetErrorCallBack("");
                        break;
                    case onHttpError_okHttp:
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetErrorCallBack("");
                        break;
                    case MEETING_ERROR:
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetErrorCallBack("");
                        break;
                    case CHAIR_END_MEETING:
                        // The host ending the meeting and an exit both notify IM with the meeting
                        // id, using different codes.
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetCallBack(confId, true, 1);
                        break;
                    case EXIT_CONFIG:
                        if (Configure.isSupportIM)
                            ImMeetManage.getInstance().meetCallBack(confId, true, 2);
                        break;
                    case LOCK_OR_UNLOCK:
                        // The map carries "islock" and "lock_unlock_Id"; the lock id is stored
                        // before the refresh so the scene mode reads the new value.
                        Map<String, Object> map = (Map<String, Object>) notifyCmd.data;
                        if(map != null){
                            boolean isLock = (boolean) map.get("islock");
                            int lock_id  = (int)map.get("lock_unlock_Id");
                            log.E("LOCK_OR_UNLOCK....lock_id:"+lock_id+"....isLock:"+isLock);
                            setLockId(lock_id,isLock);
                            SenceModeEvent.getInstance().refreshLockVideo();
                        }
                        break;
                    case GET_ALL_MPINFO:
                        // Replacing the MP list, possibly with null, decides whether
                        // updateMeetMPInfo builds a fresh list or updates the given one.
                        srMediaPInfoList = (List<SRMediaPInfo>) notifyCmd.data;
                        updateMeetMPInfo();
                        break;
                    case GET_MPSCREEN_INFO:
                        // The screen map is stored first because updateMeetMPInfo reads it in both
                        // of its branches.
                        MPmap = (Map<String, Object>) notifyCmd.data;
                        updateMeetMPInfo();
                        break;
                    case UPDATE_ADD_PATICIPANTS: // 更新新的 事件列表(在线新增成员)
                        // Add and delete share one handler that keeps the not-online list in step.
                        updateAddOrDelTermInfoList((List<TermInfo>) notifyCmd.data, true);
                        break;
                    case  UPDATA_DEL_PATICIPANTS:
                        updateAddOrDelTermInfoList((List<TermInfo>) notifyCmd.data, false);
                        break;
                    case SPECIAL_TYPE_TRANSFER: // 移除当前的投屏终端，转为列表成员
                        updateTermInfoSpecialtypeTransfer((Map<String, Integer>) notifyCmd.data);
                        break;
                }
            }
        } else if (o instanceof ControlEvent) {
            // Local control events apply mute and hand-up to the own terminal id instead of an id
            // taken from the data.
            ControlEvent.NotifyCmd notifyCmd = (ControlEvent.NotifyCmd) arg;
            switch (notifyCmd.type) {
                case LOACL_MUTE_CALLBACK:
                    boolean isMute = (boolean) notifyCmd.data;
                    mute(isMute, current_termId);
                    break;
                case LOCAL_HAND_UP:
                    updateHandUp((boolean) notifyCmd.data, current_termId);
                    break;
                case SET_MASTER:
                    int tempMaster_id = (int) notifyCmd.data;
                    updateTermListSetMaster(tempMaster_id);
                    break;
                case UN_MUTE:
                    int uid = (int) notifyCmd.data;
                    mute(false, uid);
                    log.E("....取消静音.." + uid);
                    break;
                case MUTE:
                    int uid1 = (int) notifyCmd.data;
                    mute(true, uid1);
                    log.E("....静音.." + uid1);
                    break;
                case CHANGE_TERM_NAME:
                    log.E("...修改名称");
                    updateTermListChangeName((Term) notifyCmd.data);
                    break;
            }
        }
    }

    /**
     * 更新语音强度活跃状态
     * @param voiceActiveInfoList
     */
    private void updateTermListActiveVoice(List<VoiceActiveInfo> voiceActiveInfoList) {
        try {
            // An empty update is ignored, so the previous speaker state remains.
            if (voiceActiveInfoList == null || voiceActiveInfoList.size() <= 0)
                return;
            allMemberInfoList = getMemberInfoList();
            // With at most one member, only self is present and there is no one else to mark as
            // speaking.
            if (allMemberInfoList == null || allMemberInfoList.size() <= 1)//除自身外没有成员
                return;

            // The previous list object is emptied before being replaced, so holders of the list
            // from getVoiceTermInfo see it cleared.
            if (voiceList != null)
                voiceList.clear();
            voiceList = voiceActiveInfoList;
            curreatSpeaking_termId = 0;
            int size = allMemberInfoList.size();
            int max_Energy = 0;
            int listSize = voiceActiveInfoList.size();
            for (int i = 0; i < listSize; i++) {
                VoiceActiveInfo voiceActiveInfo = voiceActiveInfoList.get(i);
                // 确定当前说话人
                if (voiceActiveInfo != null && voiceActiveInfo.getEnergy() > 0) {// 语音激励能量大于0
                    // The running maximum keeps the earlier terminal on ties. For example,
                    // energies 40 for 5, 70 for 8 and 70 for 9 pick 5, then 8, and 9 does not
                    // replace it.
                    if (max_Energy == 0) {
                        max_Energy = voiceActiveInfo.getEnergy();
                        curreatSpeaking_termId = voiceActiveInfo.getTalk_id();
                    } else {
                        if (max_Energy < voiceActiveInfo.getEnergy()) {
                            max_Energy = voiceActiveInfo.getEnergy();
                            curreatSpeaking_termId = voiceActiveInfo.getTalk_id();
                        }
                    }

                    // The checks below run for each positive-energy entry, so these returns end
                    // the whole scan at that entry.
                    if (curreatSpeaking_termId <= 0) {// 该音量为0
                        curreatSpeaking_termId = 0;
                        return;
                    }
                    // An unchanged speaker produces no events, which keeps listeners from
                    // refreshing on every voice update.
                    if (currentSpeakInfo != null && currentSpeakInfo.getTermid() == curreatSpeaking_termId) { // 说话人id跟上一次一样，不做处理
                        return;
                    }

                    // Every member other than the current pick has its speaking flag cleared
                    // during the same pass.
                    for (int j = 0; j < size; j++) {
                        MemberInfo memberInfo = allMemberInfoList.get(j);
                        if (memberInfo == null)
                            continue;
                        if (curreatSpeaking_termId == memberInfo.getTermid()) {// 找出语音激励的说话人
                            // A muted member is not announced, and currentSpeakInfo keeps the
                            // previous speaker.
                            if(!memberInfo.isIsmuted()){ //发言状态
                                memberInfo.setSpeaking(true);
                                memberInfo.setIsmuted(false);
                                if(currentMemberInfo != null){
                                    if(currentMemberInfo.getTermid() == curreatSpeaking_termId){
                                        currentMemberInfo.setSpeaking(true);
                                        currentMemberInfo.setIsmuted(false);
                                    }else{
                                        currentMemberInfo.setSpeaking(false);
                                    }
                                }
                                currentSpeakInfo = memberInfo;
                                if (currentSpeakInfo != null && curreatSpeaking_termId != 0) {
                                    log.E( "MeetVideoModelImpl..end.语音激励..当前说话者..termid:" + currentSpeakInfo.getTermid() + "  terName:" + currentSpeakInfo.getTername());
                                    StringUtil.writeToFile(TAG, "end.语音激励当前说话者...termid:" + currentSpeakInfo.getTermid() + "  terName:" + currentSpeakInfo.getTername());
                                    // The events fire only after currentSpeakInfo is updated, so
                                    // listeners reading it get the new speaker.
                                    ControlEvent.getInstance().onActiveVoice(currentSpeakInfo);
                                    TermEvent.getInstance().termListRefresh(allMemberInfoList);
                                }
                            }else {
                                log.E("MeetVideoModelImpl..当前说话者静音了...语音激励");
                                StringUtil.writeToFile(TAG, "MeetVideoModelImpl..当前说话者静音了...");
                            }
                        } else {
                            memberInfo.setSpeaking(false);
                        }
                    }
                }
            }
        }catch (Exception e){
            StringUtil.Exceptionex(TAG, "***updateTermListActiveVoice***Exception***", e);
        }
    }

    /**
     * 初始化 列表页数
     *
     * @param isShare 是否在共享
     * @return 列表页数
     */
    private int termPageNum(boolean isShare) {
        // The local variable hides the field but holds the same list object, refilled by the call.
        List<MemberInfo> removeSelfList = getRemoveSelfMemberList();
        int termPageNum = 0;
        if (removeSelfList == null || removeSelfList.size() <= 0)
            return termPageNum;
        int size = removeSelfList.size();// 自身除外
        // Pages hold three tiles: (size - 1) / 3 + 1. For example, 4 others give 2 pages and 7
        // give 3; when sharing, 1 to 3 give 1 page.
        if (duo_term_id != 0 && isShare) { // 共享开启
            if (size >= 4) {//在列表中共享为一个
                if (size >= 4) { // 终端个数:  1-3 termPageNum = 1,  4-6 termPageNum = 2
                    termPageNum = (size - 1) / 3 + 1;
                }
            } else {
                termPageNum = 1;
            }
        } else { // 共享未开启
            // Without sharing, a single other member gives 0 pages, and 2 or 3 give 1.
            if (size > 1) { // 终端大于1个
                if (size >= 4) {
                    if (size >= 4) { // 终端个数:  1-3 termPageNum = 1,  4-6 termPageNum = 2
                        termPageNum = (size - 1) / 3 + 1;
                    }
                } else {
                    termPageNum = 1;
                }
            }
        }
        log.I( "SRVideoActivity....termPageNum..当前page:" + termPageNum + "    termList:" + size);
        return termPageNum;
    }

    /**
     * 共享对象
     *
     * @param sharedTermId 共享的termid
     */
    private void requestShareData(int sharedTermId) {
        // Cleared first, so that a failed lookup leaves no stale requester for
        // resposeSendDualVideoProxy.
        requestShareMemberInfo = null;
        allMemberInfoList = getMemberInfoList();
        if (sharedTermId != 0 && allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo.getTermid() == sharedTermId) {
                    requestShareMemberInfo = allMemberInfoList.get(i);
                    break;
                }
            }
        }
        // A special-type terminal is not in the member list, so it is matched separately when the
        // list has no match.
        if (requestShareMemberInfo == null && specialTypeTermInfo != null && specialTypeTermInfo.getTermid() == sharedTermId) {
            log.I("投屏终端申请共享了......");
            requestShareMemberInfo = specialTypeTermInfo;
        }
        // The share request event fires only when a member was found.
        if (requestShareMemberInfo != null)
            ShareEvent.getInstance().requestShare(requestShareMemberInfo);
    }

    /**
     * 获取参会人列表信息
     */
    private void termList(TermListBean termListBeans) {
        log.E( "SRVideoActivity...入会成功返回参会人列表....");
        // Both lists are cleared because termToMember rebuilds the not-online list while
        // converting.
        if (allMemberInfoList != null)
            allMemberInfoList.clear();
        if (allNotOnlineMemberList != null)
            allNotOnlineMemberList.clear();
        if (termListBeans != null) {
            // Host, sharer and own ids are set before conversion so that termToMember marks the
            // share, host and self flags correctly.
            master_id = termListBeans.getMaster_id();
            duo_term_id = termListBeans.getDuo_term_id();
            current_termId = termListBeans.getTerm_id();
            List<TermInfo> termInfos = termListBeans.getTermInfoList();
            if (termInfos != null) {
                for (TermInfo term : termInfos) {
                    if (term == null)
                        continue;
                    MemberInfo member = null;
                    member = termToMember(term, member);
                    if (member != null) {
                        // The own entry becomes currentMemberInfo, and the own hand-up state is
                        // taken from it.
                        if (member.getTermid() == current_termId) {
                            currentNickName = member.getTername();
                        currentMemberInfo = member;
                            isSelfHandUp = member.isIshandup();
                        }
                        if (member.getTermid() == master_id) {
                            masterName = member.getTername();
                        }
                        log.I("termToMember....termList..getTermid:" + member.getTermid() + "  getState:" + member.getState() + "  current_termId:" + current_termId);
                        allMemberInfoList.add(member);
                    }
                }
            }
            // The meeting id cache is overwritten with the bean's id, which update() may have
            // stamped from the cached one.
            confId = String.valueOf(termListBeans.getConf_id());
        }
        // Listeners get the full list only when at least one online member was converted.
        if (allMemberInfoList != null && allMemberInfoList.size()>0)
            TermEvent.getInstance().onTermList(allMemberInfoList);
    }

    /**
     * 新终端入会
     */
    private void newTermJoin(TermInfo termInfo) {
        allMemberInfoList = getMemberInfoList();
        // termToMember returns null for offline and special-type terminals, so those produce no
        // join tip, while the list refresh below still fires.
        MemberInfo member = termToMember(termInfo, null);
        if(member != null && allMemberInfoList != null){
            allMemberInfoList.add(member);
            log.E("termToMember...newTermJoin():"+ member.getTername()+"  isIsmuted:"+member.isIsmuted()+ " isIscamera_on:"+member.isIscamera_on());
            TermEvent.getInstance().onNewTermTips(member);
        }
        if (allMemberInfoList != null)
            StringUtil.writeToFile(TAG, "新终端加入会议...allMemberInfoList:" + allMemberInfoList.size());
        if (member != null)
            TermEvent.getInstance().onNewTermRefresh(member);
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 终端离开
     */
    private void termLeave(TermLeave termLeave) {
        if (termLeave == null) {
            return;
        }
        int leaveterid = termLeave.getLeaveterid();
        StringUtil.writeToFile(TAG, "参会人离开...termLeave....leaveterid:" + leaveterid + " current_termId:" + current_termId);
        // The own leave is forwarded to ControlEvent and the lists are left as they are.
        if (leaveterid == current_termId) {
            ControlEvent.getInstance().removeTerm(termLeave);
            return;
        }
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null) {
            return;
        }
        boolean isExist = false;
        int size = allMemberInfoList.size();
        MemberInfo memberInfo = null;
        for (int i = 0; i < size; i++) {
            memberInfo = allMemberInfoList
                    .get(i);
            if (memberInfo == null) {
                continue;
            }
            // Flags are cleared on the object before it is removed, so other holders of this
            // reference see it as offline.
            if (memberInfo.getTermid() == leaveterid) {
                isExist = true;
                memberInfo.setOnline(false);
                memberInfo.setPreside(false);
                memberInfo.setSelf(false);
                allMemberInfoList.remove(memberInfo);
                TermEvent.getInstance().onLeaveTermTips(memberInfo);
                break;
            }
        }
        // When no entry matched, memberInfo holds the last scanned element;
        // updateToLeaveMemberList discards it because its id differs.
        updateToLeaveMemberList(isExist, leaveterid, memberInfo);
        // 如果共享用户退会
        if (leaveterid == duo_term_id) {
            // If the sharer leaves while sharing, only isSharing is cleared and the sharer id
            // stays; if sharing had already stopped, the id is cleared.
            if (isSharing) { // 共享进行中
                log.E( "SRVideoActivity....TERM_LEAVE.离开的人是共享者..");
                isSharing = false;
            } else if (duo_term_id != 0){ // 共享已关闭
                log.E( "SRVideoActivity....TERM_LEAVE.已经关闭共享了..");
                setDuoTermId(0);
            }
        }

        // 清除主持人
        if (leaveterid == master_id) {
            master_id = 0;
            masterName = "";
        }
        // 清除当前说话者
        if (currentSpeakInfo != null && currentSpeakInfo.getTermid() == leaveterid) {
            currentSpeakInfo = null;
        }
        if (curreatSpeaking_termId == leaveterid) {
            curreatSpeaking_termId = 0;
        }
        if (voiceList != null) {
            int length = voiceList.size();
            for (int j = 0; j < length; j++) {
                VoiceActiveInfo voiceActiveInfo = voiceList.get(j);
                if (voiceActiveInfo == null) {
                    continue;
                }
                if (voiceActiveInfo.getTalk_id() == leaveterid) {
                    voiceList.remove(voiceActiveInfo);
                    break;
                }
            }
        }
        // At most one remaining member means only self is left, so the own speaking flag is turned
        // off.
        if (allMemberInfoList.size() <= 1) {
            if (currentMemberInfo != null)
                currentMemberInfo.setSpeaking(false);
        }
        // 清除当前锁定者
        if (current_lockId == leaveterid) {
            current_lockId = 0;
        }
        if (allMemberInfoList != null)
            StringUtil.writeToFile(TAG, "参会人离开....allMemberInfoList:" + allMemberInfoList.size());
        log.E( "SDKBackEnvent.....termLeave..leaveterid:" + leaveterid + " isExist:" + isExist);
        // The leave refresh fires only for a member that was in the list; the full list refresh
        // fires in every case.
        if (isExist)
            TermEvent.getInstance().onTermLeaveRefresh(leaveterid);
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    private void mute(boolean isMute, int uid) {
        try {
            allMemberInfoList = getMemberInfoList();
            if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
                return;
            MemberInfo memberInfo = null;
            // Only the first entry with that id is changed; for the own id the own member is
            // updated too, which may be the same object.
            for (MemberInfo member : allMemberInfoList) {
                if (member == null || member.getTermid() != uid)
                    continue;
                if (uid == current_termId) {
                    if(currentMemberInfo != null)
                        currentMemberInfo.setIsmuted(isMute);
                }
                member.setIsmuted(isMute);
                memberInfo = member;
                break;
            }
            if(memberInfo != null){
                TermEvent.getInstance().onRefreshMic(memberInfo);
                log.I("SRVideoActivity..mute()..getTermid:"+memberInfo.getTermid()+"  getTername:"+memberInfo.getTername());
            }
            // The refresh fires even when no member matched.
            TermEvent.getInstance().termListRefresh(allMemberInfoList);
            log.I("SRVideoActivity..mute()....allMemberInfoList:" + allMemberInfoList.size());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前成员重新举手
     */
    private void updateHandUp(boolean isUp, int uid) {
        try {
            allMemberInfoList = getMemberInfoList();
            if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
                return;
            for (MemberInfo member : allMemberInfoList) {
                if (member == null || member.getTermid() != uid)
                    continue;
                if (uid == current_termId) {
                    if(currentMemberInfo != null)
                        currentMemberInfo.setIshandup(isUp);
                    // isSelfHandUp is kept in step so that isHandUp reflects local changes.
                    isSelfHandUp = isUp;
                }
                member.setIshandup(isUp);
                break;
            }
            TermEvent.getInstance().termListRefresh(allMemberInfoList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 终端信息转为成员信息
     */
    private MemberInfo termToMember(TermInfo termInfo, MemberInfo member) {
        if (termInfo  == null)
            return null;
        // A special-type terminal other than self is copied into the reused specialTypeTermInfo
        // and returns null, so it never enters the online list.
        if (termInfo.getSpecialtype() == Configure.Special.SPECIALTYPE && termInfo.getTermid() != current_termId) {
            if (specialTypeTermInfo == null) { // 第一次添加到列表
                specialTypeTermInfo = new MemberInfo();
            }
            if (termInfo == null)
                return specialTypeTermInfo;
            specialTypeTermInfo.setTermid(termInfo.getTermid());
            specialTypeTermInfo.setTername(termInfo.getTername());
            specialTypeTermInfo.setIsmuted(termInfo.isIsmuted());
            specialTypeTermInfo.setIscamera_on(termInfo.isIscamera_on());
            specialTypeTermInfo.setIshandup(termInfo.isIshandup());
            specialTypeTermInfo.setSuid(termInfo.getSuid());
            specialTypeTermInfo.setOnline(termInfo.isonline());
            specialTypeTermInfo.setUsertype(termInfo.getUsertype());
            specialTypeTermInfo.setSpecialtype(termInfo.getSpecialtype());
            specialTypeTermInfo.setShare(true);
            specialTypeTermInfo.setPreside(false);
            specialTypeTermInfo.setSelf(false);
            specialTypeTermInfo.setSpeaking(false);
            log.E("termToMember.....获取投屏终端...getSuid:" + specialTypeTermInfo.getTername() + " getTermid:" + specialTypeTermInfo.getTermid());
            // The terminal is now present, so any not-online entry matching its suid or id is
            // removed.
            deleteNotOnlineMemberList(termInfo.getSuid(), true);
            return null;
        }
        // 更新 出席用户列表
        updateToJoinMemberList(termInfo);
        if (!termInfo.isonline())// 只添加在线人员
            return null;
        // Any existing online entry with this id or suid is removed first, so a rejoin does not
        // create a duplicate; no refresh event is fired.
        deleteOnlineMemberList(termInfo.getTermid(), false);
        if (member == null) {
            member = new MemberInfo();
        }
        int termid = termInfo.getTermid();
        member.setTermid(termid);
        member.setTername(termInfo.getTername());
        member.setIsmuted(termInfo.isIsmuted());
        member.setIscamera_on(termInfo.isIscamera_on());
        member.setIshandup(termInfo.isIshandup());
        member.setSuid(termInfo.getSuid());
        member.setOnline(termInfo.isonline());
        member.setUsertype(termInfo.getUsertype());
        member.setSpecialtype(termInfo.getSpecialtype());
        // The share and host flags are only set to true here, never cleared, so callers that pass
        // a reused member keep its earlier flags.
        if (duo_term_id == termid && duo_term_id != 0) {
            member.setShare(true);
        }
        if (master_id == termid && master_id != 0) {
            member.setPreside(true);
        }
        if (termid == current_termId) {
            member.setSelf(true);
            // Own terminal is always treated as a regular member, so its special type is reset to
            // 0.
            member.setSpecialtype(0);
        }
        // Speaking state comes from the last voice list, so a member joining mid-talk shows as
        // speaking.
        if (voiceList != null) {
            for (VoiceActiveInfo activeInfo : voiceList) {
                if (activeInfo == null)
                    continue;
                if (activeInfo.getTalk_id() == termid) {
                    member.setSpeaking(true);
                    break;
                }
            }
        }
        return member;
    }

    /** 更新列表  打开/关闭摄像头更新*/
    private void updateTermList(boolean isOpen,int sdkCallbackUid) {
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
            return;
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo == null || sdkCallbackUid != memberInfo.getTermid())
                continue;
            log.E( "SRVideoActivity.....打开或者关闭....isOpenCamera:" + isOpen);
            StringUtil.writeToFile(TAG, "SRVideoActivity.....打开或者关闭....isOpenCamera:" + isOpen + " termId:" + sdkCallbackUid);
            memberInfo.setIscamera_on(isOpen);
            break;
        }
        // The open or close event fires even when the id was not found in the list.
        if (isOpen) {
            TermEvent.getInstance().openCamera(sdkCallbackUid);
        } else {
            TermEvent.getInstance().closeCamera(sdkCallbackUid);
        }
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 修改成员的名字
     *
     * @param term 修改的成员信息实体
     */
    private void updateTermListChangeName(Term term) {
        if (term == null)
            return;
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
            return;
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo == null || term.getTermId() != memberInfo.getTermid())
                continue;
            // Renaming self also updates the cached nickname and the own member.
            if (term.getTermId() == current_termId) {
                currentNickName = term.getTermName();
                if(currentMemberInfo != null)
                currentMemberInfo.setTername(currentNickName);
            }
            memberInfo.setTername(term.getTermName());
            break;
        }
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 举手功能
     *
     * @param term 举手的人
     */
    private void updateTermListHandUp(Term term) {
        if (term == null)
            return;
        int handupterid = term.getHandupterid();
        boolean isHandUp = term.isHandUp();
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
            return;
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo == null || handupterid != memberInfo.getTermid()) {
                continue;
            }
            // The own hand-up flag follows remote hand-up changes as well as local ones.
            if (handupterid == current_termId) {
                if(currentMemberInfo != null)
                currentMemberInfo.setIshandup(isHandUp);
                isSelfHandUp = isHandUp;
            }
            memberInfo.setIshandup(isHandUp);
            break;
        }
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 设置主持人
     *
     * @param tempMaster_id 被设置为主持人的人
     */
    private void updateTermListSetMaster(int tempMaster_id) {
        // When self was the host, its own flag is cleared before master_id changes, because the
        // loop below may not reach that object.
        if (master_id == current_termId && currentMemberInfo != null) { // 原主持人设置其他人为主持人
            currentMemberInfo.setPreside(false);
        }
        // The new host id is stored even if the list is empty, but in that case setMaster and the
        // refresh do not fire.
        master_id = tempMaster_id;
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
            return;
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo == null)
                continue;
            // Every non-matching member is reset, so only entries with the new host id stay marked
            // as host.
            if (tempMaster_id == memberInfo.getTermid()) {
                memberInfo.setPreside(true);
                masterName = memberInfo.getTername();
            } else {
                memberInfo.setPreside(false);
            }
        }
        ControlEvent.getInstance().setMaster();
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 会场静音
     *
     * @param allMute 会场全体静音与否
     */
    @Override
    public void updateTermListAllMute(boolean allMute) {
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0)
            return;
        log.I("SRVideoActivity...updateTermListAllMute...allMute:" + allMute + "  master_id:" + master_id + " current_termId:" + current_termId);
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo == null)
                continue;
            // All-mute never mutes the host; unmuting also unmutes the host. For example, with
            // host 1 and members 1, 2 and 3, all-mute mutes 2 and 3 only.
            if (master_id != memberInfo.getTermid()) {// 不是主持人，否则主持人永远可以说话
                memberInfo.setIsmuted(allMute);
                if(current_termId == memberInfo.getTermid()){ // 自身
                    // The own member is rebound to the list entry so that later reads see the new
                    // mute state.
                    currentMemberInfo = memberInfo;
                }
            }else {
                if(!allMute){ //主持人全会静音状态    取消静音，恢复主持人
                    memberInfo.setIsmuted(false);
                    if(current_termId == memberInfo.getTermid()){ // 自身
                        currentMemberInfo = memberInfo;
                    }
                }
            }
        }
        TermEvent.getInstance().termListRefresh(allMemberInfoList);
    }

    /**
     * 麦克风状态
     */
    private void updateAudioDeviceState(RunningBean state) {
        // Passes the live member list so the util can update the device state on the shared member
        // objects.
        EngineRunningStatusUtil.setSREngineRunningStatusNotifyCallBack(state,
                getMemberInfoList(), null);
    }

    /**
     * 设置组织者停止共享
     *
     * @param termId 停止所属终端id
     */
    private void updateTermListShareState(int termId) {
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null) {
            for (int i = 0; i < allMemberInfoList.size(); i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo != null && memberInfo.getTermid() == termId) {
                    // The state is reset on the list entry, the own member and the others entry;
                    // these may be the same object, and no event is fired.
                    memberInfo.setState(0);
                    break;
                }
            }
        }
        if (currentMemberInfo != null && currentMemberInfo.getTermid() == termId) {
            currentMemberInfo.setState(0);
        }
        removeSelfList = getRemoveSelfMemberList();
        if (removeSelfList == null) {
            return;
        }
        for (int i = 0; i < removeSelfList.size(); i++) {
            MemberInfo memberInfo = removeSelfList.get(i);
            if (memberInfo != null && memberInfo.getTermid() == termId) {
                memberInfo.setState(0);
                break;
            }
        }
    }


    private void updateMeetType(){
        try {
            if(currentMeetInfo == null)
                return;
            // A missing audio flag counts as 0 and a missing video flag as 1. For example, both
            // missing gives (0, 1) and type 2; (1, 0) gives type 1.
            int isAudio = 0;
            if(currentMeetInfo.getAudioenable() != null){
                isAudio = Integer.parseInt(currentMeetInfo.getAudioenable());
            }
            int isVideo = 1;
            if(currentMeetInfo.getVideoenable() != null){
                isVideo = Integer.parseInt(currentMeetInfo.getVideoenable());
            }
            if(isAudio == 1 && isVideo == 1){
                meetType = 2;
                log.E( "开启视频会议成功");
                StringUtil.writeToFile(TAG, "开启视频会议成功");
            }else if(isAudio == 1 ){
                meetType = 1;
                log.E( "开启音频会议成功");
                StringUtil.writeToFile(TAG, "开启音频会议成功");
            }else if(isVideo == 1){
                meetType = 2;
                log.E( "开启视频会议成功");
                StringUtil.writeToFile(TAG, "开启视频会议成功");
            }
            log.E( "加入会议成功...camaraautoenable:"+currentMeetInfo.getCamaraautoenable()+" micautoenable:"+currentMeetInfo.getMicautoenable());
            StringUtil.writeToFile(TAG, "加入会议成功...camaraautoenable:"+currentMeetInfo.getCamaraautoenable()+" micautoenable:"+currentMeetInfo.getMicautoenable());
            // Audio meetings force the camera off; a blank auto-enable setting turns it on;
            // otherwise the setting is parsed.
            if(meetType == 1){
                isCameraOn = false;
            }else if(StringUtil.isEmpty(currentMeetInfo.getCamaraautoenable())) {
                isCameraOn = true;
            }else{
                isCameraOn = StringUtil.StrToBoolean(currentMeetInfo.getCamaraautoenable());
            }
            // The derived flag is applied to the own entry, which only exists once the member list
            // holds self.
            updateLocalCameraState(isCameraOn);
            log.E( "加入会议成功...isCameraOn:"+isCameraOn);
            StringUtil.writeToFile(TAG, "加入会议成功...isCameraOn:"+isCameraOn);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * 更新mp数据
     */
    private void updateMeetMPInfo(){

        if(srMediaPScreenInfoList == null){
            srMediaPScreenInfoList = new ArrayList<>();
        }
        // First arrival: one MP entry is built from the screen map, and the shared screen list
        // becomes its screens.
        if(srMediaPInfoList == null){ //首次获取
            srMediaPInfoList = new ArrayList<>();
            // Without a map the list stays empty, and later calls find nothing to update until a
            // new MP list replaces it.
            if(MPmap != null){
                channelid = (int)MPmap.get("channelid");
                int screenid = (int)MPmap.get("screenid");
                int screentype = (int)MPmap.get("screentype");
                log.E( "更新MP信息...channelid:"+channelid +" screenid:"+screenid+ " screentype:"+screentype);
                SRMediaPInfo srMediaPInfo = new SRMediaPInfo();
                srMediaPInfo.setChannelid(channelid);

                SRMediaPScreenInfo srMediaPScreenInfo = new SRMediaPScreenInfo();
                srMediaPScreenInfo .setScreenid(screenid);
                srMediaPScreenInfo .setScreentype(screentype);
                srMediaPScreenInfoList.add(srMediaPScreenInfo);
                srMediaPInfo.setScreens((ArrayList<SRMediaPScreenInfo>) srMediaPScreenInfoList);//添加到Mp
                srMediaPInfoList.add(srMediaPInfo);
            }
        }else { // 更新
            int size = srMediaPInfoList.size();
            for(int i=0;i<size;i++){
                SRMediaPInfo srMediaPInfo = srMediaPInfoList.get(i);
                if(srMediaPInfo == null)
                    continue;
                // channelid ends as the id of the last non-null MP scanned.
                channelid = srMediaPInfo.getChannelid();
                log.E("更新MP信息...channelid:" + channelid + " getScreens:" + srMediaPInfo.getScreens());
                if(srMediaPInfo.getScreens() != null && srMediaPInfo.getScreens().size() > 0){
                    int screenSize = srMediaPInfo.getScreens().size();
                    for(int j=0;j<screenSize;j++){
                        SRMediaPScreenInfo srMediaPScreenInfoIndex = (SRMediaPScreenInfo) srMediaPInfo.getScreens().get(j);
                        if(srMediaPScreenInfoIndex != null){
                            // Only screens of type 1 are collected, and contains() keeps the same
                            // screen from being added twice.
                            if( srMediaPScreenInfoIndex.getScreentype() == 1 && !srMediaPScreenInfoList.contains(srMediaPScreenInfoIndex)) // 混合麦上会话屏
                                srMediaPScreenInfoList.add(srMediaPScreenInfoIndex);
                        }
                    }
                }else if(MPmap != null){//socket获取MP数据 第一个
                    int screenid = (int)MPmap.get("screenid");
                    int screentype = (int)MPmap.get("screentype");
                    log.E( "更新MP信息...screenid:"+screenid +" screentype:"+screentype);
                    SRMediaPScreenInfo srMediaPScreenInfo = new SRMediaPScreenInfo();
                    srMediaPScreenInfo .setScreenid(screenid);
                    srMediaPScreenInfo .setScreentype(screentype);
                    srMediaPScreenInfoList.add(srMediaPScreenInfo);
                    srMediaPInfo.setScreens((ArrayList<SRMediaPScreenInfo>) srMediaPScreenInfoList);//添加到Mp
                    if (!srMediaPInfoList.contains(srMediaPInfo))
                        srMediaPInfoList.add(srMediaPInfo);
                }

            }
        }
    }

    /**
     * 投屏等列表更新
     * @param isAdd is ture add else delete
     */
    private void updateAddOrDelTermInfoList(List<TermInfo> termInfoList, boolean isAdd) {
        // Members are matched by suid in the not-online list, and only the first match is handled.
        if (termInfoList == null)
            return;
        int size = termInfoList.size();
        allNotOnlineMemberList = getAllNotOnlineMemberList();

        boolean isExist;
        MemberInfo memberInfo = null;
        for (int i = 0; i < size; i++) {
            TermInfo termInfo = termInfoList.get(i);
            if (termInfo == null)
                continue;
            isExist = false;
            for (int j = 0; j < allNotOnlineMemberList.size(); j++) {
                memberInfo = allNotOnlineMemberList.get(j);
                if (memberInfo == null || termInfo.getSuid() != memberInfo.getSuid())
                    continue;
                isExist = true;
                // An add removes a matched entry only when the terminal is online; a delete
                // removes it whatever its state.
                if (isAdd) { // 新增
                    if (termInfo.isonline()) { // 在线
                        log.E("UpdateNotOnlineMemberList....termToMember..移出(AddOrDel 000)...getTername:" + termInfo.getTername() + " isOnline:" + memberInfo.isOnline());
                        allNotOnlineMemberList.remove(memberInfo);
                    }
                } else { // 移除
                    log.E("UpdateNotOnlineMemberList...termToMember...移出(AddOrDel 111)..getTername:" + termInfo.getTername() + " isOnline:" + memberInfo.isOnline());
                    allNotOnlineMemberList.remove(memberInfo);
                }
                break;
            }
            if (isAdd && !isExist) {
                // addNotOnlineMember builds a fresh entry and does not read its first argument; it
                // skips online terminals.
                addNotOnlineMember(memberInfo, termInfo);
            }

            // A delete for an offline terminal also removes any online entry with that suid and
            // fires the leave refresh.
            if (!isAdd && !termInfo.isonline()) { // 移除 非离开当前会议的终端(不在线列表)
                deleteOnlineMemberList(termInfo.getSuid(), true);
            }

            // A deleted terminal with the special member's suid clears the special member.
            if (!isAdd && specialTypeTermInfo != null && specialTypeTermInfo.getSuid() == termInfo.getSuid()) {
                log.E("UpdateNotOnlineMemberList....删除投屏终端");
                specialTypeTermInfo = null;
            }
        }
        // The refresh passes the online list, even though this handler mainly changes the
        // not-online list.
        TermEvent.getInstance().termListRefresh(allMemberInfoList);

    }

    // 更新新的 事件列表(在线新增成员)  用户列表里面没有新进入会议的 成员
    private void updateToJoinMemberList(TermInfo termInfo) {
        if (termInfo == null)
            return;
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        int size = allNotOnlineMemberList.size();
        // An online terminal found by suid is removed; an unknown offline one is added; an unknown
        // online one is skipped by addNotOnlineMember.
        if (size > 0) {
            MemberInfo memberInfo = null;
            boolean isExist = false;
            for (int i = 0; i < size; i++) {
                memberInfo = allNotOnlineMemberList.get(i);
                if (memberInfo == null || termInfo.getSuid() != memberInfo.getSuid())
                    continue;
                isExist = true;
                if (termInfo.isonline()) { // 在线
                    log.E("UpdateNotOnlineMemberList...termToMember...新终端入会/参会人列表..移出getTername:" + termInfo.getTername() + " isOnline:" + memberInfo.isOnline());
                    allNotOnlineMemberList.remove(memberInfo);
                }
                break;
            }
            if (!isExist) {
                addNotOnlineMember(memberInfo, termInfo);
            }
        } else { // 列表为空
            addNotOnlineMember(null, termInfo);
        }
    }

    private void addNotOnlineMember(MemberInfo memberInfo, TermInfo termInfo) { // 用户列表里面没有新进入会议的 成员
        // Only offline terminals are recorded, as new entries marked not online.
        if (termInfo == null || termInfo.isonline()) {
            return;
        }
        MemberInfo getMember = new MemberInfo();
        getMember.setOnline(false);
        getMember.setSuid(termInfo.getSuid());
        getMember.setTername(termInfo.getTername());
        getMember.setTermid(termInfo.getTermid());
        getMember.setUsertype(termInfo.getUsertype());
        getMember.setSpecialtype(termInfo.getSpecialtype());
        allNotOnlineMemberList.add(getMember);
    }

// 不在用户列表里面---离开当前会议的 成员
    private void updateToLeaveMemberList(boolean isExist, int leave_termId, MemberInfo removeMember) {
        // Nothing to move for a non-positive id or when the leave scan produced no member.
        if (leave_termId <= 0)
            return;
        if (removeMember == null) {
            return;
        }
        // A member whose id is not the leaving one is the last element of a failed scan, so it is
        // discarded.
        if (removeMember != null && removeMember.getTermid() != leave_termId) {
            removeMember = null;
        }

        // A leaving special terminal is marked offline, refreshed in place, moved to the
        // not-online list unless a matching entry already exists, then cleared.
        if (specialTypeTermInfo != null && specialTypeTermInfo.getTermid() == leave_termId) { // 投屏或通话终端mp
            specialTypeTermInfo.setOnline(false);
            updateSpecialMemberInfo(null, 0, leave_termId);
            log.E("termToMember.....更新投屏终端...getTername:" + specialTypeTermInfo.getTername() + " getTermid:" + specialTypeTermInfo.getTermid());
            // With false, deleteNotOnlineMemberList only checks for a match by id or suid and
            // removes nothing.
            boolean isDeleteSuccess = deleteNotOnlineMemberList(leave_termId, false);
            if (!isDeleteSuccess) {// 列表中不存在与其相同的
                allNotOnlineMemberList.add(specialTypeTermInfo);
            }
            specialTypeTermInfo = null;
            return;
        }

        if (removeMember == null) {
            return;
        }
        log.E("updateToLeaveMemberList...termToMember...当前离开会议的终端...Termid:" + removeMember.getTermid() + " Tername:" + removeMember.getTername());
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        // With an empty list the member is added directly when it was found online.
        if (allNotOnlineMemberList.size() <= 0) {
            if (isExist) {
                allNotOnlineMemberList.add(removeMember);
            }
        } else {
            // With a non-empty list, an entry found in the online list is only checked for and
            // added when absent, so it is not duplicated.
            boolean isDeleteSuccess = deleteNotOnlineMemberList(removeMember.getSuid(), !isExist);
            if (isExist && !isDeleteSuccess) { // 列表中不存在与其相同的
                allNotOnlineMemberList.add(removeMember);
            }
        }
    }
    // 移除在线列表的终端
    private MemberInfo deleteOnlineMemberList(int termid, boolean isDelete) {
        // The lookup matches the id against both term id and suid, so callers may pass either.
        MemberInfo memberInfo = getOnlineMemberInfo(termid);
        if (memberInfo != null) {
            log.E( "移出在线终端.termToMember...Suid=" + termid + " Tername=" + memberInfo.getTername() + " leaveid:" + memberInfo.getTermid());
            allMemberInfoList.remove(memberInfo);
            // The leave refresh is what makes an online, offline, online sequence show up in the
            // view.
            if (isDelete) { // 不在在线列表，刷新列表,解决在线-》不在线-》在线,未刷新
                TermEvent.getInstance().onTermLeaveRefresh(memberInfo.getTermid());
            }
        }
        return memberInfo;
    }

    // 移除不在线列表的终端
    private boolean deleteNotOnlineMemberList(int suid, boolean isDelete) {
        boolean isDeleteSuccess = false;
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        if (allNotOnlineMemberList == null || allNotOnlineMemberList.size() <= 0)
            return isDeleteSuccess;
        int size = allNotOnlineMemberList.size();
        MemberInfo removeMember;
        for (int i = 0; i < size; i++) {
            removeMember = allNotOnlineMemberList.get(i);
            // The given id is compared with both suid and term id, and only the first match is
            // handled.
            if (removeMember != null && (removeMember.getSuid() == suid || removeMember.getTermid() == suid)) {
                log.E("移出当前的投屏终端.termToMember...Suid=" + suid + " Tername=" + removeMember.getTername() + "...isOnline=" + removeMember.isOnline());
                // Without isDelete this only reports whether a match exists.
                if (isDelete) { // 不在终端列表-》在线列表-》不在列表   列表刷新
                    allNotOnlineMemberList.remove(removeMember);
                }
                isDeleteSuccess = true;
                break;
            }
        }
        return isDeleteSuccess;
    }


    // 获取在线列表的终端
    private MemberInfo getOnlineMemberInfo(int termid) {
        MemberInfo memberInfo = null;
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null) {
            boolean isExist = false;
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                memberInfo = allMemberInfoList.get(i);
                // The isExist flag is needed because memberInfo holds the last scanned element
                // even when nothing matched.
                if (memberInfo != null && (memberInfo.getTermid() == termid || memberInfo.getSuid() == termid)) {
                    log.E("getSpecialOnlineMemberInfo...termToMember..在线列表");
                    isExist = true;
                    break;
                }
            }
            if (isExist)
                return memberInfo;
        }
        return null;
    }

    // 更新投屏或者通话终端信息
    private void updateSpecialMemberInfo(MemberInfo memberInfo, int specialtype, int termid) {
        // A null argument updates the existing specialTypeTermInfo in place, so callers create it
        // first; otherwise the given member becomes the special member.
        if (memberInfo == null) {
            specialTypeTermInfo.setSpecialtype(specialtype);
            specialTypeTermInfo.setTermid(termid);
            specialTypeTermInfo.setShare(true);
            specialTypeTermInfo.setPreside(false);
            specialTypeTermInfo.setSelf(false);
            specialTypeTermInfo.setSpeaking(false);
            log.E("termToMember...更新投屏终端1...isOnline=" + specialTypeTermInfo.isOnline());
        } else {
            memberInfo.setTermid(termid);
            memberInfo.setSpecialtype(specialtype);
            memberInfo.setShare(true);
            memberInfo.setPreside(false);
            memberInfo.setSelf(false);
            memberInfo.setSpeaking(false);
            specialTypeTermInfo = memberInfo;
            log.E("termToMember...更新投屏终端2...isOnline=" + specialTypeTermInfo.isOnline());
        }
    }

    // 移除在线列表转为不在线列表
    private void updateTermInfoSpecialtypeTransfer(Map<String, Integer> map) {
        if (map == null)
            return;
        // Both keys come from Configure.Special and are unboxed, so a missing key throws here.
        int ntype = map.get(Configure.Special.nspcltype);
        int lterid = map.get(Configure.Special.nspclterid);
        log.E("updateTermInfoSpecialtypeTransfer...termToMember...nspcltype:" + ntype + " nspclterid:" + lterid);
        // A missing special member is created with the given type and id, so the id check below
        // matches it.
        if (specialTypeTermInfo == null) {
            specialTypeTermInfo = new MemberInfo();
            updateSpecialMemberInfo(null, ntype, lterid);
        }
        if (specialTypeTermInfo.getTermid() == lterid) {
            MemberInfo memberInfo = getOnlineMemberInfo(lterid);
            if (memberInfo == null) {
                // With no online entry and a non-special type, an online special member is moved
                // into the online list, announced, and then cleared.
                if (ntype != Configure.Special.SPECIALTYPE) { // 更新投屏或者通话终端
                    if (specialTypeTermInfo.isOnline()) {// 在线
                        specialTypeTermInfo.setSpecialtype(ntype);
                        allMemberInfoList.add(specialTypeTermInfo);
                        TermEvent.getInstance().onNewTermRefresh(specialTypeTermInfo);
                        TermEvent.getInstance().termListRefresh(allMemberInfoList);
                        specialTypeTermInfo = null;
                    }
                }
            } else {
                // An online member changing to the special type leaves the online list with a
                // refresh and becomes the special member.
                if (memberInfo.isOnline()) { // 在线
                    if (ntype == Configure.Special.SPECIALTYPE) { // 移除列表
                        deleteOnlineMemberList(memberInfo.getTermid(), true);
                        updateSpecialMemberInfo(memberInfo, ntype, lterid);
                    }
                } else {
                    // An offline member with that id drops the special member.
                    specialTypeTermInfo = null;
                }
            }
        } else {// 移除新通话终端，转为列表成员

            // A different id rewrites the existing special member's id and type in place.
            updateSpecialMemberInfo(null, ntype, lterid);
        }
    }
}
