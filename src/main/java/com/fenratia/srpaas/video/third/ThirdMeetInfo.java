/*
 * Mutable holder for one meeting's details (conference id, start and end times, state, user name,
 * password, invite link and type), with plain getters and setters and no validation.
 */
package com.fenratia.srpaas.video.third;

public class ThirdMeetInfo {
    private String m_confId;
    private String m_startTime;
    private String m_endTime;
    /**
     * Left at 0 until a setter is called; the code assigns no meaning to particular values.
     */
    private int m_meetState;
    /**
     * All string fields start as null, so readers must handle unset values.
     */
    private String userName;
    private String m_confPwd;
    private String invite_url;
    private int meetType;

    public String getM_confId() {
        return m_confId;
    }

    public void setM_confId(String m_confId) {
        this.m_confId = m_confId;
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

    public void setM_endTime(String m_endTime) {
        this.m_endTime = m_endTime;
    }

    public int getM_meetState() {
        return m_meetState;
    }

    public void setM_meetState(int m_meetState) {
        this.m_meetState = m_meetState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getM_confPwd() {
        return m_confPwd;
    }

    public void setM_confPwd(String m_confPwd) {
        this.m_confPwd = m_confPwd;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getMeetType() {
        return meetType;
    }

    public void setMeetType(int meetType) {
        this.meetType = meetType;
    }
}
