/*
 * Singleton that keeps a meeting's local audio state on the device and forwards host and
 * participant control requests to the SDK's meeting control and meeting services. initAudio
 * obtains the AudioManager once, saves the pre-meeting mode in defaultMode and requests transient
 * audio focus. When focus is granted, requestAudioFoucs switches the audio mode, may start
 * Bluetooth SCO and sets a mid-range stream volume, which the focus listener later zeroes or
 * restores. Many control calls follow one pattern: return when the service is null, call the SDK,
 * and only on status 0 update a cached field and notify ControlEvent. clear runs restAudio, which
 * restores the saved mode, releases focus and nulls the shared AudioManager, then drops the
 * singleton so the next getInstance builds a new object, while the static mode and volume fields
 * carry over.
 */
package com.fenratia.srpaas.video.model.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.model.ILocalControlModel;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.srpaas.entry.DelParticipant;
import org.fenratia.srpaas.entry.InviteInfo;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaasSDK;

public class LocalControlModelImpl implements ILocalControlModel {
    /**
     * getName yields the fully qualified class name, so log lines are tagged with the package
     * path, not the simple name.
     */
    private String TAG = LocalControlModelImpl.class.getName();
    private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private static LocalControlModelImpl instance;
    /**
     * true means muted: localMicAudio(true) calls muteAudio and stores true here only when the SDK
     * returns 0.
     */
    private boolean micStates = false;//本地静音Key
    private boolean isHead = false;
    /**
     * 0 selects the earpiece in openOrCloseSpeaker; any other value selects the loudspeaker, so
     * the default of 1 means speaker.
     */
    private int speakState = 1;
    private int cacheLocalSpeak = 1;//会议中缓存的外放状态
    private boolean cacheLocalMic = false;
    private boolean isonSensorChanged = false;
    private boolean isForceMute = false;//是否强制静音
    private Activity activity = null;

    private boolean isBluetoothEnable = false;

    boolean allMuteState = false;//true：静音

    /**
     * Set only after initAudio creates the AudioManager. onBluetoothStatus checks it so it does
     * not start SCO before audio is set up.
     */
    boolean isInitAudio = false;
    /**
     * Static fields outlive clear, which only nulls the instance, so a new singleton sees the mode
     * and volume from the last meeting until initAudio or requestAudioFoucs overwrites them.
     */
    private static int defaultMode = 0;
    private static int currentMode = 0;
    /**
     * The volume restored on regaining focus. requestAudioFoucs sets it to half the stream maximum
     * plus one, and openOrCloseSpeaker saves the live level here before leaving speaker mode.
     */
    private static int currentColume = 3;
    private static int defaultColume = 3;

    /**
     * Registered by requestAudioFoucs and passed again to abandonAudioFocus, so focus changes set
     * the stream volume directly instead of pausing playback.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            log.E("LocalControlModelImpl....onAudioFocusChange....focusChange:" + focusChange);
            if (Configure.audioManager != null) {
                // A transient loss, or a loss that allows ducking, drops the meeting stream to
                // volume 0. The level is not read first, so AUDIOFOCUS_GAIN falls back on the last
                // value cached in currentColume.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Configure.audioManager.setStreamVolume(
                            Configure.AudioStreamModel.STREAM_Model, 0, 0);
                    log.E("LocalControlModelImpl....onAudioFocusChange..暂时失去音频焦点时取消音量");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点..当前模式:" + Configure.audioManager.getMode() + "  当前音量:" + currentColume);
                    // currentColume is 0 only if the earpiece switch read a muted stream. In that
                    // case the fixed level 3 is used so the meeting does not come back silent.
                    if (currentColume != 0) {
                        // FLAG_PLAY_SOUND confirms the restored level with a tone. The zero-volume
                        // writes pass no flag (0) and stay silent.
                        Configure.audioManager.setStreamVolume(
                                Configure.AudioStreamModel.STREAM_Model,
                                currentColume, AudioManager.FLAG_PLAY_SOUND);
                        log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点恢复音量");
                    } else {
                        Configure.audioManager.setStreamVolume(
                                Configure.AudioStreamModel.STREAM_Model,
                                3, AudioManager.FLAG_PLAY_SOUND);
                        log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点恢复音量");
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // A permanent loss gives up focus with the same listener. No request is made
                    // here to get it back, so restoring volume afterwards needs another
                    // requestAudioFoucs call.
                    Configure.audioManager.abandonAudioFocus(afChangeListener);
                    log.E("LocalControlModelImpl....onAudioFocusChange..失去音频焦点");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                    log.E("LocalControlModelImpl....onAudioFocusChange..共用音频焦点了");
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    Configure.audioManager.setStreamVolume(
                            Configure.AudioStreamModel.STREAM_Model, 0, 0);
                    log.E("LocalControlModelImpl....onAudioFocusChange...允许后台播放音乐");
                } else {
                    log.E("LocalControlModelImpl....onAudioFocusChange....else.");
                }
            }
        }
    };

    /**
     * Both services are fetched once, when the singleton is built. If the SDK returns null, the
     * matching methods below return early or report -1.
     */
    private MeetingControlService meetingControlService = SRPaasSDK.getInstance().getMeetingControlService();

