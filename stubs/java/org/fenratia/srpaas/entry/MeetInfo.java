/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.MeetInfo（开始或加入会议的请求）。
 * SDK 的服务器、渲染器和设备都不在这里重建；只给平台用的选项、音频版本和令牌不保存。
 */
package org.fenratia.srpaas.entry;

public class MeetInfo {

    private String nickName;
    private String m_subject;
    private String m_confPwd;
    private boolean cameraOn;
    private boolean mute;
    private String audioenable;
    private String videoenable;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
    }

    public String getM_confPwd() {
        return m_confPwd;
    }

    public void setM_confPwd(String m_confPwd) {
        this.m_confPwd = m_confPwd;
    }

    public void setM_options(MeetingOptions m_options) {
    }

    public void setThirdAudioVersion(String thirdAudioVersion) {
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setToken(String token) {
    }

    public String getAudioenable() {
        return audioenable;
    }

    public void setAudioenable(String audioenable) {
        this.audioenable = audioenable;
    }

    public String getVideoenable() {
        return videoenable;
    }

    public void setVideoenable(String videoenable) {
        this.videoenable = videoenable;
    }
}
