/*
 * Coordinates the video call's screen layouts: a gallery of members, one large video with an
 * optional small window, a drive mode, sharing your own images and watching someone else's share.
 * Each add method builds a new scene object from a Context, sets that mode's flag and returns the
 * scene's view or views. Each remove method clears that flag, tidies the scene and returns its
 * view, but keeps the scene object, so later calls still reach it. Most other methods pass the
 * call to the current scene when one exists, and otherwise return null, 0 or nothing. clearData
 * drops the shared instance and every scene, so the next getInstance starts from scratch.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.model.entry.LCameraEntry;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.RenderEntry;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 视频场景控制
 */
public class ScenceControl implements IVideoSceneMgr {

    /* ------------------------------Fields--------------------------------- */
    private String TAG = ScenceControl.class.getName();
    /**
     * Shared instance, created lazily by getInstance and set back to null only by clearData.
     */
    private static ScenceControl instance;

    // 默认所有模式不显示
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * Mode flags recording which scenes are added. Each add method sets its flag and the matching
     * remove method clears it. removeAllViews clears all of them at once without touching the
     * scene objects; isGarrayModeSence is the gallery's flag.
     */
    boolean isGarrayModeSence = false;
    boolean isShareOwnModeSence = false;
    boolean isWatchShareModeSence = false;
    boolean isLargeModeSence = false;
    boolean isDriveModeSence = false;
    boolean isSmallVideo = false;
    /**
     * Cached copies of the gallery scene's lists. The two getters overwrite them with the
     * gallery's current lists, and gallery removal or clearData empties them and then sets them to
     * null.
     */
    private List<RenderEntry> renderEntryList = new ArrayList<RenderEntry>();
    private List<LCameraEntry> myRenderEntryList = new ArrayList<LCameraEntry>();
    /**
     * Current scene objects. Each add call replaces its field, and only clearData sets these
     * fields to null, so after a remove call the old scene can still be reached through the
     * getters.
     */
    private GalleryVideoSence mGalleryVideoSence;
    private ShareOwnVideoScene shareOwnVideoScene;
    private LargeVideoScene mLargeVideoScene;
    private DriveModelSence driveModelScene;
    private WatchShareVideoSence watchShareVideoSence;
    /**
     * isWatchSmallVideo tracks the small window inside the watch-share scene. isRemoveOwnShare
     * becomes true on every removeShareOwnViewSence call and is reset by addLargeViewSence or
     * clearData.
     */
    private boolean isWatchSmallVideo = false;
    private boolean isRemoveOwnShare = false;

    /**
     * Synchronized so that two threads calling for the first time at once cannot each build a
     * controller. After clearData, the next call builds a new one with every flag false.
     */
    public static synchronized ScenceControl getInstance() {
        if (instance == null) {
            instance = new ScenceControl();
        }
        return instance;
    }

    @Override
    public View addShareOwnViewSence(Context context,List<ImageItem> imageList) {
        StringUtil.writeToFile(TAG, "addShareOwnViewSence......" + "isShareOwnModeSence:"
                + isShareOwnModeSence);
        shareOwnVideoScene = new ShareOwnVideoScene(context);
        shareOwnVideoScene.setImageData(imageList);
        isShareOwnModeSence = true;
        log.I("ScenceControl..addShareOwnViewSence");
        return shareOwnVideoScene.getView();
    }

    @Override
    public void addShareOwnlabel(View view, int index) {
        if (shareOwnVideoScene != null) {
            shareOwnVideoScene.addDrawLabelLabel(view, index);
        }
    }

    /**
     * Returns null when no large scene has been added, or after clearData. After
     * removeLargeViewSence it still returns the old scene's surface, because the scene object is
     * kept.
     */
    @Override
    public GLFrameSurface getLargeGlFrameSurface() {
        if (mLargeVideoScene == null) {
            return null;
        }
        return mLargeVideoScene.getRemoteGlFrameSurface();
    }

    /**
     * Null under the same conditions as getLargeGlFrameSurface; otherwise the large scene's remote
     * renderer.
     */
    @Override
    public GLFrameRenderer getLargeGlFrameRenderer() {
        if (mLargeVideoScene == null) {
            return null;
        }
        return mLargeVideoScene.getRemoteGlFrameRenderer();
    }

    @Override
    public void addShareWatchlabel(View view, int index) {
        if (watchShareVideoSence != null) {
            watchShareVideoSence.addDrawLabelLabel(view, index);
        }
    }