    private MeetingService meetingServer = SRPaasSDK.getInstance().getMeetingService();

    /**
     * 单例
     */
    public static synchronized LocalControlModelImpl getInstance() {
        // A new instance is built only when none exists or clear has nulled it. Because the method
        // is synchronized, concurrent first calls share one object.
        instance = instance == null ? new LocalControlModelImpl() : instance;
        return instance;
    }

    @Override
    public boolean getMicState() {
        log.E("获取本地静音状态....micStates:" + micStates);
        return micStates;
    }

    @Override
    public void setMicState(boolean isMicState) {
        this.micStates = isMicState;
        log.E("设置本地麦克风.....setMicState....isMicState:" + isMicState);
    }

    /**
     * Host-side mute of another terminal. It differs from localMicAudio in that it does not touch
     * micStates and notifies through refreshMute instead of localMuteBack.
     */
    @Override
    public void mute(boolean isMute, int TermId) {
        if (meetingControlService == null) {
            return;
        }
        int status = -1;
        if (isMute) {
            status = meetingControlService.muteAudio(TermId);
        } else {
            status = meetingControlService.unMuteAudio(TermId);
        }
        log.E("主持人对参会人  status: " + status + " isMute: " + isMute);
        // Only a 0 status from the SDK counts as success. Any other value, including the initial
        // -1, leaves listeners unnotified.
        if (status == 0) {
            ControlEvent.getInstance().refreshMute(isMute, TermId);
        }
    }

    @Override
    public boolean getBluetoothStatus() {
        return false;
    }

    @Override
    public int getSpeakerState() {
        return speakState;
    }

