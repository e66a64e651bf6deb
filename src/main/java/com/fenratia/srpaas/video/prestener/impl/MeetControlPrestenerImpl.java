/*
 * Turns meeting-control requests (mic, speaker, headset, camera, hand raise, host change, focus
 * video, kick, conference lock, rename and invites) into calls on the local-control and
 * meeting-video model singletons, then refreshes the UI through the event singletons. The only
 * state it holds is tipMicState; everything else lives in the shared model instances, so any other
 * holder of those singletons sees the same mic, lock and host state. Mic unmuting and camera
 * toggling first pass through RequestPermissionsUtil, and the real work runs in its listener
 * callback. Each mic-unmute path first checks the same force-mute rule: force mute is on and the
 * current terminal is not the host.
 */
package com.fenratia.srpaas.video.prestener.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.CameraEvent;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.event.SenceModeEvent;
import com.fenratia.srpaas.video.event.TermEvent;
import com.fenratia.srpaas.video.model.ICameraModel;
import com.fenratia.srpaas.video.model.ILocalControlModel;
import com.fenratia.srpaas.video.model.IMeetVideoModel;
import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.CameraModelImpl;
import com.fenratia.srpaas.video.model.impl.LocalControlModelImpl;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;
import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.util.RequestPermissionsUtil;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.List;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;

public class MeetControlPrestenerImpl implements IMeetControlPrestener {
    private String TAG = MeetControlPrestenerImpl.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private ICameraModel cameraModel = null;
    /**
     * Set to true only inside the audio-permission callback of localMicAudio(Activity), and
     * nothing in this class sets it back to false.
     */
    boolean tipMicState = false;
    /**
     * Both models are taken from getInstance() when the object is built, so the mic, lock and host
     * state read here is shared with every other user of those instances.
     */
    ILocalControlModel meetControlModel = LocalControlModelImpl.getInstance();
    IMeetVideoModel meetVideoModel = MeetVideoModelImpl.getInstance();

    public MeetControlPrestenerImpl() {
        cameraModel = CameraModelImpl.getInstance();
    }

    @Override
    public boolean localMicAudio(final Activity activity) {
        // Stays true on the mute branch, and on the unmute branch until it is replaced by
        // tipMicState. It becomes false only when a force-mute block occurs or a
        // NullPointerException is caught.
        boolean isRestul = true;
        try {
            boolean micState = meetControlModel.getMicState();
            log.I("localMicAudio.......当前mic状态：" + micState);
            String total = "localMicAudio  当前mic状态：" + micState;
            StringUtil.writeToFile(TAG, total);
            // A true mic state leads to the unmute path, openOrCloseLocalMicAudio(false), after
            // permission is granted. A false state mutes straight away, with no permission check.
            if (micState) {
                log.I("SRVideoActivity...localMicAudio......isForceMute:" + meetControlModel.isForceMute() + " getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                // A non-host under force mute is blocked before any permission prompt, and the UI
                // gets the force-mute tip instead. The host, whose master id equals the current
                // terminal id, is never blocked here.
                if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                    TermEvent.getInstance().onForceMuteTips();
                    return false;
                }
                // 当前状态关闭，需要去检查权限
                RequestPermissionsUtil.getInstance().initAudioPermission(activity, Configure.permission.GET_AUDIO_RERMISSION, new RequestPermissionsUtil.AudioPermissionsListener() {
                    @Override
                    public void onAudio() {
                        tipMicState = true;
                        openOrCloseLocalMicAudio(false);
                    }
                });
                // This reads the field as soon as initAudioPermission returns. The result is true
                // only if onAudio has already run, either during this call or on an earlier one.
                isRestul = tipMicState;
            } else {
                openOrCloseLocalMicAudio(true);
            }
        } catch (NullPointerException e) {
            isRestul = false;
            e.printStackTrace();
        }
        return isRestul;
    }