    @Override
    public void updateLargeView(MemberInfo lastMemberInfo, MemberInfo currentMemberInfo) {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.updateLayout(lastMemberInfo, currentMemberInfo);
        }
    }

    /**
     * Both local image toggles act only while the large mode flag is set. After
     * removeLargeViewSence they do nothing, even though the scene object still exists.
     */
    @Override
    public void localNoImage() {
        if (mLargeVideoScene != null && isLargeModeSence) {
            mLargeVideoScene.setNoImageVisible();
        }
    }

    @Override
    public void localRender() {
        if (mLargeVideoScene != null && isLargeModeSence) {
            mLargeVideoScene.setNoImageDisVisible();
        }
    }

    @Override
    public void updateDriveMeetingStatus(int state, boolean isPreside) {
        if(driveModelScene == null){
            return;
        }
        driveModelScene.updateDriveMeetingStatus(state,isPreside);
    }

    /**
     * Passes the new orientation and pixel size on to the large scene; does nothing if no large
     * scene exists.
     */
    @Override
    public void updateLocalVideo(boolean isLand , int width,int height) {
        log.E("setRequestedOrientation..updateLocalVideo...横竖屏切换时view的更新..." + "isLand:" +isLand+" "+"widthPixels:" +width+" "+"heightPixels:" +height);
        if (mLargeVideoScene == null) {
            return;
        }
        mLargeVideoScene.updateLocalVideo(isLand,width,height);
    }

    @Override
    public void updateWatchVideo(boolean screenStatus) {
        log.E("setRequestedOrientation..updateWatchVideo...横竖屏切换时view的更新.." + screenStatus);
        if (watchShareVideoSence == null) {
            return;
        }
        watchShareVideoSence.updateWatchVideo(screenStatus);
    }

    /**
     * The screen status and pixel size go to the gallery scene's updateLocalVideo; does nothing
     * without a gallery.
     */
    @Override
    public void updateGallaryVideo(boolean screenStatus, int widthPixels, int heightPixels) {
        log.E("setRequestedOrientation..updateGallaryVideo...横竖屏切换时view的更新.." + "screenStatus:" + screenStatus);
        if (mGalleryVideoSence == null) {
            return;
        }
        mGalleryVideoSence.updateLocalVideo(screenStatus, widthPixels, heightPixels);
    }

    @Override
    public View removeShareOwnViewSence() {
        log.I("ScenceControl..removeShareOwnViewSence...");
        isRemoveOwnShare = true;
        if (shareOwnVideoScene == null) {
            return null;
        }
        isShareOwnModeSence = false;
        log.I("ScenceControl..removeShareOwnViewSence");
        shareOwnVideoScene.removeShare();
        return shareOwnVideoScene.getView();
    }

    @Override
    public View addLargeViewSence(Context context, String confId, String memberId) {
        StringUtil.writeToFile(TAG, "addLargeViewSence....." + "isLargeModeSence:" + isLargeModeSence+" "+("confId:"+confId));
        mLargeVideoScene = new LargeVideoScene(context);
        mLargeVideoScene.setCurrentMemberInfo(confId, memberId);
        isLargeModeSence = true;
        isRemoveOwnShare = false;
        return mLargeVideoScene.getView();
    }

    @Override
    public View removeLargeViewSence() {
        if (mLargeVideoScene == null) {
            return null;
        }
        isLargeModeSence = false;
        mLargeVideoScene.clearData();
        removeSmallView();
        log.I("ScenceControl..removeLargeViewSence");
        return mLargeVideoScene.getView();
    }

    @Override
    public View addDriveModelSence(Context context,int term) {
        StringUtil.writeToFile(TAG, "addDriveModelSence...." + "isDriveModeSence:" + isDriveModeSence+" "+ "currentTermId:"+term);
        driveModelScene = new DriveModelSence(context);
        driveModelScene.setCurrentMemberInfo(term);
        isDriveModeSence = true;
        return driveModelScene.getView();
    }

    @Override
    public View removeDriveModelSence() {
        if (driveModelScene == null) {
            return null;
        }
        isDriveModeSence = false;
        driveModelScene.clearData();
        return driveModelScene.getView();
    }

    @Override
    public View updateDriveModelSence(boolean info) {
        if(driveModelScene == null){
            return null;
        }
        driveModelScene.setUpDate(info);
        return driveModelScene.getView();
    }

    @Override
    public boolean isDriveModeSence() {
        return isDriveModeSence;
    }

    @Override
    public View addWatchShareSence(Context context) {
        StringUtil.writeToFile(TAG, "addWatchShareSence...." + "isWatchShareModeSence:" + isWatchShareModeSence);
        // Any previous watch-share scene is replaced. A small window added to the old scene is not
        // removed here, and isWatchSmallVideo keeps its old value.
        watchShareVideoSence = new WatchShareVideoSence(context);
        isWatchShareModeSence = true;
        log.I("ScenceControl..addWatchShareSence");
        return watchShareVideoSence.getView();
    }

    @Override
    public View removeWatchShareSence() {
        if (watchShareVideoSence == null) {
            return null;
        }
        isWatchShareModeSence = false;
        // Also drops the small window through removeWatchSmallView, which resets
        // isWatchSmallVideo.
        removeWatchSmallView();
        log.I("ScenceControl..removeWatchShareSence");
        return watchShareVideoSence.getView();
    }

    @Override
    public void addWatchSmallView() {
        // The flag is set only after the scene has added the small view. With no watch-share scene
        // the method returns early and the flag stays as it was.
        StringUtil.writeToFile(TAG, "addWatchSmallView....." +"isWatchSmallVideo:" + isWatchSmallVideo);
        if (watchShareVideoSence == null) {
            return;
        }
        watchShareVideoSence.addShareSmallView();
        isWatchSmallVideo = true;
        log.I("ScenceControl..addWatchSmallView");
    }

    @Override
    public void removeWatchSmallView() {
        if (watchShareVideoSence == null) {
            return;
        }
        isWatchSmallVideo = false;
        watchShareVideoSence.removeShareSmallView();
        log.I("ScenceControl..removeWatchSmallView");
    }

    @Override
    public boolean isWatchSmallVideo() {
        return isWatchSmallVideo;
    }

    @Override
    public GLFrameRenderer getWatchSmallRenderer() {
        if (watchShareVideoSence == null) {
            return null;
        }
        return watchShareVideoSence.getWatchSmallRenderer();
    }

    @Override
    public GLFrameSurface getWatchSmallSurface() {
        if (watchShareVideoSence == null){
            return null;
        }
        return watchShareVideoSence.getWatchSmallSurface();
    }

    @Override
    public GLFrameSurface getWatchShareSurface() {
        if (watchShareVideoSence == null) {
            return null;
        }
        return watchShareVideoSence.getWatchShareSurface();
    }

    @Override
    public GLFrameRenderer getWatchShareRenderer() {
        if (watchShareVideoSence == null) {
            return null;
        }
        return watchShareVideoSence.getWatchShareRenderer();
    }

    /**
     * Passes a key code to move the small watch window; does nothing without a watch-share scene.
     */
    @Override
    public void moveWacthSmallVideo(int keycode) {
        if (watchShareVideoSence == null){
            return;
        }
        watchShareVideoSence.moveWacthSmallView(keycode);
    }

    @Override
    public boolean isWatchShareSenceMode() {
        if(!isWatchShareModeSence){
            isWatchSmallVideo = false;
        }
        return isWatchShareModeSence;
    }

    @Override
    public void moveSmallVideo(int keyCode) {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.moveSmallView(keyCode);
        }
    }

    @Override
    public void addSmallView() {
        StringUtil.writeToFile(TAG, "addSmallView...."+"isSmallVideo:"+isSmallVideo);
        if (mLargeVideoScene == null) {
            return;
        }
        mLargeVideoScene.addSmallView();
        isSmallVideo = true;
    }

    @Override
    public void removeSmallView() {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.removeSmallView();
            isSmallVideo = false;
        }
    }

    @Override
    public boolean isShareOwnSenceMode() {
        return isShareOwnModeSence;
    }

    @Override
    public boolean isLargeSenceMode() {
        return isLargeModeSence;
    }

    @Override
    public boolean isGarraySenceMode() {
        return isGarrayModeSence;
    }

    @Override
    public boolean isSmallVideo() {
        return isSmallVideo;
    }

    @Override
    public void removeAllViews() {
        isSmallVideo = false;
        isGarrayModeSence = false;
        isLargeModeSence = false;
        isWatchShareModeSence = false;
        isShareOwnModeSence = false;
        isDriveModeSence = false;
        isWatchSmallVideo = false;
    }

    @Override
    public List<View> removeGalleryViewSence() {
        if (mGalleryVideoSence == null) {
            return null;
        }
        isGarrayModeSence = false;
        mGalleryVideoSence.clearData();
        clearRenderEntryList();
        clearMyRenderEntryList();
        log.D("ScenceControl...removeGalleryViewSence");
        return mGalleryVideoSence.getView();
    }

    @Override
    public List<RenderEntry> getRenderEntryList() {
        if (mGalleryVideoSence == null) {
            return null;
        }
        renderEntryList = mGalleryVideoSence.getRenderEntryList();
        return renderEntryList;
    }

    @Override
    public int getHeightSmallVideo() {
        if (mLargeVideoScene != null && mLargeVideoScene.getSmallVideo() != null) {
            return mLargeVideoScene.getSmallVideo().getHeight();
        }
        return 0;
    }

    @Override
    public int getWidthSmallVideo() {
        if (mLargeVideoScene == null || mLargeVideoScene.getSmallVideo() == null) {
            return 0;
        }
        return mLargeVideoScene.getSmallVideo().getWidth();
    }

    @Override
    public List<LCameraEntry> getMyRenderEntryList() {
        if (mGalleryVideoSence == null) {
            return null;
        }
        myRenderEntryList = mGalleryVideoSence.getMyRenderEntryList();
        return myRenderEntryList;
    }

    @Override
    public void setLarageMemberInfo(MemberInfo info) {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.setLarageMemberInfo(info);
        }
    }

    @Override
    public void setSmallMemberInfo(MemberInfo info) {
        if (mLargeVideoScene != null) {
            if(info == null){
                removeSmallView();
            }
            mLargeVideoScene.setSmallMemberInfo(info);
        }
    }

    @Override
    public void setCurrentTermId(int term) {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.setCurrentId(term);
        }
    }

    @Override
    public List<View> addGalleryViewSence(Context context, MemberInfo info, int firstloadMember, int members) {
        StringUtil.writeToFile(TAG, "addGalleryViewSence...." + "isGarrayModeSence:"+isGarrayModeSence
                +" "+ "sortListSize:"+firstloadMember+" "+"pageNum:"+members);
        log.E("ScenceControl...."+"addGalleryViewSence..isGarrayModeSence:"+isGarrayModeSence
            +" "+ "sortListSize:"+firstloadMember+" "+"pageNum:"+members);
        mGalleryVideoSence = new GalleryVideoSence(context, info);
        mGalleryVideoSence.setData(info, firstloadMember, members);
        isGarrayModeSence = true;
        return mGalleryVideoSence.getView();
    }

    @Override
    public View addGarraySenceItem(MemberInfo info, int pagcount, int memeberCount) {
        if (mGalleryVideoSence == null){
            return null;
        }
        View mView = mGalleryVideoSence.addGarraySenceItem(info, pagcount, memeberCount);
        log.E("ScenceControl...."+"addGarraySenceItem");
        return mView;
    }

    @Override
    public View removeGarraySenceItem(MemberInfo info, int pagcount, int memeberCount, int curgravity) {
        if(mGalleryVideoSence == null){
            return null;
        }
        View mView =  mGalleryVideoSence.removeGarraySenceItem(info,pagcount,memeberCount,curgravity);
        log.E("ScenceControl...."+"removeGarraySenceItem");
        return mView;
    }

    @Override
    public void changeGalaryCurItem(int pagecount) {
        if (mGalleryVideoSence == null) {
            return;
        }
        mGalleryVideoSence.changeGalaryCurItem(pagecount,true);
    }

    @Override
    public List<MemberInfo> getGarrayCurPageMembers(List<MemberInfo> list) {
        if (mGalleryVideoSence == null) {
            return null;
        }
        return mGalleryVideoSence.getCurrentPageMemberList(list);
    }

    @Override
    public void backFront(boolean isfront) {
        if (mLargeVideoScene != null) {
            mLargeVideoScene.backFront(isfront);
        }
    }

    /**
     * Sets the member shown as the shared content; does nothing without a watch-share scene.
     */
    public void setWatchShareMemberInfo(MemberInfo currentWacthShareMemberInfo) {
        if (watchShareVideoSence == null) {
            return;
        }
        watchShareVideoSence.setWatchShareMemberInfo(currentWacthShareMemberInfo);
    }

    /**
     * Sets the member shown in the small watch window; does nothing without a watch-share scene.
     */
    public void setWatchSmallMemberInfo(MemberInfo currentWacthShareMemberInfo) {
        if(watchShareVideoSence == null){
            return;
        }
        watchShareVideoSence.setWatchSmallMemberInfo(currentWacthShareMemberInfo);
    }

    @Override
    public void WatchShareSmallNoImage() {
        if(watchShareVideoSence != null && isWatchSmallVideo){
            watchShareVideoSence.setNoImageVisible();
        }
    }

    @Override
    public void WatchShareSmallRender() {
        if(watchShareVideoSence != null && isWatchSmallVideo){
            watchShareVideoSence.setNoImageDisVisible();
        }
    }

    @Override
    public void updatShareOwnSenceMode(int widthPixels, int heightPixels) {
        if (shareOwnVideoScene == null) {
            return;
        }
        log.E("setRequestedOrientation....updatShareOwnSenceMode...横竖屏切换时view的更新");
        shareOwnVideoScene.updateScreen(widthPixels,heightPixels);
    }

    @Override
    public void changeLargeView() {
        if(mLargeVideoScene == null){
            return;
        }
        mLargeVideoScene.changeLargeView();
    }

    @Override
    public void changeWatchShareView() {
        if(watchShareVideoSence == null){
            return;
        }
        watchShareVideoSence.changeWatchShareView();
    }

    @Override
    public void updateWatchLayout(MemberInfo lastMemberInfo, MemberInfo currentMemberInfo) {
        if(watchShareVideoSence == null){
            return;
        }
        watchShareVideoSence.updateWatchLayout(lastMemberInfo,currentMemberInfo);
    }

    @Override
    public void pauseOrResumeWatchShareView(int status) {
        if (watchShareVideoSence == null) {
            return;
        }
        watchShareVideoSence.pauseOrResumeWatchShareView(status);
    }

    @Override
    public void setLargeRemoteNoImg(boolean isBeCloseVideo) {
        if(mLargeVideoScene != null && isLargeModeSence){
            mLargeVideoScene.setLargeRemoteNoImg(isBeCloseVideo);
        }
    }

    @Override
    public void setLargeRemoteRender(boolean status) {
        if(mLargeVideoScene != null && isLargeModeSence){
            mLargeVideoScene.setLargeRemoteRender(status);
        }
    }

    @Override
    public FrameLayout getWatchSmallNoImg() {
        if(watchShareVideoSence == null){
            return null;
        }
        return watchShareVideoSence.getWatchSmallNoImg();
    }

    @Override
    public FrameLayout getLargeFrameNoImg() {
        if(mLargeVideoScene == null){
            return null;
        }
        return mLargeVideoScene.getLargeFrameNoImg();
    }

    @Override
    public void clearLargeCamera() {
        if(mLargeVideoScene == null){
            return;
        }
        mLargeVideoScene.clearLargeCamera();
    }

    @Override
    public void updateLargeNameLayout(boolean isShareFullScreen) {
        if(mLargeVideoScene == null){
            return;
        }
        mLargeVideoScene.updateLargeNameLayout(isShareFullScreen);
    }

    @Override
    public int getSmallVideoTop() {
        if(mLargeVideoScene == null){
            return 0;
        }
        return mLargeVideoScene.getSmallVideoTop();
    }

    @Override
    public void isShowOrHideSmallVideo(boolean isShow, boolean isLayout) {
        if(mLargeVideoScene == null){
            return;
        }
        mLargeVideoScene.isShowOrHideSmallVideo(isShow,isLayout);
    }

    @Override
    public void removeLargeSenceSamllView() {
        if(mLargeVideoScene == null){
            return;
        }
        mLargeVideoScene.removeSmallLayout();
    }

    @Override
    public boolean isRemoveOwnShare() {
        return isRemoveOwnShare;
    }

    @Override
    public void clearData() {
        instance = null;
        clearRenderEntryList();
        clearMyRenderEntryList();
        driveModelScene = null;
        watchShareVideoSence = null;
        mLargeVideoScene = null;
        mGalleryVideoSence = null;
        shareOwnVideoScene = null;
        isRemoveOwnShare = false ;
        log = null;
        TAG = "";
    }

    /**
     * A list that is already null or empty is left as it is. A non-empty list is emptied and the
     * field set to null, so the cache can end up either empty or null.
     */
    private void clearRenderEntryList() {
        if (renderEntryList == null || renderEntryList.size() <= 0) {
            return;
        }
        renderEntryList.clear();
        renderEntryList = null;
    }

    private void clearMyRenderEntryList() {
        if (myRenderEntryList == null || myRenderEntryList.size() <= 0) {
            return;
        }
        myRenderEntryList.clear();
        myRenderEntryList = null;
    }
}
