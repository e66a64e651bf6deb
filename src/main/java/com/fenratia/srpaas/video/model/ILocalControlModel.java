package com.fenratia.srpaas.video.model;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.srpaas.entry.SRMediaPScreenInfo;

/**
 * 关于本端控制状态的maodel
 */

public interface ILocalControlModel {


    /**
     * releaseSpeakerId names the speaker whose mute state is changed.
     */
    void mute(boolean status, int releaseSpeakerId);

    /**
     * type tells which mic operation is meant; status turns the mic on or off.
     */
    void localMicAudio(boolean status, int type);

    int getMeetingRecord();

    /**
     * 设置外放音量
     *
     * @param volume
     */
    void setOutputDeviceVolume(int volume);

    /**
     * true=全员静音,false=取消全员静音
     *
     * @param status
     */
    int allMuteOrUnMute(boolean status);

    /**
     * 录制设置
     *
     * @param enabled
     */
    void setMeetingRecord(int enabled);

    /**
     * Returns an int status code, as do the other int-returning commands here such as changeName,
     * handUp and removeTerminal.
     */
    int setMasterId(int Id);

    /**
     * The stored value is read back through isForceMute.
     */
    void setForceMute(boolean enabled);

    /**
     * status=true强制静音;false取消强制静音
     *
     * @param status
     */
    void allMuteOrUnForceMute(boolean status);

    /**
     * true=强制静音;false=取消强制静音
     */
    boolean isForceMute();


    /**
     * 设置名称
     *
     * @param newName
     */
    int changeName(String newName);

    /**
     * status = true:锁定会议;false：解锁会议
     *
     * @param status
     */
    void setlockOrUnLockConf(boolean status);

    /**
     * 返回true：为锁定会议；false：为未锁定会议
     *
     * @param
     */
    boolean isLockConfState();

    void setLockConfState(boolean islockconf);

    /**
     * 关闭或打开终端扬声器
     *
     * @param flag 扬声器开关状态
     */
    void openOrCloseSpeaker(int flag);

    /**
     * 关闭或打开蓝牙
     *
     * @param flag false：关闭；
     *             true：打开
     */
    void openOrCloseBlue(boolean flag);

    /**
     * 打开或关闭 摄像头
     *
     * @param flag 开关状态
     * @param type 前后摄像头类型
     */
    void openOrCloseLocalCamera(boolean flag, int type);


    /**
     * 举手
     *
     * @param handup
     */
    int handUp(boolean handup);


    /**
     * 蓝牙音频设备连接状态
     *
     * @param audioDevice
     * @param bluetoothAdapter
     */
    void onBluetoothStatus(int audioDevice, BluetoothAdapter bluetoothAdapter);

    /**
     * 获取蓝牙连接状态
     *
     * @return true 连接； false：断开
     */
    boolean getBluetoothStatus();


    /**
     * 获取耳机插拔状态
     *
     * @return
     */
    boolean getHeadState();

    /**
     * Resets the local control state.
     */
    void clear();

    /**
     * 传服务器user命令参数给本地
     *
     * @param extCmdLocal
     */
    void SetUserCmdToEngine(String[] extCmdLocal);

    /**
     * 初始化语音（噪音抑制，回声消除）参数
     */
    void initAudio(Activity context);

    /**
     * 重置语音参数
     */
    void restAudio();

    /**
     * 重置输出设备
     */
    void resetAudioDevice();

    /**
     * 获取麦克风状态
     *
     * @return
     */
    boolean getMicState();

    /**
     * 设置耳机插拔状态
     *
     * @param state
     */
    void setHeadState(boolean state);

    /**
     * 麦克风开关状态
     *
     * @param state true:打开;false:关闭
     */
    void setMicState(boolean state);

    /**
     * 获取当前扬声器状态
     *
     * @return 0：默认状态；1：打开
     */
    int getSpeakerState();

    /**
     * 获取发送媒体流
     *
     * @param type 0=视频流;1=音频流;2=共享流;
     */
    void getSendStreamInfo(int type);

    /**
     * 获取接受媒体流
     *
     * @param type 0=视频流;1=音频流;2=共享流;
     */
    void getRecvStreamInfo(int type);

    /**
     * 会议通知信息上报
     *
     * @param type      1=上传错误日志;2=上传用户信息给服务器（进入会议前调用）
     * @param what      错误编码
     * @param describle 错误描述
     */
    void setRunningStatusNotify(int type, int what, String describle);

    /**
     * Invites memberInfo to meeting meetingId using the given media type, description and link.
     */
    void setMeetingInvite(MemberInfo memberInfo, String from, int mediaType, String description, String linkUrl, int meetingId);

    /**
     * 删除与会者
     *
     * @param termdId
     */
    void delParticipants(int termdId);

    /**
     * 加锁或解锁视频
     *
     * @param termId 终端id
     * @param isLock true加锁；false解锁；
     */
    int lockOrUnLockVideo(int termId, boolean isLock);

    /**
     * 删除终端
     *
     * @param termId
     */
    int removeTerminal(int termId);

    /**
     * 获取音频被打截取的文件流大小
     */
    int getCacheLocalSpeak();

    /**
     * 设置音频被打开时截取的文件流大小
     */
    void setCacheLocalSpeak(int size);

    /**
     * A stored mic state kept apart from the live state set by setMicState.
     */
    boolean getCacheLocalMic();

    void setCacheLocalMic(boolean state);

    /**
     * 开始/结束录制 单路会议
     *
     * @param type           录制类型
     * @param srMediaPScreen 屏参
     */
    void setStartOrStopRecordingMeet(int type, List<SRMediaPScreenInfo> srMediaPScreen);

    /**
     * type picks which audio stream volume setting is applied.
     */
    void setStreamVolme(boolean type);

    /**
     *获取传感器状态
     * @return
     */
    boolean getSensorEventStatus();

    /****
     * 系列的传感器状态
     * @param state true：开启；false：关闭
     */
    void setSensorEventStatus(boolean state);
}
