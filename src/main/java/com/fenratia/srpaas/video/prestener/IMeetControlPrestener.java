/*
 * Contract for in-meeting control of the local devices and the meeting. It covers the mic, the
 * speaker, the camera, force-mute, all-mute, conference lock, hand-up, renaming, recording state,
 * output volume and Bluetooth or headset routing. Mic and speaker each have a live getter and
 * action method, plus a separate pair for a cached value, so implementations keep two states per
 * device. Several operations return an int result rather than void.
 */
package com.fenratia.srpaas.video.prestener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.srpaas.entry.SRMediaPScreenInfo;

/**
 * Description:会议控制
 */
public interface IMeetControlPrestener {

    void resetAudioDevice();

    void initAudo(Activity context);

    boolean localMicAudio(Activity context);

    void openOrCloseLocalCamera(boolean openOrClose, int cameraType);

    int getMeetingRecord();

     void getSendStreamInfo(int dataType);

    void getRecvStreamInfo(int dataType);

    /**
     * Takes a batch of commands as a string array.
     */
    void SetUserCmdToEngine(String[] cmds);

    boolean getMicState();

    void openOrCloseLocalMicAudio(boolean micStatus);

    void setMicState(boolean micstate);

    int getSpeakState();

    void openOrCloseLocalSpeak(int speakState);

    /**
     * The cached speaker value has its own pair, separate from getSpeakState and
     * openOrCloseLocalSpeak.
     */
    void setCacheLocalSpeak(int openOrCloseSpeak);

    int getCacheLocalSpeak();


    /**
     * 设置是否强制只听主席
     * @param forceMuteAudio
     */
    void setForceMute(boolean forceMuteAudio);
    boolean isForceMute();

    void onBluetoothStatus(int status, BluetoothAdapter adapter);

    void setHeadset(boolean headset);

    void setLockConfState(boolean lockConfState);

    boolean isLockConfState();

    /**
     * The cached mic value is likewise separate from getMicState and setMicState.
     */
    boolean getCacheLocalMic();

    void setCacheLocalMic(boolean mic);

    void setRunningStatusNotify(int type,int notifyState, String notifyName);

    void localSpeak();

    void allMuteOrUnAllMute(boolean mute);

    /**
     * Sets the meeting-wide force-mute, while setForceMute and isForceMute handle the local flag.
     */
    void allMuteOrUnForceMute(boolean forceMute);

    void changeName(String oldName, int termId);

    void setlockOrUnLockConf(boolean status);

    /**
     * Raises or lowers the hand and returns an int result.
     */
    int handUp(boolean state);

    void setStreamVolme(boolean open);

    void clearData();

    void meetControl(final Activity activity, String name, MemberInfo memberInfo, boolean open);

    void setSensorEventChange(boolean flag);

    /**
     * 录制会议返回状态为1，取消录制返回状态为0
     * @param state
     * @param infoList
     */
    void setStartOrStopRecordingMeet(int state, List<SRMediaPScreenInfo> infoList);

    /**
     * 设置播放设备音量
     * @param mDeviceVolume
     */
    public void setOutputDeviceVolume(int mDeviceVolume);


}