    /**
     * Codes 0 to 3 are only logged, except 2 (connected). That case records whether the adapter is
     * enabled and, if audio is already initialised, routes sound to SCO at once. Otherwise
     * setAudioMode does the routing later, using isBluetoothEnable.
     */
    @Override
    public void onBluetoothStatus(int bluetoothStatus, BluetoothAdapter mBluetoothAdapter) {
        switch (bluetoothStatus) {
            case 0:
                log.E("LocalControlModelImpl..已断开");
                break;
            case 1:
                log.E("LocalControlModelImpl..链接中");
                break;
            case 2:
                log.E("LocalControlModelImpl..已链接");
                if (mBluetoothAdapter != null) {
                    isBluetoothEnable = mBluetoothAdapter.isEnabled();
                    log.E("LocalControlModelImpl..蓝牙是否可用。。。" + isBluetoothEnable + " isInitAudio: " + isInitAudio);
                    // If the device connects before initAudio, this stays false and
                    // isBluetoothEnable alone carries the state until requestAudioFoucs calls
                    // setAudioMode.
                    if (isBluetoothEnable && isInitAudio) {
                        openOrCloseBlue(true);
                    }
                }
                break;
            case 3:
                log.E("LocalControlModelImpl.断开中");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getHeadState() {
        return isHead;
    }

    @Override
    public void setHeadState(boolean isHead) {
        this.isHead = isHead;
        log.E("openOrCloseSpeaker。。。。耳机模式。。isHead：" + isHead);
    }


    @Override
    public void setStreamVolme(boolean isAdd) {

    }

    /**
     * A null activity is ignored. Setup runs only while Configure.audioManager is null, so repeat
     * calls do nothing until restAudio clears it.
     */
    @Override
    public void initAudio(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            if (Configure.audioManager == null) {
                Configure.audioManager = (AudioManager) activity.getSystemService(
                        Context.AUDIO_SERVICE);
                //获取会议前的音频模式
                defaultMode = Configure.audioManager.getMode();
                log.E("会议前音频模式...defaultMode:" + defaultMode);
                // defaultMode must be read before this call, because on grant requestAudioFoucs
                // changes the mode through setAudioMode. restAudio later compares against this
                // saved value.
                requestAudioFoucs();
                isInitAudio = true;
            }
        }
    }

    /**
     * Requests transient, duckable focus on the configured stream. Only on
     * AUDIOFOCUS_REQUEST_GRANTED does it set the mode, bind the hardware volume keys and set the
     * starting volume. Exceptions are printed and swallowed, so a failure leaves the mode and
     * volume unchanged.
     */
    public void requestAudioFoucs() {
        try {
            if (Configure.audioManager != null) {
                int result = Configure.audioManager.requestAudioFocus(
                        afChangeListener,
                        Configure.AudioStreamModel.STREAM_Model,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {//AUDIOFOCUS_REQUEST_GRANTED
                    // setAudioMode runs before currentMode is read, so currentMode holds the
                    // in-meeting mode that restAudio compares with defaultMode.
                    setAudioMode();
                    currentMode = Configure.audioManager.getMode();
                    log.E("获取音频焦点.....currentMode:" + currentMode);
                    // activity is null when this is reached through a path other than initAudio.
                    // In that case the volume keys stay bound to the default stream.
                    if (activity != null) {
                        //设置调整media模式 自动捕获是哪个音量模式。在会议中不能调节音量模式，媒体声音的时候
                        activity.setVolumeControlStream(
                                Configure.AudioStreamModel.STREAM_Model);
                    }
                    // Integer division picks the starting level. A stream maximum of 15 gives
                    // 15/2+1 = 8, and a maximum of 7 gives 3+1 = 4.
                    currentColume = (Configure.audioManager.getStreamMaxVolume(
                            Configure.AudioStreamModel.STREAM_Model) / 2) + 1;
                    log.E("音频申请成功.....requestAudioFoucs....currentColume:"
                            + currentColume + " isBluetoothEnable : " + isBluetoothEnable);
                    Configure.audioManager.setStreamVolume(
                            Configure.AudioStreamModel.STREAM_Model, currentColume, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOutputDeviceVolume(int currentVolume) {
        meetingControlService.SetOutputDeviceVolume(currentVolume);
    }
    /**
     * isMicState true mutes and false unmutes the given terminal. Each request is also written to
     * a file through StringUtil.writeToFile before the SDK call.
     */
    @Override
    public void localMicAudio(boolean isMicState, int termId) {
        if (meetingControlService == null) {
            return;
        }
        int status = -1;
        if (isMicState) {
            //静音
            log.I("LocalControlModelImpl.....localMicAudio(sdk)。。静音");
            StringUtil.writeToFile(TAG, "muteAudio....静音..TermId:" + termId);
            status = meetingControlService.muteAudio(termId);
        } else {
            //取消静音
            log.I("LocalControlModelImpl.....localMicAudio(sdk)。。取消静音");
            StringUtil.writeToFile(TAG, "unMuteAudio...取消静音..TermId:" + termId);
            status = meetingControlService.unMuteAudio(termId);
        }
        // The cached mic state changes only on success, so after a failed call getMicState still
        // reports the last confirmed state.
        if (status == 0) {
            this.micStates = isMicState;
            log.I("LocalControlModelImpl.....设置本地麦克风的状态.....micStates:" + micStates);
            ControlEvent.getInstance().localMuteBack(isMicState);
        }
    }

    /**
     * Forwards the host's force-mute request only. isForceMute is not updated here; it changes
     * only through setForceMute.
     */
    @Override
    public void allMuteOrUnForceMute(boolean isforcemute) {
        if (meetingControlService != null) {
            log.E("主持人强制静音.....allMuteOrUnForceMute(sdk)....isforcemute:" + isforcemute);
            meetingControlService.setForceMuteAudio(isforcemute);
        }
    }

    @Override
    public boolean isForceMute() {
        return isForceMute;
    }

    @Override
    public void setForceMute(boolean isForceMute) {
        this.isForceMute = isForceMute;
    }

    /**
     * The lock flag and the updateLockConfState event change only when the SDK returns 0.
     */
    @Override
    public void setlockOrUnLockConf(boolean islockconf) {
        int result = -1;
        if (meetingControlService != null) {
            log.E("主持人锁定会议(sdk).......islockconf:" + islockconf);
            result = meetingControlService.setLockOrUnLockConf(islockconf);
            if (result == 0) {
                // Assigns the field declared below the method. Java allows this because field
                // declaration order does not matter inside methods.
                this.islockconf = islockconf;
                ControlEvent.getInstance().updateLockConfState(islockconf);
                log.E("更新当前会议锁定的状态.......islockconf:" + this.islockconf);
            }
        }
    }

    //是否锁定会议
    private boolean islockconf = false;

    @Override
    public boolean isLockConfState() {
        return islockconf;
    }

    @Override
    public void setLockConfState(boolean islockconf) {
        this.islockconf = islockconf;
    }

    /**
     * Wraps one suid in a single-element list, because the SDK call takes a list of
     * DelParticipant.
     */
    @Override
    public void delParticipants(int suid) {
        if (meetingControlService != null) {
            List<DelParticipant> delPList = new ArrayList<DelParticipant>();
            DelParticipant delParticipant = new DelParticipant();
            delParticipant.setSuid(suid);
            delPList.add(delParticipant);
            log.E("锁定会议主持人移除参会人(sdk).....suid:" + suid);
            meetingControlService.delParticipants(delPList);
        }
    }

    @Override
    public void resetAudioDevice() {
        if (meetingControlService != null) {
            int status = meetingControlService.resetAudioDevice();
            if (status == 0) {
                log.E("重新音频设备（sdk）.....成功");
            }
        }
    }

    //本地会议是否录制的状态值
    private int recstate = 0;

    /**
     * A null screen list reports recordError and stops. Otherwise recstate picks the action: 0
     * starts recording, any other value stops it. recstate itself is only changed through
     * setMeetingRecord, so the caller must update it after the SDK result.
     */
    @Override
    public void setStartOrStopRecordingMeet(int masterId, List<SRMediaPScreenInfo> sRMediaPScreenInfo) {
        if (sRMediaPScreenInfo == null) {
            ControlEvent.getInstance().recordError();
            return;
        }
        if (meetingControlService != null) {
            if (recstate == 0) {
                log.E("开始会议录制(sdk).....");
                meetingControlService.startMeetingRecord(masterId, sRMediaPScreenInfo);
            } else {
                log.E("结束会议录制(sdk).....");
                meetingControlService.stopMeetingRecord(masterId, sRMediaPScreenInfo);
            }
        }
    }

    @Override
    public int getMeetingRecord() {
        return recstate;
    }

    @Override
    public void setMeetingRecord(int recstate) {
        this.recstate = recstate;
    }

    /**
     * Returns without sending if info is null, masterId is 0, or name, confId or token is empty as
     * judged by StringUtil.isEmpty.
     */
    @Override
    public void setMeetingInvite(MemberInfo info, String token, int masterId, String name,
                                 String confId, int inviteType) {
        if (info == null || masterId == 0 || StringUtil.isEmpty(name)
                || StringUtil.isEmpty(confId) || StringUtil.isEmpty(token)) {
            return;
        }
        try {
            // 新建并初始化一个邀请对象
            InviteInfo invite = new InviteInfo();
            String type = "";
            invite.setConfId(confId);
            invite.setTermName(name);
            // A member with usertype 2 is invited as a room; every other usertype is invited as a
            // participant. Either way its suid is sent as a decimal string.
            if (info.getUsertype() == 2) {
                invite.setRooms(info.getSuid() + "");
            } else {
                invite.setParticipants(info.getSuid() + "");
            }
            // inviteType 0 sends an empty message type. Any other value is sent as its decimal
            // string, for example 3 becomes "3".
            if (inviteType != 0) {
                type = inviteType + "";
            }
            invite.setMsgType(type);
            invite.setTermId(masterId);
            invite.setToken(token);
            log.E("setMeetingInvite...suid:" + info.getSuid() + " masterId:" + masterId + " termName:"
                    + name + " inviteType:" + inviteType);
            meetingServer.meetingInvite(invite);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode is restored only if the meeting changed it. SCO is stopped only on that path, and
     * only when Bluetooth was recorded as enabled.
     */
    @Override
    public void restAudio() {
        if (Configure.audioManager != null) {
            if (currentMode != defaultMode) {
                Configure.audioManager.setMode(defaultMode);
                log.E("openOrCloseSpeaker....restAudio。。。defaultMode:" + defaultMode);
                if (isBluetoothEnable) {
                    Configure.audioManager.setBluetoothScoOn(false);
                    Configure.audioManager.stopBluetoothSco();
                }
            }
            // Focus is released with the same listener that requested it.
            Configure.audioManager.abandonAudioFocus(afChangeListener);
        }
        // Nulling the shared manager makes every audio method here return early and lets the next
        // initAudio rebuild it and request focus again.
        Configure.audioManager = null;

    }

    /**
     * restAudio must run first because it needs the AudioManager and listener. The flags are then
     * reset to their defaults. islockconf, recstate and isForceMute are not reset here.
     */
    @Override
    public void clear() {
        restAudio();
        micStates = false;
        isHead = false;
        speakState = 1;
        isonSensorChanged = false;
        allMuteState = false;
        cacheLocalMic = false;
        cacheLocalSpeak = 1;
        isBluetoothEnable = false;
        isInitAudio = false;
        // Dropping the reference makes getInstance build a new object, which fetches the SDK
        // services again.
        instance = null;
        activity = null;
    }

    /**
     * Does nothing before initAudio. The SDK is told the new mode first, then the device route is
     * switched only if it differs from the current one. The localSpeakBack event fires even when
     * no switch was needed, and an exception skips the event.
     */
    @Override
    public void openOrCloseSpeaker(int speakState) {
        if (Configure.audioManager == null) {
            return;
        }
        try {
            this.speakState = speakState;
            if (meetingServer != null) {
                meetingServer.setSpeakerMode(this.speakState);
            }
            boolean speakStates = true;
            if (this.speakState == 0) {//听筒模式
                speakStates = false;
                // The live volume is saved before leaving the loudspeaker, so a later focus gain
                // restores the level the user had rather than the computed default.
                if (Configure.audioManager.isSpeakerphoneOn()) {
                    currentColume = Configure.audioManager.getStreamVolume(
                            Configure.AudioStreamModel.STREAM_Model);
                    Configure.audioManager.setSpeakerphoneOn(speakStates);
                    log.E("openOrCloseSpeaker....听筒模式..当前模式:" +
                            Configure.audioManager.getMode() + "  当前音量：" + currentColume);
                }

            } else {//外放模式
                if (!Configure.audioManager.isSpeakerphoneOn()) {
                    Configure.audioManager.setSpeakerphoneOn(speakStates);
                    log.E("openOrCloseSpeaker....外放模式...当前模式:" +
                            Configure.audioManager.getMode() + "  当前音量:" + Configure.audioManager.getStreamVolume(
                            Configure.AudioStreamModel.STREAM_Model));
                }
            }
            ControlEvent.getInstance().localSpeakBack(speakStates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the in-meeting audio mode from the API level and device model, then routes to
     * Bluetooth SCO if a Bluetooth device was reported as enabled. It is a no-op while the
     * AudioManager is null.
     */
    public void setAudioMode() {
        if (Configure.audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android5.0
            //获得当前安卓手机的型号
            String model = Build.MODEL;
            log.E("LocalControlModelImpl..当前手机的型号...model:" + model);
            // On LOLLIPOP and later, only the one model string compared here gets AUDIO_MODEL_0;
            // every other model gets AUDIO_MODEL.
            if (!StringUtil.isEmpty(model.toString()) && model.toString().equals("SM-G5700")) {
                Configure.audioManager.setMode(Configure.AudioStreamModel.AUDIO_MODEL_0);
            } else {
                Configure.audioManager.setMode(Configure.AudioStreamModel.AUDIO_MODEL);
            }
        } else {
            // Below LOLLIPOP, both branches set AUDIO_MODEL_0, so KITKAT and older releases end up
            // in the same mode.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                //android4.4
                Configure.audioManager.setMode(Configure.AudioStreamModel.AUDIO_MODEL_0);
            } else {
                //其他
                Configure.audioManager.setMode(Configure.AudioStreamModel.AUDIO_MODEL_0);
            }
        }
        log.E("LocalControlModelImpl.....isBlueConnect:"
                + isBluetoothEnable + "  getMode:" + Configure.audioManager.getMode());
        if (isBluetoothEnable) {
            openOrCloseBlue(true);
        }
    }

    /**
     * true turns SCO routing on and starts the SCO link, and false does the reverse. The calls are
     * skipped entirely while audio is not initialised.
     */
    @Override
    public void openOrCloseBlue(boolean isOpen) {
        if (Configure.audioManager == null) {
            return;
        }
        if (isOpen) {
            if (Configure.audioManager != null) {
                log.E("LocalControlModelImpl..."
                        + "" + Configure.audioManager.isBluetoothScoOn()
                        + " : " + Configure.audioManager.isBluetoothA2dpOn());
                Configure.audioManager.setBluetoothScoOn(true);
                Configure.audioManager.startBluetoothSco();
            }
        } else if (Configure.audioManager != null) {
            log.E("LocalControlModelImpl..."
                    + "" + Configure.audioManager.isBluetoothScoOn()
                    + " : " + Configure.audioManager.isBluetoothA2dpOn());
            Configure.audioManager.setBluetoothScoOn(false);
            Configure.audioManager.stopBluetoothSco();
        }
    }

    @Override
    public int getCacheLocalSpeak() {
        return cacheLocalSpeak;
    }

    @Override
    public void setCacheLocalSpeak(int cacheLocalSpeak) {
        this.cacheLocalSpeak = cacheLocalSpeak;
    }

    @Override
    public boolean getCacheLocalMic() {
        return cacheLocalMic;
    }

    @Override
    public void setCacheLocalMic(boolean cacheLocalMic) {
        this.cacheLocalMic = cacheLocalMic;
    }

    /**
     * Returns the SDK status, or -1 if the control service is missing. allMuteState follows the
     * request only on status 0.
     */
    @Override
    public int allMuteOrUnMute(boolean all_mute) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.muteAllAudio(all_mute);
        }
        if (status == 0) {
            allMuteState = all_mute;
        }
        return status;
    }

    /**
     * Raises or lowers the local hand. On status 0, ControlEvent is told through localHandUp, and
     * the status is returned either way.
     */
    @Override
    public int handUp(boolean handUp) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.handUp(handUp);
        }
        log.E("SRVideoActivity....handUp: " + status);
        if (status == 0) {
            ControlEvent.getInstance().localHandUp(handUp);
        }
        return status;
    }

    /**
     * removeTerminal, changeName and lockOrUnLockVideo only forward to the SDK and return its
     * status. They return -1 when the control service is null and update no local state.
     */
    @Override
    public int removeTerminal(int TermId) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.removeTerminal(TermId);
        }
        return status;
    }

    /**
     * On success, listeners are told the new master through refreshMaster before the status is
     * returned.
     */
    @Override
    public int setMasterId(int TermId) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.setMasterId(TermId);
        }
        if (status == 0) {
            ControlEvent.getInstance().refreshMaster(TermId);
        }
        return status;
    }

    @Override
    public int changeName(String name) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.changeName(name);
        }
        return status;
    }

    @Override
    public int lockOrUnLockVideo(int termId, boolean isLock) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.lockOrUnLock(termId, isLock);
        }
        return status;
    }

    /**
     * getSendStreamInfo and getRecvStreamInfo return nothing. They only ask the SDK for stream
     * statistics when the control service exists.
     */
    @Override
    public void getSendStreamInfo(int termId) {
        if (meetingControlService != null) {
            meetingControlService.getSendStreamInfo(termId);
        }
    }

    @Override
    public void getRecvStreamInfo(int termId) {
        if (meetingControlService != null) {
            meetingControlService.getRecvStreamInfo(termId);
        }
    }

    @Override
    public void SetUserCmdToEngine(String[] UserCmd) {
        if (meetingControlService != null) {
            meetingControlService.SetUserCmdToEngine(UserCmd);
        }
    }

    /**
     * Passes the running-status timing values straight to the meeting service. Nothing is stored
     * locally.
     */
    @Override
    public void setRunningStatusNotify(int videoTxTime, int videoRxRTime, String auxTime) {
        if (meetingServer != null) {
            meetingServer.setRunningStatusNotify(videoTxTime, videoRxRTime, auxTime);
        }
    }
    @Override
    public boolean getSensorEventStatus() {
        return isonSensorChanged;
    }

    @Override
    public void setSensorEventStatus(boolean isonSensorChanged) {
        this.isonSensorChanged = isonSensorChanged;
    }

    /**
     * The camera on or off request for the given terminal goes to the meeting service. Nothing is
     * cached locally, and no event is fired here.
     */
    @Override
    public void openOrCloseLocalCamera(boolean Open, int termId) {
        if (meetingServer == null) {
            return;
        }
        if (Open) {
            log.E("openOrCloseLocalCamera...打开本地相机(sdk)...");
            meetingServer.openCamera(termId);
        } else {
            log.E("openOrCloseLocalCamera....关闭本地相机(sdk)..");
            meetingServer.closeCamera(termId);
        }
    }

}
