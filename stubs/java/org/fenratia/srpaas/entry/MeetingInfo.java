/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.MeetingInfo（进入的会议，由 OnMeetPort 报告）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class MeetingInfo {

    private String m_subject;
    private String m_confId;
    private String confName;
    private String confPwd;
    private String userName;
    private String m_startTime;
    private String m_endTime;
    private String audioenable;
    private String videoenable;
    private String camaraautoenable;
    private String micautoenable;

    /** 会议号 */
    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
    }

    public String getM_confId() {
        return m_confId;
    }

    public void setM_confId(String m_confId) {
        this.m_confId = m_confId;
    }

    public String getConfName() {
        return confName;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    /** 会议创建者的名称 */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getM_startTime() {
        return m_startTime;
    }

    public void setM_startTime(String m_startTime) {
        this.m_startTime = m_startTime;
    }

    public String getM_endTime() {
        return m_endTime;
    }

    /** "1" 有音频 */
    public String getAudioenable() {
        return audioenable;
    }

    public void setAudioenable(String audioenable) {
        this.audioenable = audioenable;
    }

    /** "1" 有视频，"0" 音频会议 */
    public String getVideoenable() {
        return videoenable;
    }

    public void setVideoenable(String videoenable) {
        this.videoenable = videoenable;
    }

    /** "1" 入会后自动打开摄像头 */
    public String getCamaraautoenable() {
        return camaraautoenable;
    }

    public void setCamaraautoenable(String camaraautoenable) {
        this.camaraautoenable = camaraautoenable;
    }

    /** "1" 入会后自动打开麦克风 */
    public String getMicautoenable() {
        return micautoenable;
    }

    public void setMicautoenable(String micautoenable) {
        this.micautoenable = micautoenable;
    }
}
