/*
 * Contract for the video layout state: the scene mode, the terminal ids shown in the large and
 * small views, the watched small-view id, and this side's own and watched share ids. It also holds
 * the active-speaker id for the large view, a sorted gallery list of members, and a screen status
 * flag.
 */
package com.fenratia.srpaas.video.model;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

public interface IVideoSenceModel {


    void setVideoSenceMode(int videoSenceMode);

    int getVideoSenceMode();

    int getLargeTermId();

    void setLarageTermId(int largeTermId);

    int getSmallTermId();

    void setSmallTermId(int smallTermId);

    void setOwnShareTermId(int ownShareTermId);

    int getOwnShareTermId();

    void setWatchShareTermId(int sharingTermId);

    int getWatchShareTermId();

    void clearData();

    List<MemberInfo> getGalleryTermIdSortList();

    void setGalleryTermIdSortList(List<MemberInfo> galleryTermIdSortList);

    void setLargeSpeakId(int activeSpeakerId);

    int getLargeSpeakId();

    int getWatchSmallTermId();

    void setWatchSmallTermId(int watchSmallTermId);

    boolean getScreenStatus();

    void setScreenStatus(boolean screenStatus);
}
