/*
 * Builds a two-pane video layout in which a big frame and a small frame, inflated from a layout
 * resource, each hold either the local camera preview (a GalleryCameraView wired into an
 * LCameraEntry) or a remote GL stream (a GalleryItemView wired into a RenderEntry). bigStatus and
 * smallStatus record what each pane holds, and every later call branches on them. updateLayout
 * compares member term ids with currentTermId to pick local or remote for each pane, always
 * tearing down old pane content before adding new. The member setters then push names, ids and
 * mute icons into whichever entry the status points at. Local mute notifications from ControlEvent
 * are moved onto mHandler's thread, and clearData unregisters the scene and drops its references.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srpaas.capture.render.CameraGLSurfaceView;
import com.srpaas.capture.render.CameraRender;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.model.entry.LCameraEntry;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.RenderEntry;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * The View itself draws nothing; callers place the inflated tree returned by getView. The instance
 * registers as a ControlEvent observer while it is being constructed and stays registered until
 * clearData.
 */
public class LargeVideoScene extends View implements Observer {
    private static final String TAG = LargeVideoScene.class.getName();
    /**
     * Root of the inflated layout that holds both panes; getView returns this rather than the
     * scene itself.
     */
    private View marstView;
    private FrameLayout bigLayout;
    private FrameLayout smallLayout;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Values stored in bigStatus (LARGE_*) and smallStatus (SMALL_*); -1 marks a pane with no
     * tracked content.
     */
    private final int LARGE_IS_LOCAL = 1;
    private final int LARGE_IS_REMOTE = 2;
    private final int SMALL_IS_LOCAL = 3;
    private final int SMALL_IS_REMOTE = 4;
    private String confId;
    /**
     * Label fallback: updateLocalLayout shows nickName and currentTermId on a local pane when no
     * MemberInfo is set for it.
     */
    private String nickName;
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);

    /**
     * Screen size and density are read once in init and used to pick the small pane's initial
     * shape; setSmallWH reuses density after rotation.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    private float density;

    /**
     * At most one entry per pane and per source is meaningful at a time. The remove methods null
     * the entry that matches the pane's status, and the add methods replace it through the
     * item-view callbacks.
     */
    private LCameraEntry localSmallEntry = null;
    private LCameraEntry localLargeEntry = null;
    private RenderEntry remoteSmallEntry = null;
    private RenderEntry remoteLargeEntry = null;
    /**
     * Layout params of the small pane as inflated. They are resized in init and then written back
     * to smallLayout.
     */
    private FrameLayout.LayoutParams params;

    private MemberInfo smallMemberInfo = null;
    private MemberInfo largeMemberInfo = null;
    /**
     * Term id of the local terminal, 0 until setCurrentId. A member whose term id equals it is
     * treated as local in every local-versus-remote decision.
     */
    private int currentTermId = 0;
    /**
     * Bound to the Looper of the thread that constructs the scene. Observer callbacks are posted
     * here so that view changes run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Whether the big pane's name bar should stay hidden. updateLargeNameLayout sets it, and
     * isHideLocalNameLayout and isHideRemoteNameLayout read it whenever the big pane's name layout
     * is refreshed.
     */
    private boolean isHide = false;

    public LargeVideoScene(Context context) {
        this(context, null);
    }

    public LargeVideoScene(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so each instance runs init exactly once.
     */
    public LargeVideoScene(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers the observer, inflates the layout, finds both panes and puts the local preview
     * into the big pane, which sets bigStatus to LARGE_IS_LOCAL. It then sizes the small pane from
     * the screen shape.
     */
    private void init(Context context) {
        ControlEvent.getInstance().addObserver(this);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        marstView = inflater.inflate(R.layout.sr_marst_model_layout, null);
        bigLayout = (FrameLayout) marstView.findViewById(R.id.big_layout);
        smallLayout = (FrameLayout) marstView.findViewById(R.id.small_layout);
        // The big pane starts empty here, so the removeLargeLayout call inside addLocalSence
        // returns at once and only the add step runs.
        addLocalSence(true);
        screenWidth = ParamUtil.getScreenWidth(context);
        screenHeight = ParamUtil.getScreenHeight(context);
        density = ParamUtil.getScreenDensity(context);
        // Example: a 1080 by 1920 screen has width < height, so setParamWH gets false; a 1920 by
        // 1080 screen gets true. The same flag meaning is reused by setSmallWH and
        // updateLocalVideo.
        if (params == null)
            params = (FrameLayout.LayoutParams) smallLayout.getLayoutParams();
        if (screenWidth < screenHeight) {
            ParamUtil.setParamWH(params, false, density);
        } else {
            ParamUtil.setParamWH(params, true, density);
        }
        // LayoutParams margins are in raw pixels, so this value is not scaled by density.
        params.bottomMargin = 50;
        smallLayout.setLayoutParams(params);
        // Moves smallLayout to the end of bigLayout's child drawing order, so the small pane is
        // drawn over the big video added just before.
        bigLayout.bringChildToFront(smallLayout);
    }

    /**
     * Both panes start with no status. Status changes happen only in the add and remove methods
     * and in removeSmallView.
     */
    private int bigStatus = -1;
    private int smallStatus = -1;

    /**
     * Builds a fresh GalleryCameraView on each call. The callback copies its widgets into a new
     * LCameraEntry and stores it as localLargeEntry or localSmallEntry according to isLarge. The
     * returned view still has to be added to a pane by the caller.
     */
    public View addLocalView(final boolean isLarge) {
        cameraView = new GalleryCameraView(mContext);
        cameraView.addItemView(new GalleryCameraView.getItemView() {

            @Override
            public void onItemView(FrameLayout mLayout, CameraGLSurfaceView mCameraGLSurfaceView,
                                   CameraRender mCameraRender, FrameLayout ivlayout, LinearLayout nameLayout,
                                   TextView tvTermName, TextView tvTermId, ImageView btnMicAaudio) {
                // localEntry always holds the most recently wired local entry, whichever pane it
                // went to.
                localEntry = new LCameraEntry();
                localEntry.setTermid(tvTermId);
                localEntry.setTermName(tvTermName);
                localEntry.setmLayout(mLayout);
                localEntry.setCameraGLSurfaceView(mCameraGLSurfaceView);// 本地视频
                localEntry.setCameraRender(mCameraRender);
                localEntry.setDefaultPic(ivlayout);
                localEntry.setNameLayout(nameLayout);
                localEntry.setMicAudioBtn(btnMicAaudio);
                if (isLarge) {// 大图
                    localLargeEntry = localEntry;
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..888...大本地");
                } else {// 小图
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..999...小本地");
                    localSmallEntry = localEntry;
                }
            }
        });
        return cameraView.getView();
    }

    /**
     * Most recently created local gallery view and entry; clearData drops both.
     */
    private GalleryCameraView cameraView = null;
    private LCameraEntry localEntry = null;

    /**
     * Remote counterpart of addLocalView. Each call creates a GalleryItemView and stores the
     * RenderEntry built in its callback as remoteLargeEntry or remoteSmallEntry.
     */
    public View addRemoteView(final boolean isLarge) {
        remoteView = new GalleryItemView(mContext);
        remoteView.addItemView(new GalleryItemView.getItemView() {

            @Override
            public void onItemView(GLFrameRenderer glRenderer, GLFrameSurface glSurface,
                                   LinearLayout ilayout, TextView tvTermName, TextView tvTermId,
                                   ImageView btnMicAaudio, FrameLayout master_bg, FrameLayout mRemoteNoImg) {
                remoteEntry = new RenderEntry();
                remoteEntry.setGlRenderer(glRenderer);
                remoteEntry.setGlSurface(glSurface);
                remoteEntry.setMasterBg(master_bg);
                remoteEntry.setTvTermId(tvTermId);
                remoteEntry.setBtnMicAaudio(btnMicAaudio);
                remoteEntry.setTvTermName(tvTermName);
                remoteEntry.setNameLayout(ilayout);
                remoteEntry.setRemoteNoImg(mRemoteNoImg);
                if (isLarge) {// 大图
                    remoteLargeEntry = remoteEntry;
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..666...大远端");
                } else {// 小图
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..777...小远端");
                    remoteSmallEntry = remoteEntry;
                }
            }

        });
        return remoteView.getView();
    }

    /**
     * Most recently created remote gallery view and entry; clearData drops both.
     */
    private GalleryItemView remoteView = null;
    private RenderEntry remoteEntry = null;

    // 判断当前本地是否是大屏
    public boolean isCurrentLocalLarge() {
        // Reads the stored member, not the pane status. With currentTermId still 0, a big member
        // whose term id is 0 also counts as local.
        return largeMemberInfo != null && largeMemberInfo.getTermid() == currentTermId;
    }

    // 移除大屏
    public void removeLargeLayout() {
        // Returns early when the big pane has no child, so bigStatus is left as it was in that
        // case. Otherwise it empties the pane, releases the matching entry and resets bigStatus to
        // -1.
        try {
            if (bigLayout == null || bigLayout.getChildAt(0) == null) {
                return;
            }
            bigLayout.removeAllViews();
            switch (bigStatus) {
                case LARGE_IS_LOCAL:
                    // A local pane owns a CameraRender that must be detached with removeRender
                    // before the entry is dropped. Remote entries only lose their reference here.
                    if (localLargeEntry.getCameraRender() != null) {
                        localLargeEntry.getCameraRender().removeRender();
                    }
                    localLargeEntry = null;
                    log.E("LargeVideoSceneonRender....removeLargeLayout....移出大屏是本地");
                    StringUtil.writeToFile(TAG, "removeLargeLayout....移出大屏是本地");
                    break;
                case LARGE_IS_REMOTE:
                    remoteLargeEntry = null;
                    log.E("LargeVideoSceneonRender....removeLargeLayout....移出大屏是远端");
                    StringUtil.writeToFile(TAG, "removeLargeLayout....移出大屏是远端");
                    break;
                default:
                    break;
            }
            bigStatus = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 移除小屏
    public void removeSmallLayout() {
        // Mirror of removeLargeLayout for the small pane and smallStatus.
        try {
            if (smallLayout == null || smallLayout.getChildAt(0) == null) {
                return;
            }
            smallLayout.removeAllViews();
            switch (smallStatus) {
                case SMALL_IS_LOCAL:
                    if (localSmallEntry.getCameraRender() != null) {
                        localSmallEntry.getCameraRender().removeRender();
                    }
                    localSmallEntry = null;
                    log.E("LargeVideoSceneonRender....removeSmallLayout....小屏是本地");
                    StringUtil.writeToFile(TAG, "removeSmallLayout....小屏是本地");
                    break;
                case SMALL_IS_REMOTE:
                    remoteSmallEntry = null;
                    log.E("LargeVideoSceneonRender....removeSmallLayout....小屏是远端");
                    StringUtil.writeToFile(TAG, "removeSmallLayout....小屏是远端");
                    break;
                default:
                    break;
            }
            smallStatus = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加本地预览
    private void addLocalSence(boolean isLarage) {
        try {
            if (isLarage) {
                removeLargeLayout();
            } else {
                removeSmallLayout();
            }
            view = addLocalView(isLarage);
            if (isLarage) {// 大屏显示本地预览
                bigLayout.addView(view);
                // The big surface is not a media overlay, while the small one is, so the small
                // pane's GL surface is composed above the big pane's surface. This reads the entry
                // stored by the addLocalView callback and has an effect only if that callback has
                // already run.
                setLocalSurfaceOverlay(false, localLargeEntry);
                bigStatus = LARGE_IS_LOCAL;
                StringUtil.writeToFile(TAG, "LargeVideoScene...大屏显示本地预览");
                log.E("LargeVideoSceneonRender...setLarageSmallMember.1010.创建大屏显示本地预览");
            } else {// 小屏显示本地预览
                smallLayout.addView(view);
                setLocalSurfaceOverlay(true, localSmallEntry);
                smallStatus = SMALL_IS_LOCAL;
                StringUtil.writeToFile(TAG, "LargeVideoScene...小屏显示本地预览");
                log.E("LargeVideoSceneonRender....setLarageSmallMember..11111..创建小屏显示本地预览");
                // Refreshes the cached top of the small pane after its content changes.
                getSmallSpacingToScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加远端视频
    private void addRemoteSence(boolean isLarage) {
        try {
            view = addRemoteView(isLarage);
            if (isLarage) {// 大屏显示远端视频
                removeLargeLayout();
                bigLayout.addView(view);
                setRemoteSurfaceOverlay(false, remoteLargeEntry);
                bigStatus = LARGE_IS_REMOTE;
                StringUtil.writeToFile(TAG, "LargeVideoScene...大屏显示远端视频");
                log.E("LargeVideoSceneonRender....setLarageSmallMember.1212.创建大屏显示远端视频");
            } else {// 小屏显示远端视频
                removeSmallLayout();
                smallLayout.addView(view);
                setRemoteSurfaceOverlay(true, remoteSmallEntry);
                smallStatus = SMALL_IS_REMOTE;
                StringUtil.writeToFile(TAG, "LargeVideoScene...小屏幕显示远端视频");
                log.E("LargeVideoSceneonRender....setLarageSmallMember.1313..创建小屏幕显示远端视频");
                getSmallSpacingToScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pane view created by the last addLocalSence or addRemoteSence call.
     */
    private View view = null;

    // 本地surfaceView显示层
    private void setLocalSurfaceOverlay(boolean isMediaOverlay, LCameraEntry lEntry) {
        if (lEntry != null) {// 本地surface视频
            CameraGLSurfaceView lSurfaceView = lEntry.getCameraGLSurfaceView();
            if (lSurfaceView != null) {
                lSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
            }
        }
    }

    // 远端surfaceView显示层
    private void setRemoteSurfaceOverlay(boolean isMediaOverlay, RenderEntry rEntry) {
        if (rEntry != null) {//  远端视频
            GLFrameSurface rSurfaceView = rEntry.getGlSurface();
            if (rSurfaceView != null) {
                rSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
            }
        }
    }

    // 判断当前大屏是什么
    public boolean isLargeLocal() {
        return bigStatus == LARGE_IS_LOCAL;
    }

    public boolean isLargeRemote() {
        return bigStatus == LARGE_IS_REMOTE;
    }

    public boolean isSmallLocal() {
        return smallStatus == SMALL_IS_LOCAL;
    }

    public boolean isSmallRemote() {
        return smallStatus == SMALL_IS_REMOTE;
    }

    // 判断是否是双本地
    public boolean isDoubleLocalView() {
        // Example: with currentTermId 7, members 7 and 7 give true, while members 7 and 9 give
        // false. If either member is null the result is false.
        return largeMemberInfo != null && smallMemberInfo != null && largeMemberInfo.getTermid() == smallMemberInfo.getTermid() && smallMemberInfo.getTermid() == currentTermId;
    }

    /**
     * Empties and hides the small pane and resets smallStatus. It leaves localSmallEntry,
     * remoteSmallEntry and any CameraRender untouched; only removeSmallLayout releases those.
     */
    public void removeSmallView() {
        if (smallLayout != null && smallLayout.getParent() != null) {
            smallLayout.removeAllViews();
        }
        if (smallLayout != null && smallLayout.getVisibility() != GONE) {
            smallLayout.setVisibility(GONE);
        }
        smallStatus = -1;
    }

    /**
     * Only restores visibility. Content comes back only when updateLayout or backFront adds a pane
     * again, since smallStatus stays -1 after removeSmallView.
     */
    public void addSmallView() {
        if (smallLayout != null && smallLayout.getVisibility() != VISIBLE) {
            smallLayout.setVisibility(VISIBLE);
        }
    }

    public void moveSmallView(int distance) {
    }

    private int top;

    /**
     * getTop is relative to the parent and reflects the last completed layout pass. Right after
     * addView it can still be the previous value, or 0 before the first layout.
     */
    private void getSmallSpacingToScreen() {
        if (smallLayout == null) {
            return;
        }
        int[] location = new int[2];
        smallLayout.getLocationOnScreen(location);
        top = smallLayout.getTop();
    }

    public int getSmallVideoTop() {
        return top;
    }

    /**
     * Must be called before updateLayout, because every local-versus-remote choice compares member
     * term ids with this value.
     */
    public void setCurrentId(int currentId) {
        this.currentTermId = currentId;
    }

    public View getView() {
        return marstView;
    }

    /**
     * Only nickName is read back, as the local label fallback in updateLocalLayout.
     */
    public void setCurrentMemberInfo(String confId, String nickName) {
        this.confId = confId;
        this.nickName = nickName;
    }

    public FrameLayout getSmallVideo() {
        return smallLayout;
    }

    // 设置大屏对象
    public void setLarageMemberInfo(MemberInfo info) {
        if (info == null) {
            return;
        }
        this.largeMemberInfo = info;
        updateLarageLayout();
        isHideLargeNameLayout();
    }

    // 设置小屏对象
    public void setSmallMemberInfo(MemberInfo info) {
        if (info == null) {
            return;
        }
        this.smallMemberInfo = info;
        isHideSamllNameLayout();
        updateSmallLayout();
    }

    /**
     * Two modes. If either argument is null, the stored members are not replaced, and each
     * non-null argument with a non-zero term id is placed on its pane by comparing it with
     * currentTermId. With both non-null, the members are stored and one of three arrangements is
     * chosen. Panes that already show the right source are not rebuilt, so the camera view and
     * renderer are not recreated.
     */
    public void updateLayout(MemberInfo largeInfo, MemberInfo smallInfo) {
        try {
            if (largeInfo == null || smallInfo == null) {
                log.E("LargeVideoSceneonRender...updateLayout.. isLargeLocal:" + isLargeLocal() + "  isSmallLocal:" + isSmallLocal() + "  isLargeRemote:" + isLargeRemote() + "  isSmallRemote:" + isSmallRemote());
                StringUtil.writeToFile(TAG, "VideoTestActivity...updateLayout.. isLargeLocal:" + isLargeLocal() + "  isSmallLocal:" + isSmallLocal() + "  isLargeRemote:" + isLargeRemote() + "  isSmallRemote:" + isSmallRemote());
                if (largeInfo != null) {
                    // A term id of 0 is treated as no member here, so such an argument leaves its
                    // pane unchanged.
                    if (largeInfo.getTermid() != 0 && largeInfo.getTermid() == currentTermId) {
                        if (!isLargeLocal()) {
                            log.E("LargeVideoSceneonRender...updateLayout...加入大屏本地");
                            addLocalSence(true); // 大屏显示本地预览
                        }
                    } else {
                        if (largeInfo.getTermid() != 0 && !isLargeRemote()) {
                            log.E("LargeVideoSceneonRender...updateLayout...加入大屏远端");
                            addRemoteSence(true); // 大屏显示远端
                        }
                    }
                }
                log.E("LargeVideoSceneonRender...updateLayout...小屏...smallInfo=" + smallInfo);
                if (smallInfo != null) {
                    if (smallInfo.getTermid() != 0 && smallInfo.getTermid() == currentTermId) { // 是本地
                        if (!isSmallLocal()) { // 显示本地
                            log.E("LargeVideoSceneonRender...updateLayout...小屏显示本地");
                            addLocalSence(false); // 小屏显示本地预览
                        }
                    } else {
                        if (smallInfo.getTermid() != 0 && !isSmallRemote()) {
                            log.E("LargeVideoSceneonRender...updateLayout...小屏显示远端视频");
                            addRemoteSence(false); // 小屏显示远端视频
                        }
                    }
                }
                return;
            }
            // These fields must be stored before the checks below, since isDoubleLocalView and
            // isCurrentLocalLarge read the fields, not the parameters.
            largeMemberInfo = largeInfo;
            smallMemberInfo = smallInfo;
            log.E("LargeVideoSceneonRender...updateLayout...isDoubleLocalView():" + isDoubleLocalView() + " isLargeLocal():" + isLargeLocal() + " isSmallLocal():" + isSmallLocal() + " isCurrentLarge():" + isCurrentLocalLarge() + " isLargeRemote(): " + isLargeRemote() + " bigInfo: " + largeInfo.getTermid() + " smallInfo:" + smallInfo.getTermid());
            if (isDoubleLocalView()) { // 双本地
                if (!isLargeLocal()) {
                    addLocalSence(true); // 大屏显示本地预览
                } else {
                    log.E("LargeVideoSceneonRender...大屏已经是本地视屏了");
                }
                if (!isSmallLocal()) {
                    addLocalSence(false); // 小屏显示本地预览
                } else {
                    log.E("LargeVideoSceneonRender...小屏已经是本地视屏了");
                }
            } else {
                if (isCurrentLocalLarge()) { // 大屏是本地
                    if (!isLargeLocal()) {
                        addLocalSence(true); // 大屏显示本地预览
                    }
                    if (!isSmallRemote()) {
                        addRemoteSence(false); // 小屏幕显示远端视频
                    }
                } else {
                    if (!isLargeRemote()) {
                        addRemoteSence(true); // 大屏幕显示远端视频
                    }
                    if (!isSmallLocal()) {
                        addLocalSence(false); // 小屏显示本地预览
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新大屏信息
    public void updateLarageLayout() {
        switch (bigStatus) {
            case LARGE_IS_LOCAL: // 本地
                updateLocalLayout(localLargeEntry, true);
                break;
            case LARGE_IS_REMOTE: // 远端
                updateRemoteLayout(remoteLargeEntry, true);
                break;
            default:
                break;
        }
    }

    /**
     * Without a member, a local pane shows nickName and currentTermId and hides the mic icon,
     * since updateImgMuteStatus(null, ...) sets it to GONE. The big pane keeps the term name text
     * visible. The small pane hides it and leaves the name bar to the mute rules.
     */
    private void updateLocalLayout(LCameraEntry lEntry, boolean isLarage) {
        log.E("LargeVideoScene....updateLocalLayout.....isLarge:" + isLarage);
        if (isLarage) {
            if (largeMemberInfo == null && lEntry == null) {
                return;
            }
            if (largeMemberInfo == null && lEntry != null) {
                lEntry.getTermName().setText(nickName);
                lEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, lEntry.getMicAudioBtn());
            } else if (largeMemberInfo != null && lEntry != null) {
                lEntry.getTermName().setText(largeMemberInfo.getTername().toString());
                lEntry.getTermid().setText(String.valueOf(largeMemberInfo.getTermid()));
                updateImgMuteStatus(largeMemberInfo, lEntry.getMicAudioBtn());
            }
            if (lEntry != null && lEntry.getTermName() != null) {
                if (lEntry.getTermName().getVisibility() != VISIBLE) {
                    lEntry.getTermName().setVisibility(VISIBLE);
                }
            }
        } else {
            if (smallMemberInfo == null && lEntry == null) {
                return;
            }
            if (smallMemberInfo == null && lEntry != null) {
                lEntry.getTermName().setText(nickName);
                lEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, lEntry.getMicAudioBtn());
            } else if (smallMemberInfo != null && lEntry != null) {
                lEntry.getTermName().setText(smallMemberInfo.getTername().toString());
                lEntry.getTermid().setText(String.valueOf(smallMemberInfo.getTermid()));
                updateImgMuteStatus(smallMemberInfo, lEntry.getMicAudioBtn());
            }
            if (lEntry != null && lEntry.getTermName() != null) {
                if (lEntry.getTermName().getVisibility() != GONE) {
                    lEntry.getTermName().setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Small-pane counterpart of updateLarageLayout, dispatching on smallStatus.
     */
    public void updateSmallLayout() {
        switch (smallStatus) {
            case SMALL_IS_LOCAL: // 本地
                updateLocalLayout(localSmallEntry, false);
                break;
            case SMALL_IS_REMOTE: // 远端
                updateRemoteLayout(remoteSmallEntry, false);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the local case, a remote pane has no fallback label: without a member for that pane
     * nothing is changed. The small pane also updates its name bar through
     * updateSmallRemoteMuteStatus.
     */
    private void updateRemoteLayout(RenderEntry rEntry, boolean isLarage) {
        if (isLarage) {
            if (largeMemberInfo == null || rEntry == null) {
                return;
            }
            rEntry.getTvTermName().setText(largeMemberInfo.getTername().toString());
            rEntry.getTvTermId().setText(String.valueOf(largeMemberInfo.getTermid()));
            updateImgMuteStatus(largeMemberInfo, rEntry.getBtnMicAaudio());
            if (rEntry.getTvTermName() != null) {
                if (rEntry.getTvTermName().getVisibility() != VISIBLE) {
                    rEntry.getTvTermName().setVisibility(VISIBLE);
                }
            }
        } else {
            if (smallMemberInfo == null || rEntry == null) {
                return;
            }
            rEntry.getTvTermName().setText(smallMemberInfo.getTername().toString());
            rEntry.getTvTermId().setText(String.valueOf(smallMemberInfo.getTermid()));
            updateSmallRemoteMuteStatus(smallMemberInfo, rEntry);
            updateImgMuteStatus(smallMemberInfo, rEntry.getBtnMicAaudio());
            if (rEntry.getTvTermName() != null) {
                if (rEntry.getTvTermName().getVisibility() != GONE) {
                    rEntry.getTvTermName().setVisibility(GONE);
                }
            }
        }
    }

    // 是否隐藏大屏姓名框
    public void isHideLargeNameLayout() {
        switch (bigStatus) {
            case LARGE_IS_LOCAL:// 本地
                isHideLocalNameLayout(localLargeEntry, true);
                break;
            case LARGE_IS_REMOTE:// 远端
                isHideRemoteNameLayout(remoteLargeEntry, true);
                break;
            default:
                break;
        }
    }

    /**
     * On the big pane, the name bar follows isHide. On the small pane, the bar is forced visible
     * with the term name text hidden; updateSmallRemoteMuteStatus may hide the bar again
     * afterwards.
     */
    private void isHideRemoteNameLayout(RenderEntry remoteEntry, boolean isLarage) {
        if (remoteEntry == null) {
            return;
        }
        if (isLarage) {// 大屏
            if (isHide) {
                if (remoteEntry.getNameLayout().getVisibility() != GONE) {
                    remoteEntry.getNameLayout().setVisibility(GONE);
                }
            } else {
                if (remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(VISIBLE);
                }
            }
        } else {// 小屏
            if (remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                remoteEntry.getNameLayout().setVisibility(VISIBLE);
            }
            if (remoteEntry.getTvTermName().getVisibility() != GONE) {
                remoteEntry.getTvTermName().setVisibility(GONE);
            }
        }
    }

    /**
     * On the small pane, the bar shows only while smallMemberInfo is muted, through
     * isShowLocalNameLayout, and stays hidden when no small member is set.
     */
    private void isHideLocalNameLayout(LCameraEntry lEntry, boolean isLarage) {
        log.E("LargeVideoScene...isHideLocalNameLayout...isLarge:" + isLarage + " isHide:" + isHide);
        if (lEntry == null) {
            return;
        }
        if (isLarage) {// 大屏
            if (isHide) {
                if (lEntry.getNameLayout().getVisibility() != GONE) {
                    lEntry.getNameLayout().setVisibility(GONE);
                }
            } else {
                if (lEntry.getNameLayout().getVisibility() != VISIBLE) {
                    lEntry.getNameLayout().setVisibility(VISIBLE);
                }
            }
        } else {// 小屏
            if (smallMemberInfo != null) {
                isShowLocalNameLayout(lEntry, smallMemberInfo.isIsmuted());
            } else {
                if (lEntry.getNameLayout().getVisibility() != GONE) {
                    lEntry.getNameLayout().setVisibility(GONE);
                }
            }
        }
    }

    // 是否隐藏小屏姓名框
    private void isHideSamllNameLayout() {
        switch (smallStatus) {
            case SMALL_IS_LOCAL:// 本地
                isHideLocalNameLayout(localSmallEntry, false);
                break;
            case SMALL_IS_REMOTE:// 远端
                isHideRemoteNameLayout(remoteSmallEntry, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        if (arg0 instanceof ControlEvent) {
            final ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) arg1;
            switch (cmd.type) {
                case LOACL_MUTE_CALLBACK: // 本地静音状态
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The value is stored as the member's muted flag, so true shows the
                            // audio_off icon. Each pane is updated only if its member is the local
                            // terminal. The small pane also toggles its name bar, which serves as
                            // its mute indicator.
                            boolean isMic = (boolean) cmd.data;
                            log.E("LargeVideoScene...本地麦克风....isMic:" + isMic);
                            if (largeMemberInfo != null && largeMemberInfo.getTermid() == currentTermId) {
                                largeMemberInfo.setIsmuted(isMic);
                                if (localLargeEntry != null) {
                                    updateImgMuteStatus(largeMemberInfo, localLargeEntry.getMicAudioBtn());
                                }
                            }
                            if (smallMemberInfo != null && smallMemberInfo.getTermid() == currentTermId) {
                                smallMemberInfo.setIsmuted(isMic);
                                if (localSmallEntry != null) {
                                    isShowLocalNameLayout(localSmallEntry, isMic);
                                    updateImgMuteStatus(smallMemberInfo, localSmallEntry.getMicAudioBtn());
                                }
                            }
                        }

                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * true shows the entry's name bar and false hides it; a null entry is ignored.
     */
    private void isShowLocalNameLayout(LCameraEntry lEntry, boolean isMic) {
        log.E("LargeVideoScene...isShowLocalNameLayout...isMic:" + isMic);
        if (lEntry != null) {
            if (isMic) {
                if (lEntry.getNameLayout().getVisibility() != VISIBLE) {
                    lEntry.getNameLayout().setVisibility(VISIBLE);
                }
            } else {
                if (lEntry.getNameLayout().getVisibility() != GONE) {
                    lEntry.getNameLayout().setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Picks the mic icon state. A null member hides it. A remote member whose audio device state
     * is UnExist shows audio_unfindicon whatever its mute flag. Any other remote device state, and
     * the local member, fall through to updateMuteStatus. Example: a remote member with no device
     * and muted false still shows the unfound icon.
     */
    private void updateImgMuteStatus(MemberInfo info, ImageView mAaudioImg) {
        if (mAaudioImg != null) {
            if (info == null) {
                if (mAaudioImg.getVisibility() != GONE) {
                    mAaudioImg.setVisibility(GONE);
                }
            } else {
                if (info.getTermid() != currentTermId) {
                    if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                        if (mAaudioImg.getVisibility() != VISIBLE) {
                            mAaudioImg.setVisibility(VISIBLE);
                        }
                        mAaudioImg.setBackgroundResource(R.drawable.audio_unfindicon);
                    } else {
                        if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                            updateMuteStatus(info, mAaudioImg);
                        } else {
                            updateMuteStatus(info, mAaudioImg);
                        }
                    }
                } else {
                    updateMuteStatus(info, mAaudioImg);
                }
            }
        }
    }

    /**
     * Muted shows the icon with the audio_off background; unmuted hides it with GONE.
     */
    private void updateMuteStatus(MemberInfo info, ImageView mAaudioImg) {
        if (info == null || mAaudioImg == null) {
            return;
        }
        if (info.isIsmuted()) {
            if (mAaudioImg.getVisibility() != VISIBLE) {
                mAaudioImg.setVisibility(VISIBLE);
            }
            mAaudioImg.setBackgroundResource(R.drawable.audio_off);
        } else {
            if (mAaudioImg.getVisibility() != GONE) {
                mAaudioImg.setVisibility(GONE);
            }
        }
    }

    /**
     * Tears the scene down. Observer removal comes first so no new mute callbacks are posted, but
     * runnables already queued on mHandler are not removed. The explicit removeRender calls run
     * before removeLargeLayout and removeSmallLayout. mContext is null afterwards, so panes must
     * not be built again after this call.
     */
    public void clearData() {
        ControlEvent.getInstance().deleteObserver(this);
        if (largeMemberInfo != null) {
            largeMemberInfo = null;
        }
        if (smallMemberInfo != null) {
            smallMemberInfo = null;
        }
        if (localLargeEntry != null) {
            localLargeEntry.getCameraRender().removeRender();
        }
        if (localSmallEntry != null) {
            localSmallEntry.getCameraRender().removeRender();
        }
        log.E("LargeVideoSceneonRender...1818...clearData()");
        removeLargeLayout();
        removeSmallLayout();
        cameraView = null;
        localEntry = null;
        remoteView = null;
        remoteEntry = null;
        mContext = null;
        view = null;
    }

    // 显示默认图片,隐藏surfaceview
    public void setNoImageVisible() {
        if (localSmallEntry != null) {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene...camerastatus...显示小视屏..0000");
                    smallLayout.setVisibility(VISIBLE);
                }
            }
            if (localSmallEntry.getDefaultPic().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus....本地小屏幕显示无图片");
                localSmallEntry.getDefaultPic().setVisibility(VISIBLE);
            }
            if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus....隐藏本地小屏surfaceview");
                localSmallEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
            }
        }
        if (localLargeEntry != null) {
            if (localLargeEntry.getDefaultPic().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus....本地大屏幕显示无图片");
                localLargeEntry.getDefaultPic().setVisibility(VISIBLE);
            }
            if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus....隐藏本地大屏surfaceview");
                localLargeEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
            }
        }
    }

    // 显示surfaceview,隐藏默认图片
    public void setNoImageDisVisible() {
        if (localSmallEntry != null) {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus...显示小视屏..1111");
                    smallLayout.setVisibility(VISIBLE);
                }
            }
            if (localSmallEntry.getDefaultPic().getVisibility() != GONE) {
                log.E("LargeVideoScene..camerastatus..本地小屏幕隐藏图片");
                localSmallEntry.getDefaultPic().setVisibility(GONE);
            }
            if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus...显示本地小屏surfaceview");
                localSmallEntry.getCameraGLSurfaceView().setVisibility(VISIBLE);
            }
        }
        if (localLargeEntry != null) {
            if (localLargeEntry.getDefaultPic().getVisibility() != GONE) {
                log.E("LargeVideoScene..camerastatus..本地大屏幕隐藏图片");
                localLargeEntry.getDefaultPic().setVisibility(GONE);
            }
            if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus..显示本地大屏surfaceview");
                localLargeEntry.getCameraGLSurfaceView().setVisibility(VISIBLE);
            }
        }
    }


    /**
     * isBad only decides whether the small pane and its placeholder are hidden or shown. After
     * that, both remote renderers are always stopped with stopOrStartDraw(true, false), both
     * remote surfaces are hidden, and the big pane's placeholder is shown.
     */
    public void setLargeRemoteNoImg(boolean isBad) {
        if (isBad) {
            if (smallLayout != null && smallLayout.getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus...隐藏小视屏..00000");
                smallLayout.setVisibility(INVISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getRemoteNoImg().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..远端小屏幕显示图片");
                    remoteSmallEntry.getRemoteNoImg().setVisibility(INVISIBLE);
                }
            }
        } else {
            if (smallLayout != null && smallLayout.getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus...显示小视屏..00000");
                smallLayout.setVisibility(VISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getRemoteNoImg().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus..远端小屏幕显示图片");
                    remoteSmallEntry.getRemoteNoImg().setVisibility(VISIBLE);
                }
            }
        }
        if (remoteSmallEntry != null) {
            if (remoteSmallEntry.getGlRenderer() != null) {
                remoteSmallEntry.getGlRenderer().stopOrStartDraw(true, false);
            }
            if (remoteSmallEntry.getGlSurface().getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus...隐藏远端小屏surfaceview");
                remoteSmallEntry.getGlSurface().setVisibility(INVISIBLE);
            }
        }
        if (remoteLargeEntry != null) {
            if (remoteLargeEntry.getGlRenderer() != null) {
                remoteLargeEntry.getGlRenderer().stopOrStartDraw(true, false);
            }
            if (remoteLargeEntry.getGlSurface().getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus..隐藏远端大屏surfaceview");
                remoteLargeEntry.getGlSurface().setVisibility(INVISIBLE);
            }
            if (remoteLargeEntry.getRemoteNoImg().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus..远端大屏幕显示图片");
                remoteLargeEntry.getRemoteNoImg().setVisibility(VISIBLE);
            }
        }
    }

    // 显示远端视频渲染
    public void setLargeRemoteRender(boolean isNoImgRender) {
        if (isNoImgRender) {
            if (smallLayout != null && smallLayout.getVisibility() != INVISIBLE) {
                log.E("LargeVideoScene..camerastatus...隐藏小视屏..00000");
                smallLayout.setVisibility(INVISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getGlRenderer() != null) {
                    remoteSmallEntry.getGlRenderer().stopOrStartDraw(true, false);
                }
                if (remoteSmallEntry.getGlSurface().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus...显示远端小屏surfaceview");
                    remoteSmallEntry.getGlSurface().setVisibility(INVISIBLE);
                }
            }
        } else {
            if (smallLayout != null && smallLayout.getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus...显示小视屏..00000");
                smallLayout.setVisibility(VISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getGlRenderer() != null) {
                    remoteSmallEntry.getGlRenderer().stopOrStartDraw(false, false);
                }
                if (remoteSmallEntry.getGlSurface().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus...显示远端小屏surfaceview");
                    remoteSmallEntry.getGlSurface().setVisibility(VISIBLE);
                }
            }
        }
        if (remoteSmallEntry != null) {
            if (remoteSmallEntry.getRemoteNoImg().getVisibility() != GONE) {
                log.E("LargeVideoScene..camerastatus..远端小屏幕隐藏图片");
                remoteSmallEntry.getRemoteNoImg().setVisibility(GONE);
            }
        }
        if (remoteLargeEntry != null) {
            if (remoteLargeEntry.getGlRenderer() != null) {
                remoteLargeEntry.getGlRenderer().stopOrStartDraw(false, false);
            }
            if (remoteLargeEntry.getGlSurface().getVisibility() != VISIBLE) {
                log.E("LargeVideoScene..camerastatus..显示远端大屏surfaceview");
                remoteLargeEntry.getGlSurface().setVisibility(VISIBLE);
            }
            if (remoteLargeEntry.getRemoteNoImg().getVisibility() != GONE) {
                log.E("LargeVideoScene..camerastatus..远端大屏幕隐藏图片");
                remoteLargeEntry.getRemoteNoImg().setVisibility(GONE);
            }
        }
    }

    // 获取当前显示远端的surfaceview
    public GLFrameSurface getRemoteGlFrameSurface() {
        // The big pane wins when it is remote. Example: with bigStatus LARGE_IS_LOCAL and
        // smallStatus SMALL_IS_REMOTE, the small surface is returned. null is returned when
        // neither status is remote, even if a remote entry field is still set.
        if (remoteLargeEntry == null && remoteSmallEntry == null) {
            return null;
        }
        GLFrameSurface mSurface = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            if (remoteLargeEntry != null) {
                mSurface = remoteLargeEntry.getGlSurface();
            }
        } else if (smallStatus == SMALL_IS_REMOTE) {
            if (remoteSmallEntry != null) {
                mSurface = remoteSmallEntry.getGlSurface();
            }
        }
        return mSurface;
    }

    // 获取当前显示远端的surfaceview的Renderer
    public GLFrameRenderer getRemoteGlFrameRenderer() {
        // Same selection as getRemoteGlFrameSurface, returning the renderer of the chosen entry.
        if (remoteLargeEntry == null && remoteSmallEntry == null) {
            return null;
        }
        GLFrameRenderer mRenderer = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            if (remoteLargeEntry != null) {
                mRenderer = remoteLargeEntry.getGlRenderer();
            }
        } else if (smallStatus == SMALL_IS_REMOTE) {
            if (remoteSmallEntry != null) {
                mRenderer = remoteSmallEntry.getGlRenderer();
            }
        }
        return mRenderer;
    }

    /**
     * Only true has an effect. It rebuilds the small pane as a local preview, replacing whatever
     * it showed before, including remote video, and sets smallStatus to SMALL_IS_LOCAL.
     */
    public void backFront(boolean isFront) {
        if (isFront) {
            try {
                addLocalSence(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resizes the small pane by changing its current LayoutParams object and writing it back,
     * which triggers a new layout.
     */
    private void setSmallWH(boolean change) {
        if (smallLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) smallLayout.getLayoutParams();
            if (params != null) {
                ParamUtil.setParamWH(params, change, density);
                smallLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * change selects the dimension order passed to each CameraRender: true passes the larger
     * measured side first and false the smaller. Example: a measured 360 by 640 surface gets (640,
     * 360) for true and (360, 640) for false. Measured sizes still reflect the layout before
     * setSmallWH, so ordering by size gives the renderer the requested orientation anyway. width
     * and height are only logged.
     */
    public void updateLocalVideo(boolean change, int width, int height) {
        log.E("LargeVideoScene.....setRequestedOrientation...updateLocalVideo...isScreen:" + change + " widthPixels:" + width + " heightPixels:" + height);
        StringUtil.writeToFile(TAG, "主讲人模式旋转了....isScreen:" + change);
        setSmallWH(change);
        if (localSmallEntry != null) {
            CameraGLSurfaceView mCameraGLSurfaceView = localSmallEntry.getCameraGLSurfaceView();
            CameraRender mCameraRender = localSmallEntry.getCameraRender();
            if (mCameraRender != null && mCameraGLSurfaceView != null) {
                int localWidth = mCameraGLSurfaceView.getMeasuredWidth();
                int localHeight = mCameraGLSurfaceView.getMeasuredHeight();
                log.E("LargeVideoScene....updateLocalVideo....localSmallEntry。。。 width:" + localWidth + "  height:" + localHeight);
                StringUtil.writeToFile(TAG, "主讲人模式旋转了...小视频....width:" + localWidth + "  height:" + localHeight + " isScreen:" + change);
                if (change) {
                    if (localWidth > localHeight) {
                        mCameraRender.updateLocalVideo(localWidth, localHeight);
                    } else {
                        mCameraRender.updateLocalVideo(localHeight, localWidth);
                    }
                } else {
                    if (localWidth < localHeight) {
                        mCameraRender.updateLocalVideo(localWidth, localHeight);
                    } else {
                        mCameraRender.updateLocalVideo(localHeight, localWidth);
                    }
                }
            }
        }
        if (localLargeEntry != null) {
            CameraGLSurfaceView mCameraGLSurfaceView = localLargeEntry.getCameraGLSurfaceView();
            CameraRender mCameraRender = localLargeEntry.getCameraRender();
            if (mCameraRender != null && mCameraGLSurfaceView != null) {
                int localWidth = mCameraGLSurfaceView.getMeasuredWidth();
                int localHeight = mCameraGLSurfaceView.getMeasuredHeight();
                log.E("LargeVideoScene....updateLocalVideo....localLargeEntry。。。 width:" + localWidth + "  height:" + localHeight);
                if (change) {
                    if (localWidth > localHeight) {
                        mCameraRender.updateLocalVideo(localWidth, localHeight);
                    } else {
                        mCameraRender.updateLocalVideo(localHeight, localWidth);
                    }
                } else {
                    if (localWidth < localHeight) {
                        mCameraRender.updateLocalVideo(localWidth, localHeight);
                    } else {
                        mCameraRender.updateLocalVideo(localHeight, localWidth);
                    }
                }
            }
        }
    }

    // 移动到画廊模式时，移出大小屏
    public void changeLargeView() {
        log.E("LargeVideoSceneonRender.........移到画廊模式时，移出主讲人模式大小屏");
        removeLargeLayout();
        removeSmallLayout();
    }

    // 小屏远端视频是否显示静音
    private void updateSmallRemoteMuteStatus(MemberInfo sMemberInfo, RenderEntry remoteEntry) {
        if (remoteEntry == null || sMemberInfo == null) {
            if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != GONE) {
                remoteEntry.getNameLayout().setVisibility(GONE);
            }
            return;
        }
        if (sMemberInfo.getTermid() != currentTermId) {
            if (sMemberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(VISIBLE);
                }
            } else {
                if (sMemberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                    if (sMemberInfo.isIsmuted()) {
                        if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                            remoteEntry.getNameLayout().setVisibility(VISIBLE);
                        }
                    } else {
                        if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != GONE) {
                            remoteEntry.getNameLayout().setVisibility(GONE);
                        }
                    }
                } else {
                    if (sMemberInfo.isIsmuted()) {
                        if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                            remoteEntry.getNameLayout().setVisibility(VISIBLE);
                        }
                    } else {
                        if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != GONE) {
                            remoteEntry.getNameLayout().setVisibility(GONE);
                        }
                    }
                }
            }
        } else {
            if (sMemberInfo.isIsmuted()) {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(VISIBLE);
                }
            } else {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != GONE) {
                    remoteEntry.getNameLayout().setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Needs at least one remote entry. The big area takes priority.
     */
    public FrameLayout getLargeFrameNoImg() {
        if (remoteLargeEntry == null && remoteSmallEntry == null) {
            return null;
        }
        FrameLayout remoteNoImg = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            if (remoteLargeEntry != null) {
                remoteNoImg = remoteLargeEntry.getRemoteNoImg();
            }
        } else if (smallStatus == SMALL_IS_REMOTE) {
            if (remoteSmallEntry != null) {
                remoteNoImg = remoteSmallEntry.getRemoteNoImg();
            }
        }
        return remoteNoImg;
    }

    // 清除OpenGL本地视频
    public void clearLargeCamera() {
        if (localSmallEntry != null) {
            if (localSmallEntry.getCameraRender() != null) {
                localSmallEntry.getCameraRender().clear();
            }
        }
        if (localLargeEntry != null) {
            if (localLargeEntry.getCameraRender() != null) {
                localLargeEntry.getCameraRender().clear();
            }
        }
    }

    /**
     * Stores the flag first, so later rebuilds through isHideLargeNameLayout follow it. When
     * showing, a name bar is made visible only if its term name text is non-empty. Both local and
     * remote big entries are handled if set.
     */
    public void updateLargeNameLayout(boolean isShowName) {
        this.isHide = !isShowName;
        if (localLargeEntry != null) {
            if (isShowName) {// 显示大屏姓名
                if (localLargeEntry.getTermName() != null) {
                    if (StringUtil.isEmpty(localLargeEntry.getTermName().getText().toString())) {
                        if (localLargeEntry.getNameLayout().getVisibility() != GONE) {
                            localLargeEntry.getNameLayout().setVisibility(GONE);
                        }
                    } else {
                        if (localLargeEntry.getNameLayout().getVisibility() != VISIBLE) {
                            localLargeEntry.getNameLayout().setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                if (localLargeEntry.getNameLayout().getVisibility() != GONE) {
                    localLargeEntry.getNameLayout().setVisibility(GONE);
                }
            }
        }
        if (remoteLargeEntry != null) {
            if (isShowName) {// 显示大屏姓名
                if (remoteLargeEntry.getTvTermName() != null) {
                    if (StringUtil.isEmpty(remoteLargeEntry.getTvTermName().getText().toString())) {
                        if (remoteLargeEntry.getNameLayout().getVisibility() != GONE) {
                            remoteLargeEntry.getNameLayout().setVisibility(GONE);
                        }
                    } else {
                        if (remoteLargeEntry.getNameLayout().getVisibility() != VISIBLE) {
                            remoteLargeEntry.getNameLayout().setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                if (remoteLargeEntry.getNameLayout().getVisibility() != GONE) {
                    remoteLargeEntry.getNameLayout().setVisibility(GONE);
                }
            }
        }
    }

    // 是否显示或隐藏小屏
    public void isShowOrHideSmallVideo(boolean isHide, boolean isLargeNoImg) {
        if (isHide) {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..isShowOrHideSmallVideo...隐藏小视屏..00000");
                    smallLayout.setVisibility(INVISIBLE);
                }
                if (localSmallEntry != null) {
                    if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                        log.E("LargeVideoScene..isShowOrHideSmallVideo...camerastatus.....隐藏小视屏..00000");
                        localSmallEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                    }
                }
                if (remoteSmallEntry != null) {
                    if (remoteSmallEntry.getGlSurface().getVisibility() != INVISIBLE) {
                        remoteSmallEntry.getGlSurface().setVisibility(INVISIBLE);
                    }
                }
            }
        } else {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..isShowOrHideSmallVideo...显示小视屏..00000");
                    smallLayout.setVisibility(VISIBLE);
                }
                if (localSmallEntry != null) {
                    if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                        log.E("LargeVideoScene..isShowOrHideSmallVideo...camerastatus.....显示小视屏..00000");
                        localSmallEntry.getCameraGLSurfaceView().setVisibility(VISIBLE);
                    }
                }
                if (remoteSmallEntry != null) {
                    if (remoteSmallEntry.getGlSurface().getVisibility() != VISIBLE) {
                        remoteSmallEntry.getGlSurface().setVisibility(VISIBLE);
                    }
                }
            }
        }
        // Covers both big entries at once, so whichever source the big pane shows ends in the
        // requested placeholder state.
        if (isLargeNoImg) {//显示大屏幕无图片
            if (localLargeEntry != null) {
                if (localLargeEntry.getDefaultPic().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus....本地大屏幕显示无图片");
                    localLargeEntry.getDefaultPic().setVisibility(VISIBLE);
                }
                if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus....隐藏本地大屏surfaceview");
                    localLargeEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }
            if (remoteLargeEntry != null) {
                if (remoteLargeEntry.getGlRenderer() != null) {
                    remoteLargeEntry.getGlRenderer().stopOrStartDraw(true, false);
                }
                if (remoteLargeEntry.getGlSurface().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..隐藏远端大屏surfaceview");
                    remoteLargeEntry.getGlSurface().setVisibility(INVISIBLE);
                }
                if (remoteLargeEntry.getRemoteNoImg().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus..远端大屏幕显示图片");
                    remoteLargeEntry.getRemoteNoImg().setVisibility(VISIBLE);
                }
            }
        } else {//隐藏大屏幕无图片
            if (localLargeEntry != null) {
                if (localLargeEntry.getDefaultPic().getVisibility() != GONE) {
                    log.E("LargeVideoScene..camerastatus....本地大屏幕隐藏无图片");
                    localLargeEntry.getDefaultPic().setVisibility(GONE);
                }
                if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus....显示本地大屏surfaceview");
                    localLargeEntry.getCameraGLSurfaceView().setVisibility(VISIBLE);
                }
            }
            if (remoteLargeEntry != null) {
                if (remoteLargeEntry.getGlRenderer() != null) {
                    remoteLargeEntry.getGlRenderer().stopOrStartDraw(false, false);
                }
                if (remoteLargeEntry.getGlSurface().getVisibility() != VISIBLE) {
                    log.E("LargeVideoScene..camerastatus..显示远端大屏surfaceview");
                    remoteLargeEntry.getGlSurface().setVisibility(VISIBLE);
                }
                if (remoteLargeEntry.getRemoteNoImg().getVisibility() != GONE) {
                    log.E("LargeVideoScene..camerastatus..远端大屏幕隐藏图片");
                    remoteLargeEntry.getRemoteNoImg().setVisibility(GONE);
                }
            }
        }
    }
}
