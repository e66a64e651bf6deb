/*
 * Describes one conference participant for the UI: identity fields from the SDK's terminal data
 * plus flags for camera, mute, raised hand, online, host, self, sharing and speaking. Sorting
 * looks only at the boxed order field, so a sorted list puts lower order values first and two
 * members with equal order compare as equal whatever their other fields hold.
 */
package com.fenratia.srpaas.video.model.entry;

/**
 * 参会人：SDK 终端信息加上界面状态，按 order 从小到大排序
 */
public class MemberInfo implements Comparable<MemberInfo> {

    private int termid;
    private String tername;
    private int suid;
    private int usertype;  // 1 用户，2 会议室设备
    private int specialtype;  // 1 投屏终端
    private int state;  // 参会人状态（如通话中）
    private int audioDeviceState;  // 音频设备状态
    private boolean iscamera_on;
    private boolean ismuted;
    private boolean ishandup;
    private boolean online;
    private boolean preside;  // 是否主持人
    private boolean self;  // 是否本终端
    private boolean share;  // 是否在共享
    private boolean speaking;  // 是否在说话
    /**
     * Boxed Integer starting at 0; compareTo unboxes it, so it must stay non-null or sorting
     * throws NullPointerException.
     */
    private Integer order = 0;  // 排序：越小越靠前

    public int getTermid() {
        return termid;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public String getTername() {
        return tername;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getSpecialtype() {
        return specialtype;
    }

    public void setSpecialtype(int specialtype) {
        this.specialtype = specialtype;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAudioDeviceState() {
        return audioDeviceState;
    }

    public void setAudioDeviceState(int audioDeviceState) {
        this.audioDeviceState = audioDeviceState;
    }

    public boolean isIscamera_on() {
        return iscamera_on;
    }

    public void setIscamera_on(boolean iscamera_on) {
        this.iscamera_on = iscamera_on;
    }

    public boolean isIsmuted() {
        return ismuted;
    }

    public void setIsmuted(boolean ismuted) {
        this.ismuted = ismuted;
    }

    public boolean isIshandup() {
        return ishandup;
    }

    public void setIshandup(boolean ishandup) {
        this.ishandup = ishandup;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isPreside() {
        return preside;
    }

    public void setPreside(boolean preside) {
        this.preside = preside;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public int compareTo(MemberInfo another) {
        // Compares by order alone: a member with order 2 against one with order 5 gives a negative
        // result, so the first is placed ahead; equal orders give 0.
        return getOrder().compareTo(another.getOrder());
    }
}
