/*
 * Plain data holder for one conference: its id, password, start and end times, a nickname and the
 * subject, all kept as strings with no checking or parsing. OnGetMeetingInfoListener.onSuccess
 * passes it to callers.
 */
package com.fenratia.srpaas.video.passsdk.manages;

public class ConferenceInfo {
    private String confId;
    private String confPwd;
    /**
     * Stored exactly as given; no time format is enforced here.
     */
    private String startTime;
    private String endTime;
    private String nikeName;
    private String confSubject;//主题

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }
}
