/*
 * Keeps the layout state of the video scene in one shared object: the scene mode, which terminal
 * ids fill the large and small views, whose share is being watched, the local share id,
 * full-screen status, the last speaker and the sorted member list for the gallery view. Every
 * member is a plain getter or setter except clearData, which zeroes most fields and drops the
 * singleton so the next getInstance starts from defaults.
 */
package com.fenratia.srpaas.video.model.impl;

import com.fenratia.srpaas.video.model.IVideoSenceModel;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

public class VideoSenceModelImpl implements IVideoSenceModel {

    /**
     * Created on the first getInstance call and set to null by clearData.
     */
    private static VideoSenceModelImpl instance;
    private List<MemberInfo> memberInfoList;
    /**
     * 0 is both the starting value and the value clearData resets it to.
     */
    private int senceMode = 0;
    private int largeModeTermId = 0;//大画面id
    private int smallModeTermId = 0;//小画面id
    private int duoTermId = 0;//观看其他人分享
    private int masterId = 0;//观看小画面的id
    private int currentTermId = 0;//当前分享屏幕与摄像头的id
    private boolean isScreenStatus = false;//是否全屏模式
    /**
     * Read and written through getLargeSpeakId and setLargeSpeakId.
     */
    private int speakCanceId = 0; // 多人会议记录上次讲话者
    private int currentSpeakId = 0;//当前讲话者ID

    public static synchronized VideoSenceModelImpl getInstance() {
        if (instance == null) {
            instance = new VideoSenceModelImpl();
        }
        return instance;
    }

    @Override
    public int getVideoSenceMode() {
        return senceMode;
    }

    @Override
    public void setVideoSenceMode(int senceMode) {
        this.senceMode = senceMode;
    }

    @Override
    public int getLargeTermId() {
        return largeModeTermId;
    }

    /**
     * Stores the id that getLargeTermId returns.
     */
    @Override
    public void setLarageTermId(int termId) {
        this.largeModeTermId = termId;
    }

    @Override
    public int getLargeSpeakId() {
        return speakCanceId;
    }

    @Override
    public void setLargeSpeakId(int speakerId) {
        this.speakCanceId = speakerId;
    }

    @Override
    public int getSmallTermId() {
        return smallModeTermId;
    }

    @Override
    public void setSmallTermId(int termId) {
        this.smallModeTermId = termId;
    }

    /**
     * currentTermId and isScreenStatus keep their values on this object. The new object built by
     * the next getInstance starts them at their defaults.
     */
    @Override
    public void clearData() {
        senceMode = 0;
        smallModeTermId = 0;
        largeModeTermId = 0;
        speakCanceId = 0;
        currentSpeakId = 0;
        duoTermId = 0;
        masterId = 0;
        if (memberInfoList != null) {
            memberInfoList.clear();
            // After this step the field is null, so getGalleryTermIdSortList returns null until a
            // list is set again. Clearing also empties the list that a caller passed in.
            memberInfoList = null;
        }
        // Callers holding this object keep the old, reset one.
        instance = null;
    }

    @Override
    public List<MemberInfo> getGalleryTermIdSortList() {
        return memberInfoList;
    }

    @Override
    public void setGalleryTermIdSortList(List<MemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    @Override
    public int getWatchShareTermId() {
        return duoTermId;
    }

    @Override
    public void setWatchShareTermId(int duoTermId) {
        this.duoTermId = duoTermId;
    }

    @Override
    public int getWatchSmallTermId() {
        return masterId;
    }

    @Override
    public void setWatchSmallTermId(int masterId) {
        this.masterId = masterId;
    }

    @Override
    public int getOwnShareTermId() {
        return currentTermId;
    }

    @Override
    public void setOwnShareTermId(int currentTermId) {
        this.currentTermId = currentTermId;
    }

    @Override
    public boolean getScreenStatus() {
        return isScreenStatus;
    }

    @Override
    public void setScreenStatus(boolean isSreen) {
        isScreenStatus = isSreen;
    }

}