    @Override
    public void openOrCloseLocalMicAudio(boolean open) {
        if (open) {
            log.I("SRVideoActivity...localMicAudio...设置静音(sdk)");
            meetControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
        } else {
            // The force-mute check is repeated here because this public method can also be called
            // directly, not only from localMicAudio.
            if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                log.E("被主持人强制静音了，不能取消静音.......openOrCloseLocalMicAudio.............");
                return;
            }
            log.I("SRVideoActivity...localMicAudio...设置取消静音(sdk)");
            meetControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
        }
    }

    /**
     * 整场会议静音
     *
     * @param mute
     */
    @Override
    public void allMuteOrUnAllMute(boolean mute) {
        // A return of 0 is the only case treated as success. For any other value, neither the
        // local mic state nor the terminal list is touched.
        int allMute = meetControlModel.allMuteOrUnMute(mute);
        if (allMute == 0) {// 发送静音状态
            if (!mute) {// 如果是取消静音，需要更新本地静音状态
                // This runs only when the argument is false, so it stores false. Muting the whole
                // meeting leaves the local mic flag as it was.
                meetControlModel.setMicState(mute);
            }
            meetVideoModel.updateTermListAllMute(mute);
        }
    }

    @Override
    public void initAudo(Activity activity) {
        meetControlModel.initAudio(activity);
        int speakState = meetControlModel.getSpeakerState();
        log.E("localSpeak.....initAudo...speakState:" + speakState);
        // Any speaker state other than 1 ends in openOrCloseSpeaker(0). For example, a stored
        // state of 2 selects mono, as 0 does.
        if (speakState == 1) {
            // 设置播放立体声
            meetControlModel.openOrCloseSpeaker(1);
        } else {
            // 设置播放单声道
            meetControlModel.openOrCloseSpeaker(0);
        }
    }

    @Override
    public boolean getMicState() {
        return meetControlModel.getMicState();
    }

    @Override
    public void setMicState(boolean mIsMicOpen) {
        meetControlModel.setMicState(mIsMicOpen);
    }

    @Override
    public int getSpeakState() {
        return meetControlModel.getSpeakerState();
    }

    @Override
    public void setHeadset(boolean isHead) {
        // The headset state is stored before the speaker check, so it is recorded even when the
        // speaker mode stays unchanged.
        meetControlModel.setHeadState(isHead);
        int speakState = meetControlModel.getSpeakerState();
        log.E("setHeadset........speakState:" + speakState);
        // Plugging in a headset turns off speaker mode (1 becomes 0). Unplugging it (false) never
        // switches speaker mode back on.
        if (isHead && speakState == 1) {// 立体声打开状态
            log.E("setHeadset.插上耳机了.......closeSpeakMode:");
            meetControlModel.openOrCloseSpeaker(0);
        }
    }

    @Override
    public void onBluetoothStatus(int status, BluetoothAdapter bluetoothAdapter) {
        meetControlModel.onBluetoothStatus(status, bluetoothAdapter);
    }

    @Override
    public void setSensorEventChange(boolean isChage) {
        meetControlModel.setSensorEventStatus(isChage);
    }

    @Override
    public void openOrCloseLocalCamera(boolean isOpen, int termid) {
        // The terminal id goes only to the control model. The video model just gets the on or off
        // flag for the local camera.
        meetControlModel.openOrCloseLocalCamera(isOpen, termid);
        if (isOpen) {
            meetVideoModel.updateLocalCameraState(true);
        } else {
            meetVideoModel.updateLocalCameraState(false);
        }
    }

    @Override
    public void setStreamVolme(boolean vol) {
        meetControlModel.setStreamVolme(vol);
    }

    @Override
    public void clearData() {
        // Clears the control model, the video model and the camera model in that order. Because
        // these are shared singletons, other users of them lose their data too.
        meetControlModel.clear();
        meetVideoModel.clearData();
        cameraModel.clear();
    }

    @Override
    public void meetControl(final Activity activity, String type, final MemberInfo memberInfo, boolean ismuted) {
        // This log line runs before the try block, so a null memberInfo throws a
        // NullPointerException out of this method. A null type is caught instead, because the
        // switch is inside the try.
        log.E("SRVideoActivity....meetControl : " + type + " getTername: " + memberInfo.getTername() + " getTermid: " + memberInfo.getTermid() + "  getSuid:" + memberInfo.getSuid());
        try {
            // Type strings with no matching case fall through silently, because there is no
            // default branch.
            switch (type) {
                case "meet_control_hand_up":// 举手
                    log.E("SRVideoActivity....举手 : " + meetVideoModel.isHandUp());
                    // Toggles against the video model's view of the hand-raise state. The handUp
                    // result is ignored, so a failed call changes nothing here.
                    if (meetVideoModel.isHandUp()) {
                        meetControlModel.handUp(false);
                    } else {
                        meetControlModel.handUp(true);
                    }
                    break;
                case "mute_control":// 静音
                    // Acting on one's own terminal changes the local mic. Acting on any other
                    // terminal sends a remote mute or unmute for that terminal id.
                    if (memberInfo.getTermid() == meetVideoModel.getCurrentTermId()) {// 点击本地的静音
                        // A member shown as muted is being unmuted, so the force-mute check and
                        // microphone permission apply. Muting yourself skips both.
                        if (memberInfo.isIsmuted())// 恢复静音可以操作
                        {// 取消静音，需要检测权限
                            if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                                log.E("被主持人强制静音了...........");
                                TermEvent.getInstance().onForceMuteTips();
                                return;
                            }
                            // 权限处理
                            RequestPermissionsUtil.getInstance().initAudioPermission(activity, Configure.permission.GET_AUDIO_RERMISSION, new RequestPermissionsUtil.AudioPermissionsListener() {
                                @Override
                                public void onAudio() {
                                    meetControlModel.localMicAudio(false, memberInfo.getTermid());
                                }
                            });
                        } else {// 不操作权限
                            meetControlModel.localMicAudio(true, memberInfo.getTermid());
                        }
                    } else {// 对与会人员静音
                        log.E("主持人对参会人 ....静音操作");
                        // Flips the shown state: a muted member is unmuted with mute(false), and
                        // an unmuted one is muted with mute(true).
                        if (memberInfo.isIsmuted()) {
                            meetControlModel.mute(false, memberInfo.getTermid());
                        } else {
                            meetControlModel.mute(true, memberInfo.getTermid());
                        }
                    }
                    break;
                case "video_control":// 打开关闭视频
                    // Only the local terminal's camera can be toggled. The case does nothing for
                    // any other member.
                    if (memberInfo.getTermid() == meetVideoModel.getCurrentTermId()) {
                        // 权限处理
                        RequestPermissionsUtil.getInstance().initCameraPermission(activity, Configure.permission.OPEN_OR_CLOSE_CAMERA, new RequestPermissionsUtil.CameraPermissionsListener() {
                            @Override
                            public void onOpenOrCloseCamera() {
                                boolean isTermListItemChange = false;
                                // The cached camera flag is set to the state before the toggle:
                                // true when the camera is being closed, false when it is being
                                // opened. Only the closing path asks refreshLoalVideo to change
                                // the terminal list item.
                                if (memberInfo.isIscamera_on()) {// 关闭视频
                                    isTermListItemChange = true;
                                    cameraModel.setCacheCameraState(true);
                                    CameraEvent.getInstance().colseLocalCamera(true);
                                } else {
                                    cameraModel.setCacheCameraState(false);
                                    CameraEvent.getInstance().openLocalCamera(true);
                                }
                                ControlEvent.getInstance().refreshLoalVideo(isTermListItemChange);
                            }
                        });
                    }
                    break;
                case "set_prestener":// 切换主持人
                    log.E("SRVideoActivity...切换主持人......" + memberInfo.getTermid());
                    int result = meetControlModel.setMasterId(memberInfo.getTermid());
                    // The member's raised hand is lowered only when the host change returns 0 and
                    // that member had a raised hand. handUp(false) is called on the control model
                    // without a terminal id.
                    if (result == 0 && memberInfo.isIshandup()) {
                        meetControlModel.handUp(false);
                    }
                    break;
                case "set_locak_video":// 焦点视频
                    boolean isLock = true;// 视频是否锁定
                    int lockId = meetVideoModel.getLockId();// 原来锁定的ID
                    int newLockId = memberInfo.getTermid();
                    // Clicking the terminal that is already locked unlocks it. Any other terminal
                    // is locked. For example, if lockId is 5, clicking 5 sends (5, false) and
                    // clicking 7 sends (7, true).
                    if (lockId == newLockId) {
                        isLock = false;
                    }
                    int lockStatus = meetControlModel.lockOrUnLockVideo(newLockId, isLock);
                    log.E("SRVideoActivity..焦点视频....setLockId:" + newLockId + "  isLock:" + isLock + "  lockStatus:" + lockStatus);
                    // The video model's lock id and the scene refresh change only when the lock
                    // call returns 0, so a failed call leaves the old focus in place.
                    if (lockStatus == 0) {
                        meetVideoModel.setLockId(newLockId, isLock);
                        SenceModeEvent.getInstance().refreshLockVideo();
                    }
                    break;
                case "kick_out":// 踢人
                    meetControlModel.delParticipants(memberInfo.getSuid());
                    break;
                case "set_lock_conf":// 锁定会议
                    // Toggles the conference lock: the opposite of the current state is sent to
                    // the model.
                    boolean lockState = !meetControlModel.isLockConfState();
                    meetControlModel.setlockOrUnLockConf(lockState);
                    break;
                case "update_name":
                    ControlEvent.getInstance().changeName(memberInfo);
                    break;
                case "invite":// 邀请
                    // The three invite cases differ only in the type code: 0 for invite, 1 for
                    // sms_invite and 2 for email_invite.
                    meetingInviteRequest(memberInfo, 0);
                    break;
                case "sms_invite":
                    meetingInviteRequest(memberInfo, 1);
                    break;
                case "email_invite":
                    meetingInviteRequest(memberInfo, 2);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void meetingInviteRequest(MemberInfo memberInfo, int inviteType) {// 邀请
        try {
            String confid = "";
            MeetingInfo mMeetingInfo = meetVideoModel.getCurrentMeetInfo();
            // Prefers the conference id from the current meeting info and falls back to the
            // model's stored conference id when there is no meeting info.
            if (mMeetingInfo != null) {
                confid = mMeetingInfo.getM_confId();
            } else {
                confid = meetVideoModel.getConfId();
            }
            // The sender's token, terminal id and nickname all come from the video model. A
            // NullPointerException raised here is caught and logged, and no invite is sent.
            meetControlModel.setMeetingInvite(memberInfo, meetVideoModel.getToken(), meetVideoModel.getCurrentTermId(), meetVideoModel.getCurrentNickName(), confid, inviteType);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改名称
     */
    @Override
    public void changeName(String newName, int termid) {
        // An empty new name is ignored with no call and no event. Only a model result of 0 raises
        // the refresh event.
        if (!StringUtil.isEmpty(newName)) {
            int changeNameState = meetControlModel.changeName(newName);
            log.E("changeName ...修改名称：" + changeNameState + "  newName..." + newName);
            if (changeNameState == 0) {// 修改成功
                Term term = new Term();
                term.setTermName(newName);
                // The model receives only the new name. The terminal id placed in the refresh
                // event is the caller's termid argument.
                term.setTermId(termid);
                ControlEvent.getInstance().refreshChangeName(term);
            }
        }
    }

    @Override
    public void getSendStreamInfo(int mCurrentTermId) {
        meetControlModel.getSendStreamInfo(mCurrentTermId);
    }

    @Override
    public void getRecvStreamInfo(int mCurrentTermId) {
        meetControlModel.getRecvStreamInfo(mCurrentTermId);
    }

    @Override
    public void SetUserCmdToEngine(String[] cmdInfos) {
        meetControlModel.SetUserCmdToEngine(cmdInfos);
    }

    @Override
    public int handUp(boolean IsHandUp) {
        return meetControlModel.handUp(IsHandUp);
    }

    @Override
    public void setRunningStatusNotify(int netMode, int iCPUMode, String strBox) {
        meetControlModel.setRunningStatusNotify(netMode, iCPUMode, strBox);
    }

    @Override
    public void setOutputDeviceVolume(int vol) {
        meetControlModel.setOutputDeviceVolume(vol);
    }

    @Override
    public void allMuteOrUnForceMute(boolean IsForce) {
        meetControlModel.allMuteOrUnForceMute(IsForce);
    }

    @Override
    public boolean isForceMute() {
        return meetControlModel.isForceMute();
    }

    @Override
    public void setForceMute(boolean isForceMute) {
        meetControlModel.setForceMute(isForceMute);
    }

    @Override
    public boolean isLockConfState() {
        return meetControlModel.isLockConfState();
    }

    @Override
    public void setLockConfState(boolean isLock) {
        meetControlModel.setLockConfState(isLock);
    }

    @Override
    public void resetAudioDevice() {
        meetControlModel.resetAudioDevice();
    }

    @Override
    public void setStartOrStopRecordingMeet(int chairSrc_type, List<SRMediaPScreenInfo> vDevs) {
        meetControlModel.setStartOrStopRecordingMeet(chairSrc_type, vDevs);
    }

    @Override
    public int getMeetingRecord() {
        return meetControlModel.getMeetingRecord();
    }

    @Override
    public void setlockOrUnLockConf(boolean IsLock) {
        meetControlModel.setlockOrUnLockConf(IsLock);
    }

    @Override
    public void localSpeak() {
        // The headset state is read for the log only. It does not affect the toggle.
        int speakState = meetControlModel.getSpeakerState();
        boolean isHead = meetControlModel.getHeadState();
        log.E("localSpeak........speakState:" + speakState + " isHead:" + isHead);
        // Toggles speaker mode: 1 becomes 0, and any other value, including 0 or 2, becomes 1.
        if (speakState == 1) {
            // 设置播放单声道
            meetControlModel.openOrCloseSpeaker(0);
        } else {
            // 设置播放立体声
            meetControlModel.openOrCloseSpeaker(1);
        }
    }

    @Override
    public void openOrCloseLocalSpeak(int speakState) {
        // Unlike initAudo and localSpeak, only the values 1 and 0 do anything here. Any other
        // value leaves the speaker unchanged.
        if (speakState == 1) {
            // 设置播放立体声
            meetControlModel.openOrCloseSpeaker(1);
        } else if (speakState == 0) {
            // 设置播放单声道
            meetControlModel.openOrCloseSpeaker(0);
        }
    }

    @Override
    public int getCacheLocalSpeak() {
        // The cached speaker and mic values are kept in the control model, apart from the live
        // speaker and mic state read by getSpeakState and getMicState.
        return meetControlModel.getCacheLocalSpeak();
    }

    @Override
    public void setCacheLocalSpeak(int speakState) {
        meetControlModel.setCacheLocalSpeak(speakState);
    }

    @Override
    public boolean getCacheLocalMic() {
        return meetControlModel.getCacheLocalMic();
    }

    @Override
    public void setCacheLocalMic(boolean isOpenMic) {
        meetControlModel.setCacheLocalMic(isOpenMic);
    }
}
