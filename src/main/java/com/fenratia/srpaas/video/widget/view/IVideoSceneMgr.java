/*
 * Operations for switching and updating the meeting's video scenes: watching a share, sharing
 * one's own content, a drive mode, the gallery and a large view with a small overlay. Add methods
 * take a Context and return the View they built. Paired remove methods return the View or Views
 * they take out. Boolean queries report which scene is active. Getters expose the GLFrameRenderer
 * and GLFrameSurface objects of the large and watch views, the same types GalleryRemoteItemView
 * creates.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.model.entry.LCameraEntry;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.RenderEntry;

import java.util.List;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 视频会议视图场景管理
 */

public interface IVideoSceneMgr {
    /**
     * Returns the View built for the watch-share scene; removeWatchShareSence returns the one
     * taken out.
     */
    View addWatchShareSence(Context context);

    void changeWatchShareView();

    View removeWatchShareSence();

    void setCurrentTermId(int termId);

    void addShareOwnlabel(View addMeetingLabelView, int shareId);

    void addShareWatchlabel(View addMeetingLabelView, int shareId);

    void updatShareOwnSenceMode(int selectType, int shareId);

    boolean isShareOwnSenceMode();

    boolean isWatchShareSenceMode();

    /**
     * Builds the own-share scene from the given image list and returns its View.
     */
    View addShareOwnViewSence(Context context, List<ImageItem> selImageList);

    View removeShareOwnViewSence();

    void updateDriveMeetingStatus(int state, boolean isPreside);

    void clearData();

    boolean isDriveModeSence();

    View updateDriveModelSence(boolean isShareOpen);

    View addDriveModelSence(Context context, int mDriveMeetingShowMode);

    View removeDriveModelSence();

    boolean isGarraySenceMode();

    /**
     * Takes the full render list and returns a List of MemberInfo for the current gallery page.
     */
    List<MemberInfo> getGarrayCurPageMembers(List<MemberInfo> renderList);

    List<View> removeGalleryViewSence();

    /**
     * Returns a List of Views, not a single root, with the tile width and height given in the
     * call.
     */
    List<View> addGalleryViewSence(Context context, MemberInfo mSMemberInfo, int width, int height);

    void updateGallaryVideo(boolean visiable, int termId, int state);

    View addGarraySenceItem(MemberInfo info, int width, int height);

    /**
     * Takes the current position and total count along with the member being removed.
     */
    View removeGarraySenceItem(MemberInfo info, int termId, int current, int total);

    void changeGalaryCurItem(int cur);

    void removeLargeSenceSamllView();

    void clearLargeCamera();

    boolean isLargeSenceMode();

    void localNoImage();

    void localRender();

    void updateWatchLayout(MemberInfo smallMemberInfo, MemberInfo largeMemberInfo);

    /**
     * Builds the large scene from a display name and an image URL string.
     */
    View addLargeViewSence(Context context, String name, String imageUrl);

    View removeLargeViewSence();

    boolean isSmallVideo();

    void updateLargeNameLayout(boolean isShare);

    void changeLargeView();

    void updateLargeView(MemberInfo smallUserInfo, MemberInfo largeUserInfo);

    void moveSmallVideo(int direction);

    void isShowOrHideSmallVideo(boolean isShow, boolean isShareScreen);

    void setLargeRemoteRender(boolean isShow);

    void setLargeRemoteNoImg(boolean isShow);

    void updateLocalVideo(boolean isShare, int localShowMode, int locateTermId);

    int getSmallVideoTop();

    int getHeightSmallVideo();

    int getWidthSmallVideo();

    /**
     * Expose the large view's renderer, surface and no-image frame so callers can work on them
     * directly.
     */
    GLFrameRenderer getLargeGlFrameRenderer();

    GLFrameSurface getLargeGlFrameSurface();

    FrameLayout getLargeFrameNoImg();

    void setLarageMemberInfo(MemberInfo memberInfo);

    void moveWacthSmallVideo(int direction);

    void setSmallMemberInfo(MemberInfo memberInfo);

    void addSmallView();

    void addWatchSmallView();

    void removeWatchSmallView();

    void removeAllViews();

    void removeSmallView();

    boolean isWatchSmallVideo();

    void updateWatchVideo(boolean isShare);

    void WatchShareSmallRender();

    void WatchShareSmallNoImage();

    void backFront(boolean isFront);

    /**
     * Renderer and surface getters for the small watch view and the shared-content view, matched
     * by name in pairs.
     */
    GLFrameSurface getWatchSmallSurface();

    GLFrameRenderer getWatchSmallRenderer();

    GLFrameSurface getWatchShareSurface();

    GLFrameRenderer getWatchShareRenderer();

    FrameLayout getWatchSmallNoImg();

    /**
     * Returns render entries for remote streams; getMyRenderEntryList returns the local camera
     * entries as LCameraEntry.
     */
    List<RenderEntry> getRenderEntryList();

    void pauseOrResumeWatchShareView(int state);

    List<LCameraEntry> getMyRenderEntryList();

    boolean isRemoveOwnShare();
}
