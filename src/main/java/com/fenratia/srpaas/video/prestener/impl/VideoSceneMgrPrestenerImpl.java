/*
 * Presenter that lays out the meeting's video scenes as pages of a ScrollLayout and decides which
 * remote streams to request for the scene on screen. The pages are the drive page first, then the
 * large (presenter) or watch-share page, then gallery pages, or else one own-share page. Scene
 * views come from the ScenceControl singleton; videoSenceModel holds the shared scene state: the
 * mode number (1 large, 2 gallery, 3 drive, 4 share, as the code's own comments label them) and
 * the term ids shown large, small and in the share views. meetVideoModel holds the members, the
 * share id and the current stream selections. Member changes go through updateVideoModeSence,
 * which reshapes the pages and then reselects streams; page swipes arrive through update() from
 * SenceModeEvent, which recomputes the mode and reselects. View work is posted to mHandler, and
 * clearData unregisters the observer and drops pending posts.
 */
package com.fenratia.srpaas.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.event.CameraEvent;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.event.SenceModeEvent;
import com.fenratia.srpaas.video.model.ICameraModel;
import com.fenratia.srpaas.video.model.ILocalControlModel;
import com.fenratia.srpaas.video.model.IMeetVideoModel;
import com.fenratia.srpaas.video.model.ISharePicModel;
import com.fenratia.srpaas.video.model.IVideoSenceModel;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.model.entry.LCameraEntry;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.RenderEntry;
import com.fenratia.srpaas.video.model.entry.SelectVideo;
import com.fenratia.srpaas.video.model.impl.CameraModelImpl;
import com.fenratia.srpaas.video.model.impl.LocalControlModelImpl;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;
import com.fenratia.srpaas.video.model.impl.SharePicModelImpl;
import com.fenratia.srpaas.video.model.impl.VideoSenceModelImpl;
import com.fenratia.srpaas.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.view.IVideoView;
import com.fenratia.srpaas.video.widget.view.PageControlView;
import com.fenratia.srpaas.video.widget.view.ScenceControl;
import com.fenratia.srpaas.video.widget.view.ScrollLayout;
import com.fenratia.srpaas.video.widget.view.VideoControlScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
	/**
	 * Written by dirveteSence before it forces the mic on, and compared with the live mic state by
	 * otherModeSenceMode, which turns the mic back off when it was off before entering drive mode.
	 */
	boolean beforeChangeSenceMicState = false;// 记录从驾驶模式切换到其他模式时的麦克风状态
	boolean beforeChangeSenceCameraState = false;// 记录从驾驶模式切换到其他模式时的摄像头状态
	/**
	 * The three SDK video-type codes put into TermInfo.setVideoType: big stream, small stream and
	 * close. The isCheck* helpers compare stored SelectVideo entries against these same values to
	 * decide whether a stream is already selected.
	 */
	int videoBigType = SRPaas.VideoType.SR_CFG_VIDEO_SIZE_360P.getValue();
	int videoSmallType = SRPaas.VideoType.SR_CFG_VIDEO_SIZE_90P.getValue();
	int closeType = SRPaas.VideoType.SR_CFG_VIDEO_CLOSE.getValue();
	private String TAG;
	/**
	 * Delay marker stored on selection entries. isSelectVideo treats an entry that is both
	 * close-type and carrying this marker as not selected, so it can be reopened; isCheckVideoOpen
	 * matches any entry carrying it.
	 */
	int delayFlag_1 = 1;
	private IVideoView videoView;
	private Context context;
	private SRLog log;
	private ScrollLayout mScrollLayout;
	private PageControlView pageControl;
	private IVideoSenceModel videoSenceModel;
	private Handler mHandler;
	private IMeetVideoModel meetVideoModel;
	private ILocalControlModel localControlModel;
	private ISharePicModel sharePicModel;
	private ICameraModel cameraModel;
	/**
	 * Screen width and height in pixels, replaced on every onConfigurationChanged. setlandscape
	 * and setVertical reorder them so the larger value is the width in landscape and the smaller
	 * in portrait, and onRender sizes the large renderer with them.
	 */
	private int sw;
	private int sh;
	/**
	 * Set by the IS_MOVE_SENCE event; while true, onConfigurationChanged also tells the scroll
	 * layout to relayout its pages for the new size.
	 */
	private boolean isScroll = false;// 监听是否是滑动一页的方法
	private List<MemberInfo> memberInfoList;
	/**
	 * True between the start and end ROTATION_CHANGE_SCREEN events; stopOrStartRender reads it to
	 * pause drawing during rotation and resume it afterwards.
	 */
	private boolean isStartOrStopRender = false;// 监听横竖屏时候的状态
	/**
	 * Scratch state shared by the stream-selection helpers. Each helper resets these before use,
	 * and a helper such as isCheckVideoOpen overwrites selectVideo and selectVideoList while a
	 * caller is using them, so their values only hold until the next helper call.
	 */
	private List<SelectVideo> selectVideoList;
	private SelectVideo selectVideo = null;
	private List<TermInfo> termList = null;
	private TermInfo termInfo = null;
	private ScenceControl mControlView;
	private VideoControlScene mControlVideoScene;

	/**
	 * Holds the watch-share renderer last resized by setVertical, so that clearData can free it.
	 */
	private GLFrameRenderer watchShareRenderer;

	public VideoSceneMgrPrestenerImpl(IVideoView videoView,ScrollLayout mScrollLayout,PageControlView pageControl,int sw,int sh,Context context){
		TAG = VideoSceneMgrPrestenerImpl.class.getName();
		log = new SRLog(TAG,Configure.LOG_LEVE);
		// Logged at error level so construction shows up at any configured log level.
		log.E("SRVideoActivity..VideoSceneMgrPrestenerImpl...........");

		this.videoView = videoView;
		this.mScrollLayout = mScrollLayout;
		this.pageControl = pageControl;
		// Links the page indicator to the scroll layout; later code refreshes the indicator
		// through setPageControl with the layout's child count and current screen.
		this.pageControl.setScroollLayout(mScrollLayout);
		this.sw = sw;
		this.sh = sh;
		// sw and sh must be stored before init, because runnables posted later by initVideoSence
		// read them.
		init(context);

	}
	/**
	 * Fetches the model and ScenceControl singletons, so every presenter instance shares their
	 * state. new Handler() binds to the looper of the calling thread, so every post made by this
	 * class runs on that thread. The observer is registered last, after every field that update()
	 * reads has been set.
	 */
	void init(Context context) {
		this.context = context;
		videoSenceModel = VideoSenceModelImpl.getInstance();
		mControlView = ScenceControl.getInstance();
		meetVideoModel = MeetVideoModelImpl.getInstance();
		localControlModel = LocalControlModelImpl.getInstance();
		sharePicModel = SharePicModelImpl.getInstance();
		cameraModel = CameraModelImpl.getInstance();
		mHandler = new Handler();
		SenceModeEvent.getInstance().addObserver(this);
	}
	@Override
	public void initVideoSence(final Context context,final String confId,final String nickName) {
		// Scene building is posted so that it runs on the handler's thread. The drive scene goes
		// in first, at index 0, and the large scene goes after it at the large-mode page index.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				log.E("SRVideoActivity...会议成功...addDriveSecnce..addLargeSence");
				StringUtil.writeToFile(TAG, "会议成功....initVideoSence...isDriveModeSence:"+mControlView.isDriveModeSence()+" isLargeSenceMode:"+mControlView.isLargeSenceMode());
				// Each guard skips a scene that ScenceControl already reports as present, so a
				// repeated call adds no duplicate page.
				if ( !mControlView.isDriveModeSence() ) {
					addDriveSecnce(context);
				}
				if ( !mControlView.isLargeSenceMode() ) {
					addLargeSence(context,confId,nickName);
				}
				//设置显示在哪页
				setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
				// True here means landscape (the code's own comment says 横屏). Only landscape needs
				// a resize, and the larger dimension is passed as the width: sw=1080, sh=1920
				// gives setlandscape(1920, 1080).
				boolean isScreenDirection = ParamUtil.getScreenOrientation(context);
				log.E("SRVideoActivity...会议成功....当前屏幕...isScreenDirection:"+isScreenDirection);
				videoSenceModel.setScreenStatus(isScreenDirection);
				if(isScreenDirection){//横屏
					if(sw > sh){
						setlandscape(sw, sh);
					}else{
						setlandscape(sh, sw);

					}
				}

			}
		});
	}



	/**
	 * 主讲人模式
	 */
	void addLargeSence(Context context,String confId,String nickName) {
		//主讲人模式
		boolean isLargeModeSence = mControlView.isLargeSenceMode();
		// Builds the large (presenter) page and inserts it at the large-mode page index. While
		// large mode is already active it rebuilds only when ScenceControl reports that the user's
		// own share was removed; otherwise it returns at once, so there is never a second large
		// page.
		StringUtil.writeToFile(TAG, "加入主讲人模式...000..isLargeModeSence:"+isLargeModeSence);
		log.E("加入主讲人模式...000..isLargeModeSence:"+isLargeModeSence);
		//已经是主讲人模式时，只有移出本人的共享时才重新加入
		if(isLargeModeSence){
			if(!mControlView.isRemoveOwnShare())return;
			log.E("移出本人的共享时加入主讲人模式......");
		}

		View largelayout = mControlView.addLargeViewSence(context,confId,nickName);
		// A null view means ScenceControl built nothing, so the layout, the current term id and
		// the mode are all left unchanged.
		if (largelayout == null) return;
		//设置当前终端
		mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
		if (largelayout != null && mScrollLayout != null) {
			// Reapplies the stored camera state to the new page. In cameraModel a true value means
			// the camera is closed, which shows the local placeholder; false shows the local
			// preview.
			isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());
			log.E("加入主讲人模式...111..isLargeModeSence:"+ mControlView.isLargeSenceMode());

			StringUtil.writeToFile(TAG, "addLargeSence....加入主讲人模式....isLargeSenceMode:"+mControlView.isLargeSenceMode());
			// ViewGroup.addView throws when the index is greater than the child count, so the page
			// is appended while the count is at or below the large-mode index. For example, with
			// only the drive page present and a count equal to that index, appending lands it
			// exactly at that index; when more pages already exist it is inserted before them.
			if (mScrollLayout.getChildCount() <= Configure.SencePage.LARGE_MODE_page) {
				StringUtil.writeToFile(TAG, "加入主讲人模式......111");
				mScrollLayout.addView(largelayout);
			} else {
				StringUtil.writeToFile(TAG, "加入主讲人模式......222");
				mScrollLayout.addView(largelayout, Configure.SencePage.LARGE_MODE_page);
			}
			// The mode switches to large (1) unless the user is on the drive page (3); the drive
			// mode must survive a rebuild of the pages behind it.
			if (videoSenceModel.getVideoSenceMode() != 3){
				videoSenceModel.setVideoSenceMode(1);
			}
		}
	}

	void removeAllView() {
		try {
			// Empties the pager and ScenceControl's own view containers. Callers such as
			// setVideoSence rebuild the scenes they need right after this, because the drive page
			// is removed too.
			mScrollLayout.removeAllViews();
			mControlView.removeAllViews();
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "*****removeAllView***NullPointerException***",e);
		}
	}

	/**
	 * 驾驶模式
	 */
	void addDriveSecnce(Context context) {
		// Audio meetings get no drive page, and removeDriveModeSence applies the same check. So in
		// an audio meeting page 0 is the large page, which is how update() maps pages.
		if ( !meetVideoModel.isAudioMeet()) {//不是语音会议
			boolean isDriveModeSence = mControlView.isDriveModeSence();
			log.E("加入驾驶模式...000..isDriveModeSence:"+isDriveModeSence);
			StringUtil.writeToFile(TAG, "加入驾驶模式...000..isDriveModeSence:"+isDriveModeSence);
			View drivelayout = mControlView.addDriveModelSence(context,meetVideoModel.getCurrentTermId());
			if (drivelayout == null) return;
			log.E("加入驾驶模式...111..isDriveModeSence:"+mControlView.isDriveModeSence());
			StringUtil.writeToFile(TAG, "加入驾驶模式......isDriveModeSence:"+ mControlView.isDriveModeSence());
			if (mScrollLayout != null) {
				StringUtil.writeToFile(TAG, "加入驾驶模式.........addDriveSecnce");
				// Index 0 keeps the drive page first; update() treats screen 0 of a video meeting
				// as drive mode.
				mScrollLayout.addView(drivelayout, 0);
			}
		}
	}

	/**
	 * 画廊模式
	 */
	void addGarraySence(Context context) {
		try {
			mControlView.isGarraySenceMode();
			// Gallery pages are built from the member list without the local user. A null list
			// adds nothing, and NullPointer or index errors thrown by the view building are logged
			// and swallowed.
			memberInfoList = meetVideoModel.getRemoveSelfMemberList();
			if (memberInfoList == null) return;
			int pageNum = meetVideoModel.getTermPageNum();
			StringUtil.writeToFile(TAG, "加入画廊模式.....pageNum:"+pageNum+" RemoveSelfMemberList:"+memberInfoList.size());
			log.E("SRVideoActivity...addGarraySence...pageNum:"+pageNum);
			// ScenceControl gets the local member, the count of the other members and the
			// terms-per-page figure, and returns one view per gallery page. Each is appended, so
			// gallery pages always come after the drive and large or share pages; update() treats
			// any screen past 1 as gallery.
			List<View> gridViewList = mControlView.addGalleryViewSence(context,meetVideoModel.getCurrentMemberInfo(),memberInfoList.size(),pageNum);
			if (gridViewList == null || mScrollLayout == null) return;
			int size = gridViewList.size();
			StringUtil.writeToFile(TAG, "加入画廊模式.....gridViewList:"+size);
			for( int i = 0;i<size ;i++){
				mScrollLayout.addView(gridViewList.get(i));
			}
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***addGarraySence***NullPointerException",e);
		} catch (IndexOutOfBoundsException e) {
			StringUtil.Exceptionex(TAG, "***addGarraySence***IndexOutOfBoundsException",e);
		}
	}

	/**
	 * 移除主讲人模式
	 */
	void removeLarageModeSence() {
		// ScenceControl drops its large scene and returns that view; if it returns null, the pager
		// is left as it is.
		View largelayout = mControlView.removeLargeViewSence();
		if (largelayout == null || mScrollLayout == null) return;
		StringUtil.writeToFile(TAG, "移除主讲模式........removeLarageModeSence");
		mScrollLayout.removeView(largelayout);
	}

	/**
	 * 移除画廊模式
	 */
	void removeGarrayModeSence() {
		try {
			// Every gallery page view that ScenceControl hands back is removed from the pager; any
			// errors are logged and not rethrown.
			List<View> gridViewList =mControlView.removeGalleryViewSence();
			if (gridViewList == null || mScrollLayout == null) return;
			int size = gridViewList.size();
			for( int i = 0;i<size ;i++){
				StringUtil.writeToFile(TAG, "移除画廊模式........i:"+i);
				mScrollLayout.removeView(gridViewList.get(i));

			}
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***removeGarrayModeSence***NullPointerException",e);
		} catch (IndexOutOfBoundsException e) {
			StringUtil.Exceptionex(TAG, "***removeGarrayModeSence***IndexOutOfBoundsException",e);
		}
	}

	/**
	 * 移除驾驶模式
	 */
	void removeDriveModeSence() {
		if ( !meetVideoModel.isAudioMeet()) {//不是语音会议
			// Skipped in audio meetings, which never add a drive page.
			View drivelayout = mControlView.removeDriveModelSence();
			if (drivelayout == null || mScrollLayout == null) return;
			StringUtil.writeToFile(TAG, "移除语音模式模式........");
			mScrollLayout.removeView(drivelayout);
		}
	}



	@Override
	public void removeAllModeSence() {
		// Removes each scene that ScenceControl reports as present: gallery, large, drive, watch
		// share and then the user's own share. If the own-share view comes back null, the method
		// simply returns, since it is the last step.
		if (mControlView == null) return;
		if (mControlView.isGarraySenceMode()) {
			removeGarrayModeSence();
		}
		if ( mControlView.isLargeSenceMode()) {
			removeLarageModeSence();
		}
		if ( mControlView.isDriveModeSence()) {
			removeDriveModeSence();
		}
		if (mControlView.isWatchShareSenceMode()) {//观看者共享模式
			removeWatchShareSence();
		}
		if (mControlView.isShareOwnSenceMode()) {
			View layout = mControlView.removeShareOwnViewSence();
			if (layout == null || mScrollLayout == null) return;
			StringUtil.writeToFile(TAG, "移除自己的共享模式.....");
			mScrollLayout.removeView(layout);
		}

	}

	//初始化视频模式
	@Override
	public void setVideoSence(final Context context,final List<MemberInfo> memberInfoList) {
		if (memberInfoList == null) return;
		try {
			// These values are read now, before posting, so the runnable works from this snapshot
			// even if the models change before it runs.
			final int videoSeneMode  = videoSenceModel.getVideoSenceMode();
			final int duoTermId = meetVideoModel.getDuoTermId();
			final int masterId = meetVideoModel.getMasterId();
			final int termId = meetVideoModel.getCurrentTermId();
			final int size = memberInfoList.size();
			log.E("SRVideoActivity...setVideoSence....duoTermId:"+duoTermId+" masterId:"+masterId+"  termId:"+termId+" videoSeneMode:"+videoSeneMode+" size: "+size);
			StringUtil.writeToFile(TAG, "入会成功后显示的视频模式（初始化）....videoSeneMode:"+videoSeneMode+" duoTermId:"+duoTermId+" masterId:"+masterId+" termId:"+termId+" size: "+size);
			// The try around this post only covers reading the models and posting; the runnable
			// itself runs later, outside it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A nonzero share id means someone is sharing. When that is the local term,
					// the share branch does nothing and only the drive page and page selection
					// below apply.
					if (duoTermId != 0) {//其他终端共享
						//共享模式
						if((duoTermId != termId)){
							// When share mode (4) is already on with others present, only the
							// small watch window is added. Otherwise every page is cleared and the
							// watch-share page is built fresh.
							if(videoSeneMode == 4 && size>1){//共享模式时，如果还有两个以上的终端,共享小窗口就加进去

								if (!mControlView.isWatchSmallVideo()) {
									addWatchSmallView();
								}
							}else{//移除其他模式，直接加入共享模式

								//首先移除以前显示的桌面模式
								removeAllView();
								//直接加入共享模式
								addWatchShareSence(context);
								//如果还有两个终端以上的，小屏显示共享窗口
								if (size > 1) {
									if(!mControlView.isWatchSmallVideo()){
										addWatchSmallView();
									}
								}
							}
							//大于两个人的时加入画廊模式
							if(size >= 3) {
								//如果加入画廊模式时，画廊模式已经存在了，移除
								if ( mControlView.isGarraySenceMode()) {
									removeGarrayModeSence();
								}
								addGarraySence(context);
							}
						}
					} else {//没有共享时
						//主讲人模式（增加小屏）
						if(videoSeneMode == 1 && size>1){
							if(!mControlView.isSmallVideo()){
								addSmallVideo();
							}
						}else{//直接加入主讲人模式
							if ( !mControlView.isLargeSenceMode()) {
								addLargeSence(context,meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
								if ( size > 1) {
									if ( !mControlView.isSmallVideo()) {
										addSmallVideo();
									}
								}
							}
						}
						//大于两个人的时加入画廊模式
						if (size >= 3) {
							//画廊模式已经存在时先移除
							if ( mControlView.isGarraySenceMode()) {
								removeGarrayModeSence();
							}
							addGarraySence(context);
						}
					}
					//加入驾驶模式
					if ( !mControlView.isDriveModeSence()) {
						addDriveSecnce(context);
					}
					//设置显示在哪页
					if (videoSeneMode == 4) {//当前是共享模式
						setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
					} else if (videoSeneMode != 1) {//当前不是主讲人模式，停留在当前页
						int page = mScrollLayout.getCurScreen();
						setmScrollLayoutToScreen(page);
					} else {
						pageControl.setPageControl(mScrollLayout.getChildCount(),mScrollLayout.getCurScreen());
					}
					int page = mScrollLayout.getChildCount();
					StringUtil.writeToFile(TAG, "入会成功后显示的视频模式（初始化）...end.....page:"+page);
					//设置当前终端
					mControlView.setCurrentTermId(termId);
				}
			});
		} catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***setVideoSence***Exception***",e);
		}

	}


	/**
	 * 设置显示的窗口(针对三种窗口模式进行选择)
	 * @param page
	 */
	void setmScrollLayoutToScreen(int page) {
		// Moves only when the page exists. With 2 pages, asking for page 2 does nothing; asking
		// for page 1 scrolls there and refreshes the indicator.
		int pageCount =  mScrollLayout.getChildCount();
		StringUtil.writeToFile(TAG, "设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+page+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode());
		log.E("设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+page+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode());
		if (pageCount > page) {
			mScrollLayout.setToScreen(page);
			pageControl.setPageControl(mScrollLayout.getChildCount(),mScrollLayout.getCurScreen());
		}
	}

	/**
	 * 加入共享模式的小屏
	 */
	void addWatchSmallView() {
		if ( !meetVideoModel.isAudioMeet()) {
			StringUtil.writeToFile(TAG, "加入观看者共享小屏...........addWatchSmallView");
			// Skipped in audio meetings, where the small windows are never shown.
			mControlView.addWatchSmallView();
		}
	}

	/**
	 * 移除共享模式的小屏
	 */
	void removeWatchSmallView() {
		if ( !meetVideoModel.isAudioMeet()) {
			StringUtil.writeToFile(TAG, "移出观看者共享小屏...........removeWatchSmallView");
			mControlView.removeWatchSmallView();
		}
	}

	/**
	 * 在主讲人模式中加入本地视频的小屏
	 */
	void addSmallVideo() {
		if ( !meetVideoModel.isAudioMeet()) {
			StringUtil.writeToFile(TAG, "加入主讲人模式中小屏...........addSmallVideo");
			// Once the small view exists, the stored camera state is reapplied so that the local
			// window shows either the preview or the placeholder.
			mControlView.addSmallView();
			log.E("addSmallVideo.....isOpenOrCloseLocalCamera.....OpenOrCloseCamera:"+cameraModel.getOpenOrCloseCamera());
			isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());
		}
	}

	/**
	 * 移除本地视频小屏
	 */
	void removeSmallVideo() {
		if ( !meetVideoModel.isAudioMeet()) {
			StringUtil.writeToFile(TAG, "移出主讲人模式中小屏...........removeSmallVideo");
			mControlView.removeSmallView();
		}
	}

	/**
	 * 参会人加入或离开时更新各视频模式
	 */
	@Override
	public void updateVideoModeSence(final Context context, final boolean isNewJoin, final int termId, final boolean isShare) {
		// Uses the full member list. The small window appears when the count is above 1 and the
		// gallery at 3 or more; a leaver is already missing from the list when this runs. An empty
		// list returns before any page work.
		memberInfoList = meetVideoModel.getMemberInfoList();
		if (memberInfoList == null || memberInfoList.size() <= 0) return;//没人
		// Scene flags, the current page and the share id are taken as a snapshot before posting,
		// so the branches below test the state from before this update.
		final boolean isGarrayModeSence = mControlView.isGarraySenceMode();
		final  boolean isWatchShareModeSence = mControlView.isWatchShareSenceMode();
		final boolean isLargeModeSence = mControlView.isLargeSenceMode();
		final int currentPage = mScrollLayout.getCurScreen();
		final int duoTermId = meetVideoModel.getDuoTermId();
		final  int size = memberInfoList.size();
		log.E("SRVideoActivity....updateVideoModeSence... size:"+size+"  isNewJoin:"+isNewJoin+" isGarrayModeSence:"+isGarrayModeSence+"...isWatchShareModeSence: "+isWatchShareModeSence+" termId:"+termId+"  duoTermId:"+duoTermId+" isShare:"+isShare+" isWatchSmallVideo: "+mControlView.isWatchSmallVideo());
		StringUtil.writeToFile(TAG, "updateVideoModeSence... size:"+size+"  isNewJoin:"+isNewJoin+" termId:"+termId+"  duoTermId:"+duoTermId+" isShare:"+isShare+"..画廊:"+isGarrayModeSence+" 观看者共享模式:"+isWatchShareModeSence+" 主讲人模式:"+isLargeModeSence+" currentPage:"+currentPage);
		if (!isNewJoin) {
			// When the sharer leaves, the share stream is closed and share mode falls back to
			// large mode now, before the posted page work runs.
			if (termId == duoTermId) {//共享人离开后，把当前模式设置回原来的模式
				closeOtherShare(duoTermId);
			}
		}
		  mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isNewJoin) {//新人加入
					log.E("updateVideoModeSence...isNewJoin...true");
					// The sharer (re)joined: the large page gives way to the watch-share page. The
					// small window and gallery then follow the same member thresholds as
					// elsewhere, and an existing gallery only gains an item instead of being
					// rebuilt.
					if (termId == duoTermId) {//共享的人加入
						//移除主讲人模式（可能的情况）
						if ( isLargeModeSence) {
							removeLarageModeSence();
						}
						//当前不是观看者共享模式时加入
						if ( !isWatchShareModeSence) {
							addWatchShareSence(context);
						}
						//小屏
						if (size > 1) {
							if(!mControlView.isWatchSmallVideo()){
								addWatchSmallView();
							}
						}
						//画廊模式
						if (size >= 3) {
							if (!isGarrayModeSence) {
								addGarraySence(context);
							} else {
								addGarraySenceItem();
							}
						}
					} else {//不是共享的人加入
						//当前是观看者共享模式时
						if (isWatchShareModeSence) {
							//移除主讲人模式（可能的情况）
							if ( isLargeModeSence) {
								removeLarageModeSence();
							}
							//小屏
							if (size > 1) {
								if ( !mControlView.isWatchSmallVideo()) {
									addWatchSmallView();
								}
							}
							if (isGarrayModeSence) {
								//增加画廊模式的子控件
								if (size >= 3) addGarraySenceItem();
							} else {
								//加入画廊模式
								if (size >= 3) addGarraySence(context);
							}
						} else {//当前是主讲人模式或者画廊模式时
							// In large or gallery state, the large page is ensured first, so the
							// later checks see it through mControlView.isLargeSenceMode().
							if (!isLargeModeSence) {
								addLargeSence(context,meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
							}
							//小屏
							if ( mControlView.isLargeSenceMode() && size > 1) {
								log.E("updateVideoModeSence ....isSmallVideo:"+mControlView.isSmallVideo());
								if (!mControlView.isSmallVideo()) {
									addSmallVideo();
								}
							}
							if (isGarrayModeSence) {
								//增加画廊模式的子控件
								if (size >= 3) {
									log.E("updateVideoModeSence...更新画廊模式数据....");
									addGarraySenceItem();
								}
							} else {//三人及以上时加入画廊模式
								//加入画廊模式
								if (size >= 3) addGarraySence(context);
							}
						} 
					}
					// When a sharer joins, the view jumps to the share page unless the user is on
					// the drive page; in drive mode (3) only the indicator is refreshed.
					if (isShare) {//共享的人加入
						if(videoSenceModel.getVideoSenceMode() == 3){//驾驶模式时只更新页码
							pageControl.setPageControl(mScrollLayout.getChildCount(),mScrollLayout.getCurScreen());
						} else {
							//设置显示共享窗口
							setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
						}
					} else {
						//获取当前要显示的页数
						int pageCount = mScrollLayout.getChildCount();
						log.I("updateVideoModeSence..新终端加入时页数..pageCount:"+pageCount+"  currentPage:"+currentPage+" getCurScreen:"+mScrollLayout.getCurScreen());
						StringUtil.writeToFile(TAG, "新终端加入时页数...pageCount:"+pageCount);
						pageControl.setPageControl(pageCount,mScrollLayout.getCurScreen());
					}

				} else {//有人离开
					log.E("updateVideoModeSence...isNewJoin...false");
					// When the sharer leaves, the watch-share page goes away. An existing large
					// page is removed and re-added so that its large and small windows are rebuilt
					// for the new state.
					if (termId == duoTermId) {//共享的人离开
						if ( isWatchShareModeSence) {
							//移除观看者共享模式
							removeWatchShareSence();
						}
						//增加主讲人模式
						if ( !isLargeModeSence) {
							addLargeSence(context,meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
						} else {//移除之前的，把主讲人模式中的大小屏重新设置
							removeLarageModeSence();
							addLargeSence(context,meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
						}
						//小屏
						if ( mControlView.isLargeSenceMode() && size > 1) {
							if ( !mControlView.isSmallVideo()) {
								addSmallVideo();
							}
						}
						// The gallery is dropped when fewer than 3 members remain. Otherwise a
						// non-sharer leaver loses only its own item; a sharer leaving with 3 or
						// more members leaves the gallery as it is.
						if (isGarrayModeSence) {
							if (isShare) {
								if (size < 3) {
									removeGarrayModeSence();
								}
							} else {
								if (size < 3) {
									removeGarrayModeSence();
								} else {
									removeGarraySenceItem(termId);
								}
							}
						}
						
					} else {//不是共享的人离开

						if(isWatchShareModeSence){
							// While watching a share, the small window is removed once at most one
							// member remains; the gallery is dropped only when the list is empty,
							// and otherwise the leaver's item is removed.
							if(size <= 1 && mControlView.isWatchSmallVideo()){
								removeWatchSmallView();
							}
							//移除画廊模式中对应的子控件
							if (isGarrayModeSence) {
								if (size < 1) {
									removeGarrayModeSence();
								} else {
									removeGarraySenceItem(termId);
								}
							}
						}else{
							//主讲人模式
							if(isLargeModeSence && size <= 1){
								//移除小屏(只有当前人在会议中)
								if ( mControlView.isSmallVideo()) {
									removeSmallVideo();
								}
							}
							//移除画廊模式中对应的子控件
							if (isGarrayModeSence) {
								if (size < 3) {
									removeGarrayModeSence();
								} else {
									removeGarraySenceItem(termId);
								}
							} 
						}
					}
					//获取当前要显示的页数
					int pageCount = mScrollLayout.getChildCount();
					log.E("updateVideoModeSence..参会人离开时页数......pageCount:"+pageCount+" currentPage:"+currentPage);
					StringUtil.writeToFile(TAG, "参会人离开时页数...pageCount:"+pageCount);
					// Keeps the user on the same page when it still exists, or else moves back
					// one. Example: on page 3 with 3 pages left, the layout goes to page 2.
					if(currentPage < pageCount){
						mScrollLayout.setToScreen(currentPage);
					}else{
						if(currentPage > 0){
							mScrollLayout.setToScreen(currentPage - 1);
						}
						// In an audio meeting, falling back to page 0 triggers a mode change, so
						// that update() recomputes the mode for the large page.
						if (meetVideoModel.isAudioMeet()) {
							if (currentPage - 1== 0) {//语音会议时切换模式
								SenceModeEvent.getInstance().changSenceMode();
							}
						}
					}
					pageControl.setPageControl(pageCount,mScrollLayout.getCurScreen());
				}
				//设置当前终端
				mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
				//更新选流
				updateSelectModeRemoteVideo(isNewJoin,isShare,termId);
			}
		});	
	}

	/**
	 * 移除共享观看模式界面
	 */
	private void removeWatchShareSence() {
		// Besides removing the page, this clears the share id, so setLarageSmallMember and
		// setVideoSence treat the meeting as having no share from then on.
		View layout =mControlView. removeWatchShareSence();
		if (layout == null || mScrollLayout == null)return;
		StringUtil.writeToFile(TAG, "移除观看者共享模式.....removeWatchShareSence");
		mScrollLayout.removeView(layout);
		if (meetVideoModel.getDuoTermId() != 0) {//观看者共享模式被移除时，把当前共享者设置为0
			log.E("观看者共享模式被移出时，清除当前共享者....setDuoTermId:0");
			meetVideoModel.setDuoTermId(0);
		}
	}


	/**
	 * 打开或者关闭摄像头
	 * @param isOpen
	 * @param termId
	 */
	@Override
	public void openOrCloseCamera(boolean isOpen,final int termId) {
		log.E("SRVideoActivity..openOrCloseCamera..isOpen:"+isOpen+"  termId: "+termId+" getLargeTermId: "+videoSenceModel.getLargeTermId()+" getSmallTermId: "+videoSenceModel.getSmallTermId()+" getCurrentTermId: "+meetVideoModel.getCurrentTermId());
		StringUtil.writeToFile(TAG, "VideoSceneMgrPrestenerImpl...openOrCloseCamera..isOpen:"+isOpen+" termId:"+termId);
		// Term id 0 stands for the local camera. isOpenOrCloseLocalCamera takes "closed" as its
		// flag, so opening passes false and closing passes true. For the local term id,
		// CameraEvent is fired as well, and remote ids go through stream selection.
		if (isOpen) {//打开摄像头
			if (termId == 0) {//本地的
				isOpenOrCloseLocalCamera(false);
			} else {
				if(termId == meetVideoModel.getCurrentTermId()){//打开自己的摄像头
					CameraEvent.getInstance().openLocalCamera(true);
				}
				openCameraSelect(termId);
			}
		} else {
			if (termId == 0) {//本地
				isOpenOrCloseLocalCamera(true);
			} else {
				if (termId == meetVideoModel.getCurrentTermId()) {//关闭自己的摄像头
					CameraEvent.getInstance().colseLocalCamera(true);
				}
				// After closing a remote term's stream, a placeholder replaces its picture only
				// when that term fills the large or small window (mode 1) or the watch small
				// window (mode 4).
				closeRemoteVideo(termId);
				//主讲人模式或共享模式显示默认图片
				if (videoSenceModel.getVideoSenceMode() == 1){
					if(termId == videoSenceModel.getLargeTermId() || termId == videoSenceModel.getSmallTermId()){
						renderNoImageLarge(false);
					}
				} else if (videoSenceModel.getVideoSenceMode() == 4){
					if (termId == videoSenceModel.getWatchSmallTermId()) {
						renderNoImageShare(false);
					}
				}
			}
		}

		// The gallery only redraws its items here (false means no reselection), because the camera
		// change has already been handled above.
		if (mControlView.isGarraySenceMode() && videoSenceModel.getVideoSenceMode() == 2) {//画廊模式
			//重新刷新画廊模式的数据
			setUpdateGalleryModeSence(false);
		}
	}

	/**
	 * 打开摄像头
	 * @param termId
	 */
	private void openCameraSelect(int termId) {
		log.E("相机打开...."+termId+"  isShareOwnSenceMode : "+mControlView.isShareOwnSenceMode()+"  getLargeTermId: "+videoSenceModel.getLargeTermId()+"  getSmallTermId: "+videoSenceModel.getSmallTermId()+"  getWatchSmallTermId: "+videoSenceModel.getWatchSmallTermId());
		// No stream is requested for the local term, for id 0, while the user's own share page is
		// up, or in drive mode (3).
		if((termId == 0) || (termId == meetVideoModel.getCurrentTermId())) return;
		if (mControlView.isShareOwnSenceMode() || videoSenceModel.getVideoSenceMode() == 3) return;
		// Large mode asks for the big stream for the large term and the small stream for the small
		// term; any other term is ignored.
		if (videoSenceModel.getVideoSenceMode() == 1) {//主讲人模式
			if (termId == videoSenceModel.getLargeTermId()) {//选大流
				selectRemoteVideo(termId,videoBigType);
			} else if (termId == videoSenceModel.getSmallTermId()){//选小流
				selectRemoteVideo(termId,videoSmallType);
			}
		} else if (videoSenceModel.getVideoSenceMode() == 2) {//画廊模式
			// In the gallery, a small stream is requested only when the term has a render entry on
			// the current page.
			try {
				if (mControlView.getRenderEntryList() == null ) return;
				int size = mControlView.getRenderEntryList().size();
				for (int i = 0; i < size; i++) {
					RenderEntry entryRender = mControlView.getRenderEntryList().get(i);
					if (entryRender != null && entryRender.getTermId() == termId) {
						selectRemoteVideo(termId,videoSmallType);
						break;
					}
				}
			} catch (NullPointerException e) {
				StringUtil.Exceptionex(TAG, "***画廊模式***NullPointerException",e);
			} catch (IndexOutOfBoundsException e) {
				StringUtil.Exceptionex(TAG, "***画廊模式***IndexOutOfBoundsException",e);
			}

		} else if (videoSenceModel.getVideoSenceMode() == 4) {//共享模式
			if (mControlView.isWatchSmallVideo()) {
				if (termId == videoSenceModel.getWatchSmallTermId()) {
					selectRemoteVideo(termId,videoSmallType);
				}
			}
		}
	}


	/**
	 * 重新设置画廊模式的数据
	 */
	private void setUpdateGalleryModeSence(boolean isOpen) {
		// The sorted list is saved first because updateGalleryRenderList reads it back from the
		// model. With isOpen true, the current gallery page's streams are also reselected through
		// openPageVideoList.
		memberInfoList =  meetVideoModel.getRemoveSelfMemberList();
		if (memberInfoList == null || memberInfoList.size() <= 0)return;//没人
		log.E("重新选流..setUpdateGalleryModeSence...memberInfoList:"+memberInfoList.size()+"  isOpen:"+isOpen);
		//画廊模式排序后保存到缓存中
		videoSenceModel.setGalleryTermIdSortList(memberInfoList);
		if (videoSenceModel.getVideoSenceMode() == 2) {
			//更新每个view的属性
			updateGalleryRenderList();
			//更新自己本地窗口的控制器
			updateGalleryMRenderList();
		}
		//需要重新选流
		if (isOpen) {
			openPageVideoList(memberInfoList);
		}
	}

	/**
	 * 打开或者关闭本地视频
	 * @param localCamera
	 */
	public void isOpenOrCloseLocalCamera(final boolean localCamera) {
		// localCamera true means the camera is closed. The state is stored and broadcast
		// synchronously, while the view change is posted. During a screen share only the small
		// window's visibility is updated, and the local render or placeholder is left unchanged.
		boolean isCurrentCameraState = cameraModel.getOpenOrCloseCamera();
		log.E("openOrCloseLocalCamera....更新视频的相机...localCamera: "+localCamera+" isCurrentCameraState:"+isCurrentCameraState);
		//更新其他地方的状态
		ControlEvent.getInstance().refreshLoalVideo(localCamera);
		//设置摄像头的打开或者关闭的状态
		cameraModel.setOpenOrCloseCamera(localCamera);
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sharePicModel.isScreenShare()) {//当前正在分享着，不改变主讲人的模式
					//大小屏控制
					mControlView.isShowOrHideSmallVideo(true,localCamera);
					return;
				}
				if (localCamera) {
					mControlView.localNoImage();//本地无图片
				} else {
					mControlView.localRender();//本地图片
				}
			}
		});
	}

	/**
	 * 选流
	 */
	@Override
	public void selectModeRemoteVideo() {
		log.E("SRVideoActivity...selectModeRemoteVideo...设置模式对应的选流...........getVideoSenceMode:"+videoSenceModel.getVideoSenceMode());
		memberInfoList =  meetVideoModel.getRemoveSelfMemberList();
		// With no other members, large mode shows the local term large with no small term. Share
		// mode opens the share stream and records whether the user is watching someone else's
		// share or sharing their own.
		if (memberInfoList == null || memberInfoList.size() == 0) {//当前只有自己
			if (videoSenceModel.getVideoSenceMode() != 4) {
				setLargeSenceTermId(meetVideoModel.getCurrentTermId());
				videoSenceModel.setSmallTermId(0);
			} else {//共享模式
				openRemoteShareVideo(meetVideoModel.getDuoTermId());
				if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
					videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
					setWatchShareSmall(0);
				} else {
					videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
				}
			}
			setLarageSmallMember();
			return;
		}
		try {
			int size = memberInfoList.size();
			//视频会议（只剩下自己了）
			if (size < 1) {
				setLargeSenceTermId(meetVideoModel.getCurrentTermId());
				videoSenceModel.setSmallTermId(0);
				setLarageSmallMember();
				return;
			}
			//主讲人模式
			if (videoSenceModel.getVideoSenceMode() == 1) {
				// Gallery focus is set to -1 in large and share modes, so that no gallery item is
				// highlighted when the gallery is not the active page.
				if (mControlView.isGarraySenceMode()) {
					//当前不是画廊模式，画廊模式的焦点设置为-1
					mControlView.changeGalaryCurItem(-1);
				}
				// With one other member, a swapped layout (small term set to the other member)
				// keeps the local term large and requests the low stream for the other. Otherwise
				// the other member goes large with the high stream and the local term goes small.
				if (size == 1) {
					int termid = memberInfoList.get(0).getTermid();
					if (isChangeLarageSmall()) {//已经切换了大小屏
						StringUtil.writeToFile(TAG, "SRVideoActivity.22getSmallTermId:"+videoSenceModel.getSmallTermId());
						setLargeSenceTermId(meetVideoModel.getCurrentTermId());
						videoSenceModel.setSmallTermId(termid);
						openLowRemoteCloseOtherVideo(termid,0);
					} else {
						setLargeSenceTermId(termid);
						videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
						openHighRemoteCloseOtherVideo(termid,0);
					}
					setLarageSmallMember();
					return;
				} else {
					StringUtil.writeToFile(TAG, "SRVideoActivity..selectModeRemoteVideo..主讲人模式下..getLockId:"+meetVideoModel.getLockId()+"  getCurrentTermId:"+ meetVideoModel.getCurrentTermId()+"  getCurrentSpeakerId:"+meetVideoModel.getCurrentSpeakerId()+" getMasterId:"+meetVideoModel.getMasterId());
					log.E("SRVideoActivity...selectModeRemoteVideo..主讲人模式下..getLockId:"+meetVideoModel.getLockId()+"  getCurrentTermId:"+ meetVideoModel.getCurrentTermId()+"  getCurrentSpeakerId:"+meetVideoModel.getCurrentSpeakerId()+" getMasterId:"+meetVideoModel.getMasterId());
					// With several other members, the focus term comes from lock, speaker or
					// master. If the big stream already belongs to the focus term, or nothing is
					// large or selected big yet, the focus simply goes large with the high stream
					// and all other streams are closed.
					int term_Id = getFocusId(memberInfoList,false);
					//点击大小屏切换之后
					if (isChangeLarageSmall()) {
						setLargeSenceTermId(meetVideoModel.getCurrentTermId());
						videoSenceModel.setSmallTermId(term_Id);
						openLowRemoteCloseOtherVideo(term_Id,0);
					}else{
						//获取当前的大屏是否与设置的大屏是否相同
						final  int oldBigTermId = getselectBigVideo();
						log.E("SRVideoActivity..oldBigTermId: "+oldBigTermId+" getLargeTermId:"+videoSenceModel.getLargeTermId());
						if(videoSenceModel.getLargeTermId() == 0 || oldBigTermId == 0 || term_Id == oldBigTermId){
							log.E("SRVideoActivity....selectModeRemoteVideo..主讲人模式下..term_Id : "+term_Id+"  getCurrentTermId:"+meetVideoModel.getCurrentTermId());
							setLargeSenceTermId(term_Id);
							videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
							openHighRemoteCloseOtherVideo(term_Id,0);
						}else{
							// Otherwise the big stream moves to a new term. If that term's camera
							// is on, its big stream is opened and the previous large term's stream
							// is closed with a delay. For example, large 12 with focus 15 opens 15
							// big and marks 12 for a delayed close; if the camera is off, the
							// previous large term's stream is closed at once, unless that term is
							// local.
							final  int oldSmallTermId = videoSenceModel.getLargeTermId();
							videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());

							if(meetVideoModel.getIsCamera_on(term_Id)){
								setLargeSenceTermId(term_Id);
								openAndDelayHighRemoteVideo(term_Id,oldSmallTermId,true);

							} else {
								setLargeSenceTermId(term_Id);
								if (oldSmallTermId != meetVideoModel.getCurrentTermId()) {
									closeRemoteVideo(oldSmallTermId);
								}
							}
						}

					}
					log.E( "LargeVideoSceneonRender..setLarageSmallMember..2262261....设置大小平");
					setLarageSmallMember();

					return;
				}
			} else if (videoSenceModel.getVideoSenceMode() == 2) {//画廊模式
				if (mControlView.isLargeSenceMode()) {
					//画廊模型选流的时候改变主讲人模式中的焦点
					mControlView.changeLargeView();
				} else if (mControlView.isWatchShareSenceMode()) {
					mControlView.changeWatchShareView();
				}
				// The gallery item index is the current screen minus OTHER_MODE_NUM. A negative
				// result means the user is not on a gallery page, so no streams are reselected,
				// although the large and small ids and the focus item are still updated.
				int currentPage = mScrollLayout.getCurScreen();
				log.E("addGarraySencecreateGridViewToLayout..selectModeRemoteVideo..changeGalaryCurItem.画廊模式 currentPage"+currentPage+" isWatchShareSenceMode: "+mControlView.isWatchShareSenceMode());
				//选流的时候改变画廊模式中的焦点
				int term_Id = getFocusId(memberInfoList,false);
				int lockId = getGrallyLockId();
				StringUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...term_Id:"+term_Id+"  lockId:"+lockId+" currentPage:"+currentPage);
				log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...term_Id:"+term_Id+"  lockId:"+lockId+" currentPage:"+currentPage);
				//把焦点设置进去
				setLargeSenceTermId(term_Id);
				videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
				int gallaryCurPage = currentPage - Configure.OTHER_MODE_NUM;
				log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...gallaryCurPage:"+gallaryCurPage);
				StringUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...gallaryCurPage:"+gallaryCurPage);
				mControlView.changeGalaryCurItem(gallaryCurPage);
				//更新画廊上的数据
				if (gallaryCurPage >=0) {
					setUpdateGalleryModeSence(true);
				}
			} else if (videoSenceModel.getVideoSenceMode() == 4) {//共享模式
				if (mControlView.isGarraySenceMode()) {
					//选流的时候改变画廊模式中的焦点
					mControlView.changeGalaryCurItem(-1);
				}
				log.E("SRVideoActivity..共享流...getDuoTermId:"+meetVideoModel.getDuoTermId()+" getCurrentTermId: "+meetVideoModel.getCurrentTermId()+" getLargeTermId: "+videoSenceModel.getLargeTermId());
				//共享人打开共享流
				openRemoteShareVideo(meetVideoModel.getDuoTermId());

				//观看者共享模式
				if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
					//小屏显示焦点视频
					videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
					int term_Id = getFocusId(memberInfoList,true);
					setWatchShareSmall(term_Id);
					log.E("SRVideoActivity..selectModeRemoteVideo...共享模式。。。。getWatchSmallTermId："+videoSenceModel.getWatchSmallTermId()+" getDuoTermId: "+meetVideoModel.getDuoTermId());
					openLowRemoteCloseOtherVideo(term_Id,meetVideoModel.getDuoTermId());
				}else{//自己的共享
					// When the user shares their own screen, openLowRemoteCloseOtherVideo(0,0)
					// opens nothing and closes every selected remote stream.
					videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
					openLowRemoteCloseOtherVideo(0,0);
				}
				setLarageSmallMember();
			} else if (videoSenceModel.getVideoSenceMode() == 3) {//驾驶模式
				// Drive mode shows no remote video, so every selected stream is closed.
				openLowRemoteCloseOtherVideo(0,0);
			}
		} catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***selectModeRemoteVideo***Exception***",e);
		}
		
	}

	
	/**
	 * Focus priority: the locked term first; otherwise the current speaker if it is still a
	 * member, else the master. A result of 0 or the local term is replaced with the first other
	 * member. Example: no lock, speaker 0, master equal to the local id, members [21, 34] gives
	 * 21. In share mode a lock on the local term is replaced the same way.
	 */
	private int getFocusId(List<MemberInfo> memberList,boolean isShare) {
		int term_Id = 0;
		try {
			log.E("getFocusId..getGrallyLockId.getLockId:"+meetVideoModel.getLockId()+" getCurrentSpeakerId:"+ meetVideoModel.getCurrentSpeakerId()+" getMasterId:"+ meetVideoModel.getMasterId()+" getCurrentTermId:"+ meetVideoModel.getCurrentTermId());
			if (meetVideoModel.getLockId() != 0) {//焦点视频
				term_Id = meetVideoModel.getLockId();
				if (isShare && term_Id == meetVideoModel.getCurrentTermId()) {//当前是共享模式，焦点是自己，设置除自己外的第一个
					term_Id = getTermIdNoSelf(memberList);
				}
			} else {//语音激励或者主持人
				if (meetVideoModel.getCurrentSpeakerId() != 0) {
					if (meetVideoModel.getMemberInfo(meetVideoModel.getCurrentSpeakerId()) != null) {
						term_Id = meetVideoModel.getCurrentSpeakerId();
					} else if (meetVideoModel.getMasterId() != 0) {
						term_Id = meetVideoModel.getMasterId();
					}
				} else {
					if (meetVideoModel.getMasterId() != 0) {
						term_Id = meetVideoModel.getMasterId();
					}
				}
				if (term_Id == meetVideoModel.getCurrentTermId()) {//是自己时，需要设置成别人
					//返回第一个别人
					term_Id = getTermIdNoSelf(memberList);
				} else if (term_Id == 0) {//都没有时
					//返回第一个别人
					term_Id = getTermIdNoSelf(memberList);
				}
			}
		} catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***getFocusId***Exception***",e);
		}

		StringUtil.writeToFile(TAG, "getFocusId.....term_Id:"+term_Id);
		return term_Id;
	}
	
	/**
	 * Returns the first member's term, or the second member's when the first is the local term; an
	 * empty or null list returns 0.
	 */
	private int getTermIdNoSelf(List<MemberInfo> memberList) {
		int term_Id = 0;
		if (memberList != null && memberList.size() > 0) {
			term_Id = memberList.get(0).getTermid();
			if (term_Id == meetVideoModel.getCurrentTermId()) {//如果是当前的参会人，
				term_Id = memberList.get(1).getTermid();
			}
		}
		StringUtil.writeToFile(TAG, "getTermIdNoSelf.....term_Id:"+term_Id);
		return term_Id;
	}
	
	private void setWatchShareSmall(int term_Id) {
		log.E("setWatchShareSmall....设置共享模式小屏显示....  smallTermId: "+term_Id+"..getCurrentTermId:"+meetVideoModel.getCurrentTermId());
		videoSenceModel.setWatchSmallTermId(term_Id);
	}

	/**
	 * 本地要求停止双流
	 */
	@Override
	public void requestStopSendDualVideo() {
		int duoTermId = meetVideoModel.getDuoTermId();
		// Nothing is being shared when the share id is 0.
		if (duoTermId == 0) return;
		//关闭共享流
		closeRemoteShareVideo(duoTermId);
	}

	/**
	 * 更新驾驶模式中的会议状态
	 */
	@Override
	public void updateMeetingStatus(int state, boolean isPreside) {
		// The status is forwarded only while the drive scene exists.
		if (mControlView.isDriveModeSence()) {
			mControlView.updateDriveMeetingStatus(state,isPreside);
		}
	}


	@Override
	public boolean getScreenStatus() {
		return videoSenceModel.getScreenStatus();
	}

	@Override
	public void setScreenStatus(boolean screenStatus) {
		videoSenceModel.setScreenStatus(screenStatus);
	}

	/**
	 * 设置屏幕的尺寸改变时重新设置每个控件的宽高
	 * @param screenStatus
	 * @param w
	 * @param h
	 */
	@Override
	public void onConfigurationChanged(boolean screenStatus, int w, int h) {
		log.E("VideoCapture....onConfigurationChanged.....setRequestedOrientation...isScroll: "+isScroll);
		// The new size is stored first because changeScreen reads sw and sh. Scroll pages are
		// resized only while a page swipe is in progress.
		sw = w;
		sh = h;
		videoSenceModel.setScreenStatus(screenStatus);
		if (isScroll) {
			mScrollLayout.onChangeScreen(true, w, h);
		} 
		changeScreen(screenStatus);
	}

	/**
	 * 改变主讲人模式时的本地窗口名字的大小
	 * @param isNeedSaveSize 是否需要保存旋转大小
	 */
	@Override
	public void updateLargeNameLayout(boolean isNeedSaveSize) {
		mControlView.updateLargeNameLayout(isNeedSaveSize);
	}
	
	/**
	 * 获取小屏在背景屏中的顶部高度
	 * @return
	 */
	@Override
	public int getSmallVideoTop() {
		return mControlView.getSmallVideoTop();
	}
	
	/**
	 * 大小屏是否隐藏
	 * @param isHide
	 */
	@Override
	public void isShowOrHideSmallVideo(final boolean isHide) {
		// The visibility change is posted and uses the stored camera state at the moment it runs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mControlView.isShowOrHideSmallVideo(isHide,cameraModel.getOpenOrCloseCamera());
			}
		});
	}

	/**
	 * 移除主讲人模式小屏上的布局
	 */
	@Override
	public void removeLargeSenceSamllView() {
		if (mControlView != null) {
			mControlView.removeLargeSenceSamllView();
		}
	}
	
	/**
	 * 设置或取消主持人
	 */
	@Override
	public void setMaster() {
		// While watching a share, a new master can change the focus term, so the watch small
		// window is recomputed; getFocusId never returns the local term here.
		if (mControlView.isWatchShareSenceMode()) {
			int term_Id = getFocusId(meetVideoModel.getRemoveSelfMemberList(),true);
			setWatchShareSmall(term_Id);
		}
	}

	/**
	 * 旋转屏幕时需要重新设置窗口的宽高
	 * @param screenStatus 当前的状态
	 */
	private void changeScreen(boolean screenStatus) {
		log.E("VideoCapture..onConfigurationChanged(changeScreen)...:"+screenStatus);
		// Sorts the stored size into width and height for the target orientation. For example,
		// sw=1920 and sh=1080 turning to portrait gives setVertical(1080, 1920).
		if (!screenStatus) {//旋转成竖屏
			if(sw < sh){
				setVertical(sw, sh);
			}else{
				setVertical(sh, sw);
			}
		} else {//旋转成横屏
			if(sw > sh){
				setlandscape(sw, sh);
			}else{
				setlandscape(sh, sw);
			}
		}
	}

	/**
	 * Resizes the renderers and views of each scene that is present (large, watch share, gallery,
	 * own share) to the given landscape size.
	 */
	private void setlandscape(int widthPixels, int heightPixels) {
		if ( mControlView.isLargeSenceMode()) {
			if (mControlView.getLargeGlFrameRenderer() != null) {
				mControlView.getLargeGlFrameRenderer().updateScreenData(widthPixels, heightPixels);
			}
			mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(),widthPixels,heightPixels);
		}
		if (mControlView.isWatchShareSenceMode()) {//观看者共享模式
			if (mControlView.getWatchShareRenderer() != null) {
				mControlView.getWatchShareRenderer().updateScreenData(widthPixels, heightPixels);
			}
			//重新设置View的大小
			mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
		}

		if (mControlView.isGarraySenceMode()) {
			mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(),widthPixels,heightPixels);
		}
		if (mControlView.isShareOwnSenceMode()) {
			mControlView.updatShareOwnSenceMode(widthPixels, heightPixels);
		}
	}

	private void setVertical(int widthPixels, int heightPixels) {
		if ( mControlView.isLargeSenceMode()) {
			if (mControlView.getLargeGlFrameRenderer() != null) {
				mControlView.getLargeGlFrameRenderer().updateScreenData(widthPixels, heightPixels);
			}
			mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(),widthPixels,heightPixels);
		}

		if (mControlView.isWatchShareSenceMode()) {//观看者共享模式
			if (mControlView.getWatchShareRenderer() != null) {
				// The renderer is kept in a field here so that clearData can free it later.
				watchShareRenderer = mControlView.getWatchShareRenderer();
				watchShareRenderer.updateScreenData(widthPixels, heightPixels);
			}
			//重新设置View的大小
			mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
		}

		if (mControlView.isGarraySenceMode()) {
			log.E("updateGallaryVideo.画廊..widthPixels:"+widthPixels+" heightPixels:"+heightPixels);
			mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(),widthPixels,heightPixels);
		}
		if (mControlView.isShareOwnSenceMode()) {
			mControlView.updatShareOwnSenceMode(widthPixels, heightPixels);
		}
	}
	
	/**
	 * 更新选流
	 * @param isNewJoin
	 * @param isShare
	 * @param term_Id
	 */
	private void updateSelectModeRemoteVideo(boolean isNewJoin,boolean isShare ,int term_Id) {
		int duoTermId = meetVideoModel.getDuoTermId();
		log.E("SRVideoActivity.....更新选流...updateSelectModeRemoteVideo..duoTermId:"+duoTermId+"  isShare: "+isShare+"  termId:"+term_Id+"  isNewJoin:"+isNewJoin+"  isWatchShareSenceMode: "+mControlView.isWatchShareSenceMode());
		// When a member leaves, its share stream (if it was sharing) and camera stream are closed
		// before the full reselection runs.
		if (!isNewJoin) {//有人退出
			if (isShare) {//共享的人退出
				//停止其他终端的共享
				closeOtherShare(term_Id);
			} else {//不是共享的人退出
				//关闭共享流
				if (duoTermId == term_Id) {
					closeOtherShare(term_Id);
				}
				//关闭摄像头
				closeRemoteVideo(term_Id);
			}
		}
		//重新选流
		selectModeRemoteVideo();
	}

	/**
	 * 关闭其他终端的共享
	 */
	private void closeOtherShare(final int term_Id) {
		log.E("SRVideoActivity...关闭其他终端共享流: "+ term_Id);
		//关闭共享流
		closeRemoteShareVideo(term_Id);
		//当前是共享模式时，设置为主讲人模式
		log.E("SRVideoActivity...关闭其他终端共享流时当前的模式..... "+videoSenceModel.getVideoSenceMode());
		if (videoSenceModel.getVideoSenceMode() == 4)videoSenceModel.setVideoSenceMode(1);

	}
	
	
	/**
	 * 更新画廊模式中本地窗口的数据
	 */
	private void updateGalleryMRenderList() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The first entry is the local window. Name, mic icon, highlight frame, name label
				// and camera surface are all set from the models, on the handler thread.
				List<LCameraEntry> renderList = mControlView.getMyRenderEntryList();
				if (renderList == null || renderList.size() <= 0) return;
				LCameraEntry cameraEntry = renderList.get(0);
				MemberInfo memberInfo = meetVideoModel.getCurrentMemberInfo();
				if (memberInfo == null || cameraEntry == null) return;
				log.E("SRVideoActivity..updateGalleryMRenderList...getMicState："+localControlModel.getMicState());
				//设置名字可见
				if(cameraEntry.getNameLayout()!=null && cameraEntry.getNameLayout().getVisibility() != View.VISIBLE) cameraEntry.getNameLayout().setVisibility(View.VISIBLE);
				//设置麦克风的状态
				if (localControlModel.getMicState()) {
					cameraEntry.getMicAudioBtn().setVisibility(View.VISIBLE);
				} else {
					cameraEntry.getMicAudioBtn().setVisibility(View.GONE);
				}
				//是否是主讲人
				log.E("SRVideoActivity..updateGalleryMRenderList...设置主讲人："+getGrallyLockId());
				int semMasterBg = memberInfo.getTermid();
				// The local window gets the highlight frame when the local term is the gallery's
				// focus term.
				if (semMasterBg == getGrallyLockId()) {
					cameraEntry.getmLayout().setBackgroundResource(R.drawable.edit_text_small);
				} else {
					cameraEntry.getmLayout().setBackgroundResource(R.drawable.grally_no_bg);
				}


				//每项对应的
				log.E("SRVideoActivity....updateGalleryMRenderList.....getTername:"+memberInfo.getTername()+" getOpenOrCloseCamera:"+cameraModel.getOpenOrCloseCamera());
				cameraEntry.getTermName().setText(memberInfo.getTername());
				cameraEntry.getTermid().setText(String.valueOf(memberInfo.getTermid()));
				
				// A true camera flag means the camera is closed: the default picture is shown and
				// the GL surface is made INVISIBLE. INVISIBLE keeps the surface's layout space,
				// while the picture uses GONE when it is hidden.
				if (cameraModel.getOpenOrCloseCamera()) {//关闭摄像头
					if (cameraEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
						log.E("SRVideoActivity..updateGalleryMRenderList..camerastatus..关闭");
						cameraEntry.getDefaultPic().setVisibility(View.VISIBLE);
					}
					if (cameraEntry.getCameraGLSurfaceView().getVisibility() != View.INVISIBLE) {
						cameraEntry.getCameraGLSurfaceView().setVisibility(View.INVISIBLE);
					}
                } else {//打开摄像头
					if (cameraEntry.getDefaultPic().getVisibility() != View.GONE) {
						cameraEntry.getDefaultPic().setVisibility(View.GONE);
						log.E("SRVideoActivity..updateGalleryMRenderList..camerastatus..打开");
					}
					if (cameraEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
						cameraEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	private int getGrallyLockId() {
		int lock_termId;
		// Picks the gallery's highlighted term. While watching a share this is the locked term
		// only when it is the local one, and otherwise the watch small term. Outside share mode, a
		// swapped layout uses the small term and any other case uses the large term.
		if (mControlView.isWatchShareSenceMode()) {//观看者共享模式
			int lockId = meetVideoModel.getLockId();
			int currentTermId = meetVideoModel.getCurrentTermId();
			if (lockId != 0 && currentTermId != 0 && lockId == currentTermId) {
				lock_termId = lockId;
			} else {
				lock_termId = videoSenceModel.getWatchSmallTermId();
			}
			log.E("SRVideoActivity...getGrallyLockId...lockId:"+lockId+"  currentTermId:"+currentTermId+"  lock_termId:"+lock_termId);
		} else {
			if (isChangeLarageSmall()) {
				lock_termId = videoSenceModel.getSmallTermId();
			} else {
				lock_termId = videoSenceModel.getLargeTermId();
			}
		}
		return lock_termId;
	}
	/**
	 * 画廊模式增加参会人
	 */
	private void addGarraySenceItem() {
		// ScenceControl returns a new page view only when the extra member needs a new gallery
		// page; that page is appended at the end. In gallery mode the items are then redrawn and
		// the page's streams are reselected.
		log.E("addGarraySenceItem....画廊模式增加参会人");
		//添加到当前的桌面
		memberInfoList = meetVideoModel.getRemoveSelfMemberList();
		if (memberInfoList == null || memberInfoList.size() <= 0) return;//没人
		int pageNum = meetVideoModel.getTermPageNum();
		View gridViewPage = mControlView.addGarraySenceItem(meetVideoModel.getCurrentMemberInfo(),memberInfoList.size(),pageNum);
		if (gridViewPage != null) {
			mScrollLayout.addView(gridViewPage);
		}
		if (videoSenceModel.getVideoSenceMode() == 2) {
			//重新刷新之前的
			setUpdateGalleryModeSence(true);
		}
		
	}

	/**
	 * 画廊模式移除参会人
	 */
	private void removeGarraySenceItem(int leaveTermId) {
		try {
			log.E("updateVideoModeSence....removeGarraySenceItem....leaveId:"+leaveTermId);
			//参会人
			memberInfoList = meetVideoModel.getRemoveSelfMemberList();
			if (memberInfoList == null || memberInfoList.size() <= 0) return;//没人
			if (mScrollLayout == null) return;
			int size = memberInfoList.size();
			
			log.E("updateVideoModeSence....removeGarraySenceItem...size:"+size);

			mControlView.isWatchShareSenceMode();
			// With fewer than two other members, the whole gallery goes away instead of a single
			// item.
			if (size < 2) {//人数不足时移除整个画廊模式
				removeGarrayModeSence();
				return;
			} 

			int pageNum = meetVideoModel.getTermPageNum();
			log.E("updateVideoModeSence....removeGarraySenceItem...pageNum:"+pageNum+" leaveId: "+leaveTermId);
			StringUtil.writeToFile(TAG, "....removeGarraySenceItem...leaveId:"+leaveTermId+" size: "+size+" pageNum:"+pageNum);
			//当前不是最后一页时，需要先更新参会人的顺序
			if (mScrollLayout.getCurScreen() != mScrollLayout.getChildCount() - 1) {
				StringUtil.writeToFile(TAG, "....removeGarraySenceItem..不是最后一页");
				//首先更新所有参会人的orderId
				updateCurrentGalleryLeavId(leaveTermId);
			}

			// ScenceControl returns a page view only when removing the item empties a page; that
			// view is then taken out of the pager.
			View gridViewPage = mControlView.removeGarraySenceItem(meetVideoModel.getCurrentMemberInfo(),leaveTermId,size,pageNum);
			if (gridViewPage != null) {
				mScrollLayout.removeView(gridViewPage);
			}
			if (videoSenceModel.getVideoSenceMode() == 2) {
				//重新刷新之前的
				setUpdateGalleryModeSence(true);
			}
			
		} catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***removeGarraySenceItem***Exception***",e);
		}
	}

	/**
	 * 离开的人在当前页时，更新当前页参会人的顺序
	 * @param leaveId
	 */
	private void updateCurrentGalleryLeavId(int leaveId) {
		try {
			// Looks for the leaver among the members shown on the current gallery page and passes
			// its order id with that page's list to meetVideoModel, which stops after the first
			// match.
			List<MemberInfo> sortList = videoSenceModel.getGalleryTermIdSortList();
			if (sortList == null || sortList.size() <= 0) return;
			List<MemberInfo> curLists = mControlView.getGarrayCurPageMembers(sortList);
			if (curLists == null) return;
			int size = curLists.size();
			//以当前的取当前页对应的key值
			for (int i = 0 ; i < size; i++) {
				MemberInfo memberInfo = curLists.get(i);
				if (memberInfo == null) continue;
				log.E("当前显示的参会人："+memberInfo.getTername()+" : "+memberInfo.getTermid());
				if (leaveId == memberInfo.getTermid()) {
					Integer orderId = memberInfo.getOrder();
					//开始更新
					meetVideoModel.updateOrderLeaveId(orderId,curLists);
					return;
				}
			}
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***updateCurrentGalleryLeavId***NullPointerException***",e);
		} catch (IndexOutOfBoundsException e) {
			StringUtil.Exceptionex(TAG, "***updateCurrentGalleryLeavId***IndexOutOfBoundsException***",e);
		}
	}
	/**
	 * 实时更新每一项
	 */
	private void updateGalleryRenderList() {
		try {
			// Pairs the current page's members with its render entries by index. If the two counts
			// differ, the method returns without changes, so a partly built page is never
			// mislabelled.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					log.E("....updateGalleryRenderList。。");
					List<MemberInfo> totalsortLists = videoSenceModel.getGalleryTermIdSortList();
					if (totalsortLists == null ||  totalsortLists.size() <= 0) {
						log.E("updateGalleryRenderList....totalsortLists。。null");return;}//没人
					//当前显示的参会人
					List<MemberInfo> sortList = mControlView.getGarrayCurPageMembers(totalsortLists);
					if (sortList == null ||  sortList.size() <= 0) {
						log.E("updateGalleryRenderList....。sortList...null");
						return;
						}//没人
					//屏幕上所有人
					List<RenderEntry> renderList = mControlView.getRenderEntryList();
					if (renderList ==null || renderList.size() <= 0) {
						log.E("....updateGalleryRenderList。RenderEntryList...null");
						return;
					}
					//终端个数
					int size = sortList.size();
					//屏幕上的个数
					int renderSize = renderList.size();

					log.E("....updateGalleryRenderList。。当前页item："+renderSize+"  当前参会人size: "+size);

					if (size != renderSize) {
						log.E("updateGalleryRenderList..当前页的item与人不相等");
						return;
						}
					for (int i = 0 ;i < size ;i ++) {
						MemberInfo memberInfo = sortList.get(i);
						RenderEntry render = renderList.get(i);
						if (memberInfo == null || render ==null) return;
						log.E("updateGalleryRenderList....memberInfo。。getTermid:"+memberInfo.getTermid()+" ..getTername: "+memberInfo.getTername() + "  isIscamera_on: "+ memberInfo.isIscamera_on());
						if (!isAudionCamera(memberInfo.isIscamera_on())) {
							renderGalleryNoImage(render.getGlSurface(),render.getGlRenderer(),render.getRemoteNoImg());
						}
						//静音和关掉都有可能闭麦
						if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {//声卡不存在
							render.getBtnMicAaudio().setVisibility(View.VISIBLE);
							render.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_unfindicon);
						} else if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState())  {//声卡存在
							if (memberInfo.isIsmuted()) {
								render.getBtnMicAaudio().setVisibility(View.VISIBLE);
								render.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
							} else {
								render.getBtnMicAaudio().setVisibility(View.GONE);
							}
						} else {
							if (memberInfo.isIsmuted()) {
								render.getBtnMicAaudio().setVisibility(View.VISIBLE);
								render.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
							} else {
								render.getBtnMicAaudio().setVisibility(View.GONE);
							}
						}
						
						//设置主讲人
						log.E("updateGalleryRenderList..memberInfo.getTermid()"+memberInfo.getTermid()+"  getGrallyLockId:"+getGrallyLockId());
						int semMasterBg = memberInfo.getTermid();
	                    // The member matching the gallery focus term gets the highlight frame;
	                    // everyone else gets the plain background.
	                    if (semMasterBg == getGrallyLockId()) {
	                    	render.getMasterBg().setBackgroundResource(R.drawable.edit_text_small);
	                    } else {
	                    	render.getMasterBg().setBackgroundResource(R.drawable.grally_no_bg);
	                    }
						render.getTvTermName().setText(memberInfo.getTername());
						render.getTvTermId().setText(String.valueOf(memberInfo.getTermid()));
						
						// The term id is written back to the render entry, so gelleryRender and
						// openCameraSelect can match incoming frames and streams to this slot.
						render.setTermId(memberInfo.getTermid());
						render.setTermName(memberInfo.getTername());

					}

				}
			});
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***updateGalleryRenderList***Exception***",e);
		}
	}
	
	@Override
	public void moveSmallVideo(int leaveType) {
		if ( meetVideoModel.isAudioMeet()) return;
		mControlView.moveSmallVideo(leaveType);
	}

	/**
	 * 判断大小屏是否已经切换了
	 * @return
	 */
	private boolean isChangeLarageSmall() {
		// Large and small are treated as swapped when a small term is set and it is not the local
		// term. Example: large = local 10, small = 15 gives true; small = 10 gives false. Audio
		// meetings always return false.
		if (meetVideoModel.isAudioMeet()) return false;
		if (videoSenceModel.getSmallTermId() != 0) {
			if (videoSenceModel.getSmallTermId() != meetVideoModel.getCurrentTermId()) {
				StringUtil.writeToFile(TAG, "isChangeLarageSmall...大小屏切换了..");
				return  true;
			}

		}
		return  false;
	}

	/**
	 * 判断焦点视频
	 * @return
	 * @param memberList
	 */
	private int lockVideoId(List<MemberInfo> memberList) {
		// A null list means the list without the local user is fetched; share mode (4) makes
		// getFocusId skip the local term even when it is locked.
		List<MemberInfo> mMemberInfoList = memberList;
		if (mMemberInfoList == null) {
			mMemberInfoList = meetVideoModel.getRemoveSelfMemberList();
		}
		return getFocusId(mMemberInfoList,videoSenceModel.getVideoSenceMode() == 4);
	}
	
	/**
	 * 关闭所有的选流
	 */
	@Override
	public void closeSelectAll() {
		// Every selected entry with a nonzero term is turned into a close request, and all of them
		// are sent in one call.
		selectVideoList = meetVideoModel.getSelectVideoList();
		if (selectVideoList == null || selectVideoList.size() <= 0) return;
		int size = selectVideoList.size();
		selectVideo = null;
		termList = null;
		termInfo = null;
		termList = new ArrayList<>();
		//取模每个人显示的视频
		for(int i = 0; i < size ; i++){
			selectVideo = selectVideoList.get(i);
			if(selectVideo == null || selectVideo.getTermId() == 0) continue;
			termInfo = new TermInfo();
			termInfo.setTermid(selectVideo.getTermId());
			termInfo.setVideoType(closeType);//关闭
			termList.add(termInfo);
		}
		//关闭选流
		requestSelectVideo(termList);
		//关闭共享
		List<TermInfo> shareList = meetVideoModel.getSelectShareList();
		// Share entries are switched to the desktop-close type in place, sent, and then stored
		// back as the share list, so isCheckShareOpen later reports them as closed.
		if(shareList != null && shareList.size() > 0){
			for(int j = 0; j < shareList.size();j++){
				termInfo = shareList.get(j);
				if(termInfo == null || termInfo.getTermid() == 0) continue;
				int shareId = termInfo.getTermid();
				termInfo.setTermid(shareId);
				int shareCloseType = SRPaas.VideoType.SR_CFG_DESKTOP_CLOSE.getValue();
				termInfo.setVideoType(shareCloseType);//关闭共享流
			}
			log.E("requestSelectRemoteVideo...关闭共享流(closeSelectAll)..");
			meetVideoModel.requestSelectRemoteVideo(shareList);//关闭选流
			meetVideoModel.setSelectShareList(shareList);//关闭选流
		}
		
		//清空回调的标记termId
		meetVideoModel.setOnRenderCallBack(0,0);
	}
	
	/**
	 * 选大流(关闭其他分辨率的流)
	 */
	private void openHighRemoteCloseOtherVideo(int openId,int noClosedId) {
		// Builds one request that opens the big stream for openId (only when it is remote, its
		// camera is on and it is not already selected, and not during the user's own share) and
		// closes every other selected entry except openId and noClosedId. Example: selections [15,
		// 21], openId 21 with its big stream already selected, noClosedId 0 gives [close 15].
		selectVideo = null;
		termList = null;
		termInfo = null;
		log.E("openHighRemoteCloseOtherVideo...........termId:"+openId+"  noCLoseTermId:"+noClosedId);
		termList = new ArrayList<>();
		if ( (openId != meetVideoModel.getCurrentTermId()) && (openId != 0) && !mControlView.isShareOwnSenceMode()) {
			boolean isCamera = meetVideoModel.getIsCamera_on(openId);
			log.E("openHighRemoteCloseOtherVideo...........termId:"+openId+"  相机的状态.."+isCamera);
			//打开大流
			if(isCamera){//相机打开
				//首先检测是否已经选过流
				selectVideo = isCheckVideoOpen(openId,videoBigType);
				if (!isSelectVideo(selectVideo)) {//没选过
					termInfo = new TermInfo();
					termInfo.setTermid(openId);
					termInfo.setVideoType(videoBigType);//设置大流
					termList.add(termInfo);
				}
			}
		}
		//取模每个人显示的视频
		selectVideoList = meetVideoModel.getSelectVideoList();
		
		if(selectVideoList != null){
			int size = selectVideoList.size();
			log.E("关闭其他选流:size:"+size);
			for(int i = 0; i < size ; i++){
				selectVideo = selectVideoList.get(i);
				//排除已经打开的说话人的和大流
				if((openId == selectVideo.getTermId()) || (noClosedId == selectVideo.getTermId())) continue;
				termInfo = new TermInfo();
				termInfo.setTermid(selectVideo.getTermId());
				termInfo.setVideoType(closeType);//关闭
				log.E("关闭其他选流:getTermId:"+selectVideo.getTermId()+" "+0+" ");
				termList.add(termInfo);
			}
		}
		
		requestSelectVideo(termList);
	}
	
	/**
	 * 选大流，原来的大流延迟关闭
	 * @param openId
	 * @param noClosedId
	 * @param isDelayFlag
	 */
	private void openAndDelayHighRemoteVideo(int openId, int noClosedId, boolean isDelayFlag) {
		// Switches the big stream without a blank frame. The new open entry carries noClosedId as
		// its replaced term, the old term gets a close marked for delay, and the new term is saved
		// as the pending large speaker. onRenderCallBack finishes the switch: when the new term's
		// first frame arrives, the replaced stream is closed.
		if ((openId != meetVideoModel.getCurrentTermId()) && (openId != 0) && !mControlView.isShareOwnSenceMode()) {
			selectVideo = null;
			termList = null;

			selectVideo = isCheckVideoOpen(openId, videoBigType);
			if (!isSelectVideo(selectVideo)) {
				termList = new ArrayList<>();
				termInfo = new TermInfo();
				termInfo.setTermid(openId);
				termInfo.setVideoType(videoBigType);//打开大流

				//关闭语音激励中的流
				int oldActiveVoice = videoSenceModel.getLargeSpeakId();
				boolean is_active = false;
				boolean is_VideoFlag = false;

				// A pending speaker left over from an earlier switch is closed, unless it is the
				// term being kept or the term being opened.
				if ((oldActiveVoice != 0) && (oldActiveVoice != noClosedId) && (oldActiveVoice != openId)) {
					//增加关闭流
					TermInfo closeTerm = new TermInfo();
					closeTerm.setTermid(oldActiveVoice);
					closeTerm.setVideoType(closeType);
					termList.add(closeTerm);
				}

				if ((noClosedId != openId ) && (noClosedId != meetVideoModel.getCurrentTermId()) && (noClosedId != 0)) {
					is_active = true;
					is_VideoFlag = true;
					termInfo.setReplaceterid(noClosedId);
				}
				if (is_active) {//说话人和主讲人桌面不一样。
					if (is_VideoFlag) {
						//增加延迟关闭流
						TermInfo closeDelayTerm = new TermInfo();
						closeDelayTerm.setTermid(noClosedId);
						closeDelayTerm.setVideoType(closeType);
						closeDelayTerm.setDelayflag(1);
						termList.add(closeDelayTerm);
						//记录说话人
						videoSenceModel.setLargeSpeakId(openId);
					}
				} else {
					//不需要增加关闭流，直接设置大屏
					setLargeSenceTermId(openId);
					if (openId != meetVideoModel.getCurrentTermId()) {
						videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
					}
					//主讲人模式需要更新大小屏的显示
					setLarageSmallMember();
				}
				//增加打开流
				termList.add(termInfo);
				//关闭焦点视频，打开要选的流，
				requestSelectVideo(termList);
			}
		}

	}

	//判断是否选过
	private boolean isSelectVideo(SelectVideo selectVideo) {
		// null means never selected. An entry that is close-type and delay-marked counts as not
		// selected, so it can be reopened; any other entry counts as selected.
		if ( selectVideo == null)return false;
		//不是延迟关闭中的流
		if (!(selectVideo.getVideoType() == closeType && selectVideo.getDelayType() == delayFlag_1)) return true;
		return false;
	}

	/**
	 * 关闭大流
	 */
	private void closeRemoteBigVideo(int term_Id) {
		selectVideo = null;
		termList = null;
		termInfo = null;
		log.E("closeRemoteVideo...关闭大流:"+term_Id);
		//首先检测是否有选过此流
		selectVideo = isCheckVideoOpen(term_Id, videoBigType);
		// A close is sent only when a big stream (or a delay-marked entry) for this term is
		// recorded, so closing an unselected term sends nothing.
		if ( selectVideo != null) {//只关闭打开的流。
			termList = new ArrayList<>();
			termInfo = new TermInfo();
			termInfo.setTermid(term_Id);
			termInfo.setVideoType(closeType);//设置
			termList.add(termInfo);
			requestSelectVideo(termList);
		}
	}
	
	/**
	 * 关闭选流
	 */
	private void closeRemoteVideo(int term_Id) {
		selectVideo = null;
		termList = null;
		termInfo = null;
		log.E("closeRemoteVideo...关闭选流:"+term_Id);
		//首先检测是否有选过此流
		selectVideo = isCheckSelectVideoOpen(term_Id);
		// Matches a big, small or delay-marked entry for the term; a term with no such entry
		// produces no request.
		if ( selectVideo != null) {//只关闭打开的流。
			termList = new ArrayList<>();
			termInfo = new TermInfo();
			termInfo.setTermid(term_Id);
			termInfo.setVideoType(closeType);//设置
			termList.add(termInfo);
			requestSelectVideo(termList);
		}
	}
	
	/**
	 * 选小流
	 * @param openId
	 * @param noCloseTermId
	 */
	private void openLowRemoteCloseOtherVideo(int openId,int noCloseTermId) {
		// Same shape as the high-stream version, but with the small stream type. openId 0 opens
		// nothing, so (0,0) closes every selected entry whose term is nonzero.
		selectVideo = null;
		termList = null;
		termInfo = null;
		log.E("openLowRemoteCloseOtherVideo...打开小流:"+openId+"  noCLoseTermId: "+noCloseTermId);
		termList = new ArrayList<>();
		if ( (openId != meetVideoModel.getCurrentTermId()) && (openId != 0) && !mControlView.isShareOwnSenceMode()) {
			boolean isCamera = meetVideoModel.getIsCamera_on(openId);
			log.E("openLowRemoteCloseOtherVideo...打开小流:"+openId+"  相机的状态.."+isCamera);
			//打开小流
			if(isCamera){//相机打开
				//首先检测是否已经选过流
				selectVideo = isCheckVideoOpen(openId,videoSmallType);
				if ( !isSelectVideo(selectVideo)) {//没选过,设置小流
					//设置小流
					termInfo = new TermInfo();
					termInfo.setTermid(openId);
					termInfo.setVideoType(videoSmallType);
					termList.add(termInfo);
				}
			}

		}
		//取模每个人显示的视频
		selectVideoList = meetVideoModel.getSelectVideoList();
		if (selectVideoList != null) {
			int size = selectVideoList.size();
			for (int i = 0; i < size ; i ++) {
				selectVideo = selectVideoList.get(i);
				//排除已经打开的说话人和其他的不要关闭打开小流
				if((openId == selectVideo.getTermId()) || (noCloseTermId == selectVideo.getTermId())) continue;
				termInfo = new TermInfo();
				termInfo.setTermid(selectVideo.getTermId());
				termInfo.setVideoType(closeType);//关闭
				termList.add(termInfo);
			}
		}
		requestSelectVideo(termList);
	}
	
	/**
	 * 共享选流
	 */
	public void openRemoteShareVideo(int duotermId) {
		if (duotermId == 0) return;
		termList = null;
		termInfo = null;
		//设置分享的标志
		if(duotermId != meetVideoModel.getCurrentTermId()){
			sharePicModel.setBeingShared(true);
			sharePicModel.setOwnSendShare(false);
			sharePicModel.setOtherSendShare(true);
		}
		// The open request is sent only when the share list does not already hold this term with
		// the desktop-open type; the sent list then replaces the stored share list.
		if ( !isCheckShareOpen(duotermId,SRPaas.VideoType.SR_CFG_DESKTOP_OPEN.getValue())) {
			termList = new ArrayList<>();
			termInfo = new TermInfo();
			termInfo.setTermid(duotermId);
			termInfo.setVideoType(SRPaas.VideoType.SR_CFG_DESKTOP_OPEN.getValue());//设置
			log.I("requestSelectRemoteVideo..选看共享流...duotermId:"+duotermId);
			termList.add(termInfo);
			meetVideoModel.requestSelectRemoteVideo(termList);
			meetVideoModel.setSelectShareList(termList);
		}
	}
	
	/**
	 * 关闭共享流
	 * @param duotermId
	 */
	public void closeRemoteShareVideo(int duotermId) {
		if (duotermId == 0) return;
		termList = null;
		termInfo = null;
		//首先检测是否已经选过此共享流
		if ( isCheckShareOpen(duotermId,SRPaas.VideoType.SR_CFG_DESKTOP_OPEN.getValue())) {
			termList = new ArrayList<>();
			termInfo = new TermInfo();
			termInfo.setTermid(duotermId);
			int type = SRPaas.VideoType.SR_CFG_DESKTOP_CLOSE.getValue();
			termInfo.setVideoType(type);//设置
			log.I("requestSelectRemoteVideo....selectVideo..关闭共享流..duotermId:"+duotermId);
			termList.add(termInfo);
			// The close request goes to the SDK only for the user's own share; for someone else's
			// share, only the stored share list is updated to closed.
			if (duotermId ==  meetVideoModel.getCurrentTermId()) {				
				//只有在自己关闭时才需要选流
				meetVideoModel.requestSelectRemoteVideo(termList);
			} else {
				log.E("requestSelectRemoteVideo....关闭共享流...sdk主动关闭");
			}
			// While the watch-share page still exists, the share id is left alone, because
			// removeWatchShareSence clears it when that page is removed.
			if (!mControlView.isWatchShareSenceMode()) {
				StringUtil.writeToFile(TAG, "关闭共享流....setDuoTermId:0");
				log.I("关闭共享流....setDuoTermId:0");
				meetVideoModel.setDuoTermId(0);
			}
			meetVideoModel.setSelectShareList(termList);
		}
	}
	
	/**
	 * 检测是否选过视频
	 * @param openId
	 * @return
	 */
	private SelectVideo isCheckVideoOpen(int openId,int videoType ) {
		selectVideo = null;
		selectVideoList = meetVideoModel.getSelectVideoList();
		//选流还没有初始化出来
		if (selectVideoList == null) return selectVideo;
		// Returns the first entry for the term that has the requested type or carries the delay
		// marker, so a pending delayed entry counts as a match for any type.
		for (SelectVideo selectVideo2 : selectVideoList) {
			if(selectVideo2 == null) continue;
			if (selectVideo2.getTermId() == openId && (selectVideo2.getVideoType() == videoType
					|| selectVideo2.getDelayType() == delayFlag_1 ) ) {
				log.E("selectVideo....已经选过的流...getTermId:"+selectVideo2.getTermId()+" videoType: "+selectVideo2.getVideoType()+" getDelayType :"+selectVideo2.getDelayType());
				selectVideo = selectVideo2;
				break;
			}
		}
		return selectVideo;
	}

	/**
	 * 获取当前的大流
	 * @return
	 */
	private int getselectBigVideo() {
		selectVideoList = meetVideoModel.getSelectVideoList();
		//选流还没有初始化出来
		if (selectVideoList == null) return 0;
		int term_Id = 0;
		// Returns the term of the first entry with the big-stream type, or 0 when there is none or
		// no list yet.
		for (SelectVideo selectVideo2 : selectVideoList) {
			if (selectVideo2 == null) continue;
			if (selectVideo2.getVideoType() == videoBigType ) {
				term_Id = selectVideo2.getTermId();
				break;
			}
		}
		return term_Id;
	}
	
	/**
	 * 检测是否选过
	 * @return
	 */
	private SelectVideo isCheckSelectVideoOpen(int term_Id ) {
		selectVideo = null;
		selectVideoList = meetVideoModel.getSelectVideoList();
		//选流还没有初始化出来
		if (selectVideoList == null) return selectVideo;
		for (SelectVideo selectVideo2 : selectVideoList) {
			if (selectVideo2 == null) continue;
			if (selectVideo2.getTermId() == term_Id && (selectVideo2.getVideoType() == videoBigType
					 || selectVideo2.getVideoType() == videoSmallType || selectVideo2.getDelayType() == delayFlag_1)) {
				selectVideo = selectVideo2;
				break;
			}
		}
		return selectVideo;
	}
	
	/**
	 * 检测是否选过共享流
	 * @param openId
	 * @return
	 */
	private boolean isCheckShareOpen(int openId,int type ) {
		boolean isShareOpen = false;
		List<TermInfo> shareList = meetVideoModel.getSelectShareList();
		if (shareList == null) return isShareOpen;
		// True only when an entry for this term has exactly the given share type.
		for (TermInfo shareTermInfo : shareList) {
			if (shareTermInfo == null) continue;
			if (shareTermInfo.getTermid() == openId && shareTermInfo.getVideoType() == type) {
				isShareOpen = true;
				break;
			}
		}
		return isShareOpen;
	}

	
	/**
	 * 主讲人模式、共享模式选流
	 * @param openId 打开选流的终端
	 * @param type  选流类型
	 */
	private void selectRemoteVideo(int openId,int type) {
		selectVideo = null;
		termInfo =null;
		termList = null;
		// Opens a stream without closing any others; nothing is sent when the term's camera is off
		// or the stream is already selected.
		boolean isCamera = meetVideoModel.getIsCamera_on(openId);
		log.E("selectRemoteVideo...打开选流:"+openId+"  videoType: "+type+"  相机的状态:"+isCamera);
		if (isCamera) {//相机打开
			//首先检测是否已经选过此流
			selectVideo = isCheckVideoOpen(openId,type);
			if ( !isSelectVideo(selectVideo)) {//没选过,设置流
				termList = new ArrayList<>();
				termInfo = new TermInfo();
				termInfo.setTermid(openId);
				termInfo.setVideoType(type);
				termList.add(termInfo);
				requestSelectVideo(termList);
			}
		}
	}


	private  void renderShare( final int termId, final GLFrameRenderer renderer,final GLFrameSurface glSurface,final int width,final int height,final byte[] yData, final byte[] uData, final byte[] vData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// When the sharer's state is projection pause, the pause view is shown instead of
				// drawing; otherwise the pause view is cleared (0) and the frame is drawn. The
				// sharer's info may come from the special-type member when the sharer is not in
				// the member list.
				if (renderer != null) {
					MemberInfo mInfo = getWatchShareMemberInfo(termId);
					if (mInfo != null && mInfo.getTermid() == termId) {
						if (mInfo.getState() == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()) {//暂停
							mControlView.pauseOrResumeWatchShareView(mInfo.getState());
						} else {
							mControlView.pauseOrResumeWatchShareView(0);
							renderer.update(width,height,false);
							renderer.update(yData, uData, vData);
						}

					}
				}
			}
		});
	}

	/**
	 * Synchronized, so frame callbacks for different windows are drawn one at a time. In audio
	 * meetings, or when the member's camera is off, the placeholder is shown and nothing is drawn.
	 */
	private synchronized void onRender(final int termId, final GLFrameRenderer renderer, final GLFrameSurface glSurface, final FrameLayout noImage, final int width, final int height, final byte[] yData, final byte[] uData, final  byte[] vData) {
		try {
			if(meetVideoModel.isAudioMeet()){
				renderNoImageGallery(glSurface, renderer, noImage,false);
				return;
			}
			if (renderer != null && glSurface != null) {
				MemberInfo currentMemberInfo = meetVideoModel.getMemberInfo(termId);
				if (currentMemberInfo != null && !isAudionCamera(currentMemberInfo.isIscamera_on())) {//相机关闭了
					renderNoImageGallery(glSurface,renderer,noImage,false);
					return;
				}

				if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
					if (videoSenceModel.getVideoSenceMode() == 1) {
						renderNoImageLarge(true);
					}
					if (videoSenceModel.getVideoSenceMode() == 4) {
						renderNoImageShare(true);
					}

					// Small windows take their size from the parent view's measured size, while
					// the large window uses the stored screen size.
					if (termId == videoSenceModel.getWatchSmallTermId() || termId == videoSenceModel.getSmallTermId()) {
						View smallView = (View) glSurface.getParent();
						if (smallView != null) {
							renderer.updateScreenData(smallView.getMeasuredWidth(),smallView.getMeasuredHeight());
						}
					} else {
						renderer.updateScreenData(sw,sh);
					}

				} else if (videoSenceModel.getVideoSenceMode() == 2) {
					renderNoImageGallery(glSurface,renderer,noImage,true);
					View smallView = (View) glSurface.getParent();
					if (smallView != null) {
						renderer.updateScreenData(16,9);
					}
				}
				renderer.update(width,height,false);
				renderer.update(yData, uData, vData);
			} else {//渲染控件还没有创建
				if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
					log.E( "LargeVideoSceneonRender....setLarageSmallMember...创建主讲人/共享模式失败了");
					setLarageSmallMember();
				}
			}
		}catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***onRender***Exception***",e);
		}
	}

	private void gelleryRender(int termId, int width, int height, byte[] yData, byte[] uData, byte[] vData) {
		try {
			if (mControlView.getRenderEntryList() == null)return;
			int size = mControlView.getRenderEntryList().size();
			// Finds the render entry whose term matches the frame and draws into it; a null entry
			// ends the search.
			for (int i = 0;i < size ;i++ ) {
				RenderEntry render = mControlView.getRenderEntryList().get(i);
				if (render == null) return;
				if (render.getTermId() == termId) {
					onRender(termId,render.getGlRenderer(),render.getGlSurface(),render.getRemoteNoImg(),width,height,yData , uData, vData);
					break;
				}
			}
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***gelleryRender***NullPointerException",e);
		} catch (IndexOutOfBoundsException e) {
			StringUtil.Exceptionex(TAG, "***gelleryRender***IndexOutOfBoundsException",e);
		}

	}
	
	/**
	 * 视频绘制回调
	 * @param termId
	 * @param streamType 4为共享流
	 * @param yData
	 * @param uData
	 * @param vData
	 * @param width
	 * @param height
	 */
	@Override
	public void onRenderCallBack(int termId, int streamType, byte[] yData,
			byte[] uData, byte[] vData, int width, int height) {
		//关闭delay的流
		closeDelayVideo(termId);
		//记录回调的标记
		meetVideoModel.setOnRenderCallBack(termId,streamType);
		//大流回来后，把焦点切换到说话人中
		if (videoSenceModel.getLargeSpeakId() == termId && videoSenceModel.getLargeSpeakId() != videoSenceModel.getLargeTermId()) {
			//关闭原来大屏的选流
			if (videoSenceModel.getLargeTermId() != meetVideoModel.getCurrentTermId()) {
				// The previous large term's stream is closed: any stream type in large mode (1),
				// and only its big stream in other modes.
				if (videoSenceModel.getVideoSenceMode() == 1) {
					closeRemoteVideo(videoSenceModel.getLargeTermId());
				} else {
					closeRemoteBigVideo(videoSenceModel.getLargeTermId());
				}
			}
			//大流来后，把说话人设置为主讲人
			StringUtil.writeToFile(TAG, "SRVideoActivity..onRenderCallBack...LargeSpeakId:"+videoSenceModel.getLargeSpeakId());
			// The speaker's stream is now delivering frames, so the speaker becomes the large
			// term, the local term goes small and the pending speaker id is cleared.
			setLargeSenceTermId(videoSenceModel.getLargeSpeakId());
			videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
			setLarageSmallMember();
			//清空
			videoSenceModel.setLargeSpeakId(0);
        }

		memberInfoList =  meetVideoModel.getMemberInfoList();
		if (memberInfoList == null)return;
		// Frames are routed by mode. Share mode sends the share stream (type 4) from the watched
		// sharer to the share renderer and camera frames from the small term to the small
		// renderer. Large mode handles only the large and small terms, and the gallery ignores
		// share streams.
		if (videoSenceModel.getVideoSenceMode() == 4) {//共享模式
			if (streamType == 4 && videoSenceModel.getWatchShareTermId() == termId) {//共享流
				renderShare(termId, mControlView.getWatchShareRenderer(),mControlView.getWatchShareSurface(),width, height, yData, uData, vData);
			} else if (streamType != 4 && videoSenceModel.getWatchSmallTermId() == termId) {
				//观看者共享模式相机绘制
				onRender(termId, mControlView.getWatchSmallRenderer(),mControlView.getWatchSmallSurface(),mControlView.getWatchSmallNoImg(),width, height, yData, uData, vData);
			}
			
		} else if (videoSenceModel.getVideoSenceMode() == 1) {//主讲人模式
			if (termId == videoSenceModel.getLargeTermId()) {//是大流
				onRender(termId, mControlView.getLargeGlFrameRenderer(),mControlView.getLargeGlFrameSurface(),mControlView.getLargeFrameNoImg(),width, height, yData, uData, vData);
			} else if (termId == videoSenceModel.getSmallTermId()){//是小流
				onRender(termId, mControlView.getLargeGlFrameRenderer(),mControlView.getLargeGlFrameSurface(),mControlView.getLargeFrameNoImg(),width, height, yData, uData, vData);
			}
		} else if (videoSenceModel.getVideoSenceMode() == 2) {// 画廊模式
			 if (streamType != 4) {//画廊模式不显示共享流
				 gelleryRender(termId,width, height, yData, uData, vData);
			 }
		}
	}
	@Override
	public int getHeightSmallVideo() {
		return mControlView.getHeightSmallVideo();
	}

	/**
	 * 获取小屏的宽
	 * @return
	 */
	@Override
	public int getWidthSmallVideo() {
		return mControlView.getWidthSmallVideo();
	}
	
	/**
	 * 大小屏内容切换
	 */
	@Override
	public void changeLarageSmall() {
		// Large and small are swapped only with fewer than three members; with 3 or more the call
		// returns.
		memberInfoList =  meetVideoModel.getMemberInfoList();
		if (memberInfoList == null || memberInfoList.size() <= 0) return;//没人
		if (memberInfoList.size() >= 3) return;//三人及以上时不切换
		StringUtil.writeToFile(TAG, "SRVideoActivity..changeLarageSmall..点击了大小屏切换了");
		//取到当前的大小屏的终端
		int smallId = videoSenceModel.getSmallTermId();
		int largeId = videoSenceModel.getLargeTermId();
		setLargeSenceTermId(smallId);
		videoSenceModel.setSmallTermId(largeId);
		//选流
		if (videoSenceModel.getLargeTermId() != meetVideoModel.getCurrentTermId()) {
			openHighRemoteCloseOtherVideo(videoSenceModel.getLargeTermId(),0);
		} else if (videoSenceModel.getSmallTermId() != meetVideoModel.getCurrentTermId()) {
			openLowRemoteCloseOtherVideo(videoSenceModel.getSmallTermId(),0);
		}
		setLarageSmallMember();
	}
	/**
	 * 更新远端的麦克风状态
	 * @param memberInfo
	 */
	@Override
	public void remoteMic(MemberInfo memberInfo) {
		// The mic state is updated on the large, small or watch small window that shows this
		// member, and the gallery items are redrawn without a stream reselection.
		if (memberInfo != null) {
			remoteMicLarageSmallRender(memberInfo);
		}
		//修改画廊中的控制类
		if (videoSenceModel.getVideoSenceMode() == 2) {
			setUpdateGalleryModeSence(false);
		}
		
	}
	
	/**
	 * 更新本地的麦克风状态
	 * @param isOn
	 */
	@Override
	public void setMicStatus(boolean isOn) {
		//更新画廊模式中本地窗口
		updateGalleryMRenderList();
	}

	/**
	 * 加入观看者共享模式
	 * @param context
	 */
	private void addWatchShareSence(Context context) {
		// Inserted with the same index rule as the large page: appended while the child count is
		// at or below the share page index, inserted there otherwise. Share mode (4) is set unless
		// the user is on the drive page.
		View largelayout = mControlView.addWatchShareSence(context);
		if (largelayout == null) return;
		log.E("addWatchShareSence.............");
		if (mScrollLayout!=null) {
			if (mScrollLayout.getChildCount() <= Configure.SencePage.SHARE_MODE_page) {
				StringUtil.writeToFile(TAG, "加入观看者共享界面...1111");
				mScrollLayout.addView(largelayout);
			} else {
				StringUtil.writeToFile(TAG, "加入观看者共享界面...2222");
				mScrollLayout.addView(largelayout, Configure.SencePage.SHARE_MODE_page);
			}
			if (videoSenceModel.getVideoSenceMode() != 3){
				videoSenceModel.setVideoSenceMode(4);
			}
		}
	}
	
	/**
	 * 加入自己的共享模式
	 * @param context
	 */
	@Override
	public void addShareOwnSence(final Context context) {
		// Without selected photos there is nothing to share, so no page is built.
		List<ImageItem> itemList = sharePicModel.getSelectPhotos();
		if (itemList == null || itemList.size() <= 0) return;
		View shareOwnLayout = mControlView.addShareOwnViewSence(context,itemList);
		if (shareOwnLayout != null) {
			// The footer control is created once and then reused on later shares.
			if (mControlVideoScene == null) {
				mControlVideoScene = new VideoControlScene(context);
			}
			log.E("SRVideoActivity...addShareOwnlabel..........getFootHeight:"+mControlVideoScene.getFootHeight());
			mControlView.addShareOwnlabel(mControlVideoScene.getFootView(),mControlVideoScene.getFootHeight());
			// The own share replaces every page with a single page, disables swiping and marks the
			// layout as sending its own share; removeShareOwnSence restores the pages.
			mScrollLayout.removeAllViews();
			mScrollLayout.setToScreen(0);
			pageControl.setPageControl(0,0);
			StringUtil.writeToFile(TAG, "加入自己的共享模式......");
			mScrollLayout.addView(shareOwnLayout);
			mScrollLayout.setOnScroll(false);
			//本地正在分享
			mScrollLayout.setOwnSendShare(true);
		}
	}

	/**
	 * 停止自己的共享
	 * @param context
	 */
	@Override
	public void removeShareOwnSence(final Context context) {
		// Runs only while the user's own share is active.
		if (!sharePicModel.isBeingShared() || !sharePicModel.isOwnSendShare()) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				View shareOwnLayout = mControlView.removeShareOwnViewSence();
				if (shareOwnLayout == null) {
					return;
				}

				StringUtil.writeToFile(TAG, "移出本人的共享模式.......");
				mScrollLayout.removeAllViews();
				sharePicModel.clearData();
				memberInfoList =  meetVideoModel.getMemberInfoList();
				if (memberInfoList == null || memberInfoList.size() == 0) return;

				// The scene flags still come from ScenceControl after the pager was emptied, so
				// each scene that was present is re-added; addLargeSence rebuilds only when
				// ScenceControl reports the own share as removed.
				boolean isGarrayModeSence = mControlView.isGarraySenceMode();
				boolean isLargeModeSence = mControlView.isLargeSenceMode();
				final boolean isDriveModeSence = mControlView.isDriveModeSence();
				int videoSeneMode = videoSenceModel.getVideoSenceMode();
				int size = memberInfoList.size();
				StringUtil.writeToFile(TAG, "SRVideoActivity...移出共享...重新加入之前存在的模式.isLargeModeSence:"+isLargeModeSence+"  isGarrayModeSence:"+isGarrayModeSence+"  videoSeneMode:"+videoSeneMode+"  memberInfoList:"+size);
				log.E("SRVideoActivity...removeShareOwnSence...重新加入之前存在的模式..isDriveModeSence:"+isDriveModeSence+"  isLargeModeSence:"+isLargeModeSence+"  isSmallVideo:"+mControlView.isSmallVideo()+"  isGarrayModeSence:"+isGarrayModeSence+"  videoSeneMode:"+videoSeneMode+"  memberInfoList:"+size);
				if (isDriveModeSence) {
					//加入驾驶模式
					addDriveSecnce(context);
				}
				//加入主讲人模式
				if (isLargeModeSence) {
					//加入主讲人
					addLargeSence(context,meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
					//两个人以上显示小屏
					if (mControlView.isSmallVideo()) {
						addSmallVideo();
					} else {
						if (size > 1) addSmallVideo();
					}
				}
				if (isGarrayModeSence) {
					//加入画廊模式
					addGarraySence(context);
				}
				mScrollLayout.setToScreen(Configure.SencePage.LARGE_MODE_page);
				int page = mScrollLayout.getChildCount();
				StringUtil.writeToFile(TAG, "移出自己的共享模式后还有....page:"+page);
				log.E("SRVideoActivity...removeShareOwnSence移出自己的共享模式后还有....page:"+page);
				pageControl.setPageControl(page,mScrollLayout.getCurScreen());
				// After the rebuild the view returns to the large page and large mode (1), and the
				// share id is cleared.
				videoView.changeSenceMode(1);
				mScrollLayout.setOwnSendShare(false);
				//设置当前终端
				mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
				if (meetVideoModel.getDuoTermId() != 0) {
					log.E("SRVideoActivity...removeShareOwnSence自己的共享结束后，也相应的清除当前的共享着....setDuoTermId:0");
					meetVideoModel.setDuoTermId(0);
				}
			}
		});

	}
	
	/**
	 * 移动小屏
	 * @param leaveType
	 */
	@Override
	public void moveWacthSmallVideo(int leaveType) {
		// Skipped in audio meetings, which have no small windows.
		if ( !meetVideoModel.isAudioMeet()) {
			StringUtil.writeToFile(TAG, "移出观看者共享模式中的小视屏..........moveWacthSmallVideo....");
			mControlView.moveWacthSmallVideo(leaveType);
		}
	}

	@Override
	public void updateLargeVideoView(List<MemberInfo> removeSelfMemberList) {
		MemberInfo memberInfo;
		// Binds member info to the large and small windows or to the watch-share windows,
		// whichever scene is present; in gallery mode the items are redrawn afterwards.
		if (mControlView.isLargeSenceMode()) {//主讲人模式
			int largeTermId = videoSenceModel.getLargeTermId();
			int smallTermId = videoSenceModel.getSmallTermId();
			meetVideoModel.getCurrentTermId();
			try {
				memberInfo = meetVideoModel.getMemberInfo(largeTermId);
				MemberInfo smallMemberInfo = meetVideoModel.getMemberInfo(smallTermId);
				mControlView.updateLargeView(memberInfo,smallMemberInfo);
				if (memberInfo != null) {
					log.E("更新主讲人界面...updateLargeVideoView...largeTermId:"+largeTermId+"  Tername:"+memberInfo.getTername()+"..isIscamera_on:"+memberInfo.isIscamera_on());
					mControlView.setLarageMemberInfo(memberInfo);
				}
				if (smallMemberInfo != null) {
					log.E("更新主讲人界面...updateLargeVideoView...smallTermId:"+smallTermId+"  Tername:"+smallMemberInfo.getTername()+" isIscamera_on:"+smallMemberInfo.isIscamera_on());
					mControlView.setSmallMemberInfo(smallMemberInfo);
				}
			} catch (Exception e) {
				StringUtil.Exceptionex(TAG, "***updateLargeVideoView**主讲人界面*Exception***",e);
			}

		} else if (mControlView.isWatchShareSenceMode()) {//观看者共享模式
			int watchShareTermId = videoSenceModel.getWatchShareTermId();
			int watchSmallTermId = videoSenceModel.getWatchSmallTermId();
			meetVideoModel.getCurrentTermId();

			try {
				memberInfo = getWatchShareMemberInfo(watchShareTermId);
				if (memberInfo != null) {
					log.E("pauseOrResumeWatchShareView...watchShareTermId:"+watchShareTermId+"  Tername:"+memberInfo.getTername()+" ..isIscamera_on:"+memberInfo.isIscamera_on());
					mControlView.setWatchShareMemberInfo(memberInfo);
					mControlView.pauseOrResumeWatchShareView(memberInfo.getState());

				}

				memberInfo = meetVideoModel.getMemberInfo(watchSmallTermId);
				if (memberInfo != null) {
					log.E("更新共享界面...updateLargeVideoView...watchSmallTermId:"+watchSmallTermId+"  Tername:"+memberInfo.getTername()+" isIscamera_on:"+memberInfo.isIscamera_on());
					mControlView.setWatchSmallMemberInfo(memberInfo);
				}
			} catch (Exception e) {
				StringUtil.Exceptionex(TAG, "***updateLargeVideoView**共享*Exception***",e);
			}
		}
		//修改画廊中的控制类
		if (mControlView.isGarraySenceMode() && videoSenceModel.getVideoSenceMode() == 2) {
			//更新本地的数据
			updateGalleryMRenderList();
			//更新每个view的属性
			updateGalleryRenderList();
		}
	}

	/**
	 * 语音激励
	 */
	@Override
	public void setActiveVoice(MemberInfo memberInfo) {
		// Voice activation moves the focus only when other members exist and no term is locked,
		// and never onto the local term; with a lock in place the activation is cleared instead.
		if (memberInfo == null) return;
		try {
			memberInfoList =  meetVideoModel.getRemoveSelfMemberList();
			if (memberInfoList == null || memberInfoList.size() <= 0) return;//没人
			if (memberInfoList.size() > 1) {//其他人
				//设置焦点的成员
				int lockId = meetVideoModel.getLockId();
				StringUtil.writeToFile(TAG, "语音激励...lockId:"+lockId+" speakId :"+memberInfo.getTermid()+"  :"+memberInfo.getTername()+"  getCurrentTermId:"+meetVideoModel.getCurrentTermId()+"  getLargeTermId: "+videoSenceModel.getLargeTermId()+" isIscamera_on: "+memberInfo.isIscamera_on());
				log.E("SRVideoActivity..setActiveVoice().语音激励...lockId:"+lockId+" speakId :"+memberInfo.getTermid()+"  :"+memberInfo.getTername()+"  getCurrentTermId:"+meetVideoModel.getCurrentTermId()+"  getLargeTermId: "+videoSenceModel.getLargeTermId()+" isIscamera_on: "+memberInfo.isIscamera_on());
				if (lockId == 0) {
					int speakId = memberInfo.getTermid();
					if (speakId != meetVideoModel.getCurrentTermId()) {
						setLockOrSpeakSelect(speakId,isAudionCamera(memberInfo.isIscamera_on()));
					}
				} else {
					meetVideoModel.clearActiveVoice();
				}
				if (videoSenceModel.getVideoSenceMode() == 2) {
					//更新本地的数据
					updateGalleryMRenderList();
					//更新每个view的属性
					updateGalleryRenderList();
				}
			}
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***setActiveVoice***NullPointerException***",e);
		}
		
	}
	
	
	/**
	 * 设置大小平内容的一致性
	 */
	private void setLarageSmallMember() {
		// Binds the member info to the visible windows, on the handler thread. While watching
		// someone else's share it fills the share and small watch windows; with no share it fills
		// the large and small windows and picks remote placeholders or the local preview from each
		// member's camera flag.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					log.E("LargeVideoSceneonRender..setLarageSmallMember...meetVideoModel:"+meetVideoModel+" videoSenceModel:"+videoSenceModel+" mControlView:"+ mControlView);
					if (meetVideoModel == null ||  videoSenceModel == null || mControlView == null) return;
					if (meetVideoModel.getDuoTermId() != 0) {//有终端共享的时候
						log.E("SRVideoActivity..setLargeMode..他人共享...setLarageSmallMember..WatchShareTermId:"+videoSenceModel.getWatchShareTermId()+"  WatchSmallTermId:"+videoSenceModel.getWatchSmallTermId()+"  getDuoTermId:"+meetVideoModel.getDuoTermId());
						//不是本地终端在共享
						if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId()) {
							StringUtil.writeToFile(TAG, "setLarageSmallMember...WatchShareTermId:"+videoSenceModel.getWatchShareTermId()+"  WatchSmallTermId:"+videoSenceModel.getWatchSmallTermId()+" CurrentTermId:"+ meetVideoModel.getCurrentTermId());
							//观看者共享模式
							MemberInfo sharedMember = getWatchShareMemberInfo(videoSenceModel.getWatchShareTermId());
							MemberInfo watchSmallMember = meetVideoModel.getMemberInfo(videoSenceModel.getWatchSmallTermId());
							MemberInfo smallMember = setAudioSmallMemberInfo(watchSmallMember);
							mControlView.updateWatchLayout(sharedMember,smallMember);
							mControlView.setWatchShareMemberInfo(sharedMember);
							mControlView.setWatchSmallMemberInfo(watchSmallMember);
							//刷新小屏的显示
							if (watchSmallMember != null)  {
								if (!isAudionCamera(watchSmallMember.isIscamera_on())) {//相机关闭
									log.E( "setLarageSmallMember..renderNoImage..共享小屏关闭..");
									mControlView.WatchShareSmallNoImage();

								}
							}
						}
					} else {//没有共享时
						log.E( "LargeVideoSceneonRender..没有共享时...setLarageSmallMember..LargeTermId:"+videoSenceModel.getLargeTermId()+"  SmallTermId:"+videoSenceModel.getSmallTermId()+"  getDuoTermId:"+meetVideoModel.getDuoTermId());
						StringUtil.writeToFile(TAG, "setLarageSmallMember..LargeTermId:"+videoSenceModel.getLargeTermId()+"  SmallTermId:"+videoSenceModel.getSmallTermId()+" CurrentTermId:"+ meetVideoModel.getCurrentTermId());
						MemberInfo largeMember = meetVideoModel.getMemberInfo(videoSenceModel.getLargeTermId());
						MemberInfo smallMember =  meetVideoModel.getMemberInfo(videoSenceModel.getSmallTermId());
						mControlView.updateLargeView(largeMember,smallMember);
						//设置主讲人模式中大小屏的成员
						mControlView.setLarageMemberInfo(largeMember);
						mControlView.setSmallMemberInfo(smallMember);
						// When neither the large nor the small term resolves to a member, the
						// local preview is shown if others are present; otherwise the placeholder
						// is shown when the camera is closed.
						if (largeMember == null && smallMember == null) {
							List<MemberInfo> removeLists =  meetVideoModel.getRemoveSelfMemberList();
							if (removeLists != null && removeLists.size() > 0) {
								isOpenOrCloseLocalCamera(false);
								return;
							}
							if (cameraModel.getOpenOrCloseCamera()) {
								isOpenOrCloseLocalCamera(true);
								return;
							}
						}
						//刷新大屏的显示
						if (largeMember != null) {
							if (!isAudionCamera(largeMember.isIscamera_on())) {//相机关闭
								if (largeMember.getTermid() != meetVideoModel.getCurrentTermId()) {
									log.E("SRVideoActivity。。。renderNoImage...大屏远端显示默认图片");
									mControlView.setLargeRemoteNoImg(sharePicModel.isScreenShare());
								} else {
									log.E( "SRVideoActivity。。。renderNoImage.camerastatus..大屏本地显示默认图片");
									isOpenOrCloseLocalCamera(true);
								}
							} else {
								if (largeMember.getTermid() == meetVideoModel.getCurrentTermId()) {
									log.E( "SRVideoActivity...localRender....大屏");
									isOpenOrCloseLocalCamera(false);
								}
							}
						}

						//刷新小屏的显示
						if (smallMember != null)  {
							if (!isAudionCamera(smallMember.isIscamera_on())) {//相机关闭
								if (smallMember.getTermid() != meetVideoModel.getCurrentTermId()) {
									log.E( "SRVideoActivity...renderNoImage....小屏远端显示默认图片");
									mControlView.setLargeRemoteNoImg(sharePicModel.isScreenShare());
								} else {
									log.E( "SRVideoActivity...renderNoImage..camerastatus..小屏本地显示默认图片");
									isOpenOrCloseLocalCamera(true);
								}
							} else {
								if (smallMember.getTermid() == meetVideoModel.getCurrentTermId()) {
									isOpenOrCloseLocalCamera(false);
								}
							}
						}
					}
				} catch (Exception e) {
					StringUtil.Exceptionex(TAG, "***setLarageSmallMember***Exception***",e);
				}
				
			}
		});
	}
	
	
	//更新主讲人模式、共享模式中远端的成员信息
	private void remoteMicLarageSmallRender(final MemberInfo addMemberInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only the window that shows this member is updated: large or small in mode 1, and
				// only the small watch window in mode 4.
				if (mControlView == null || addMemberInfo == null || videoSenceModel == null) return;
				if (videoSenceModel.getVideoSenceMode() == 1) {//主讲人模式
					log.E( "SRVideoActivity....主讲人模式 ...getTermid："+addMemberInfo.getTermid()+" isIsmuted: "+addMemberInfo.isIsmuted()+" getLargeTermId:"+videoSenceModel.getLargeTermId()+" getSmallTermId: "+videoSenceModel.getSmallTermId());
					if (addMemberInfo.getTermid() == videoSenceModel.getLargeTermId()) {//大屏幕
						mControlView.setLarageMemberInfo(addMemberInfo);
					} else if (addMemberInfo.getTermid() == videoSenceModel.getSmallTermId()){//小屏幕
						mControlView.setSmallMemberInfo(addMemberInfo);
					}
				} else if (videoSenceModel.getVideoSenceMode() == 4) {//共享模式
					log.E( "SRVideoActivity...共享模式 ...getTermid："+addMemberInfo.getTermid()+" isIsmuted: "+addMemberInfo.isIsmuted()+" getWatchShareTermId:"+videoSenceModel.getWatchShareTermId()+" getWatchSmallTermId: "+videoSenceModel.getWatchSmallTermId());
					if (addMemberInfo.getTermid() == videoSenceModel.getWatchSmallTermId()) {//小屏幕
						mControlView.setWatchSmallMemberInfo(addMemberInfo);
					}
				}
			}
		});
		
	}

	/**
	 * 切换成驾驶模式
	 */
	private void dirveteSence() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Entering drive mode turns the mic on when it was off and closes the camera when
				// it was open, setting the stored camera flag to true (closed).
				beforeChangeSenceMicState = localControlModel.getMicState();
				log.E( "CHANGE_VIDEO_SENCE..驾驶模式..MicState:"+beforeChangeSenceMicState);
				if (!beforeChangeSenceMicState) {
					localControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
				}
				if (cameraModel.getOpenOrCloseCamera()) {//目前相机是关闭的
					log.E( "openOrCloseLocalCamera..驾驶模式...相机已经关闭了");
					mControlView.updateDriveModelSence(true);
				} else {
					log.I( "openOrCloseLocalCamera..驾驶模式...关闭相机.");
					mControlView.updateDriveModelSence(false);
					localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
					meetVideoModel.updateLocalCameraState(false);
					cameraModel.setOpenOrCloseCamera(true);
				}
			}
		});
	}


	private void otherModeSenceMode() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				log.I( "CHANGE_VIDEO_SENCE..驾驶模式切换到其他模式...MicState:"+beforeChangeSenceMicState+"  getMicState:"+localControlModel.getMicState());
				// The mic is turned back off only when it was off before drive mode and has
				// changed since.
				if (beforeChangeSenceMicState != localControlModel.getMicState()) {//改变了状态
					if (!beforeChangeSenceMicState) {
						localControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
					}
				}


				// The camera is restored from the cached state: a closed cache closes a camera
				// that was opened during drive mode, and an open cache reopens one that drive mode
				// closed.
				if (cameraModel.getCacheCameraState()) {//缓存状态是关闭时
					if (!cameraModel.getOpenOrCloseCamera()) {//在驾驶模式被打开了，重新关闭
						log.I( "openOrCloseLocalCamera....关闭相机");
						localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
						meetVideoModel.updateLocalCameraState(false);
						cameraModel.setOpenOrCloseCamera(true);
					} else {
						log.I( "openOrCloseLocalCamera....已经关闭相机了");
					}
				} else {//缓存状态是打开时
					if (cameraModel.getOpenOrCloseCamera()) {//在驾驶模式被关闭了，重新打开
						log.I( "openOrCloseLocalCamera..打开相机..");
						meetVideoModel.updateCurrentMemberInfo(meetVideoModel.getCurrentTermId(),true);
						localControlModel.openOrCloseLocalCamera(true, meetVideoModel.getCurrentTermId());
						meetVideoModel.updateLocalCameraState(true);
						cameraModel.setOpenOrCloseCamera(false);
					} else {
						log.I( "openOrCloseLocalCamera..已经打开相机了..");
					}
				}
				//改变图标的位置
				ControlEvent.getInstance().refreshLoalVideo(cameraModel.getOpenOrCloseCamera());
			}
		});
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (observable instanceof SenceModeEvent) {
			SenceModeEvent.NotifyCmd notifyCmd = (SenceModeEvent.NotifyCmd) arg;
			switch (notifyCmd.type) {
				case CHANGE_VIDEO_SENCE://切换模式
					try {
						// Page to mode, video meeting: page 0 is drive (3), page 1 is share (4)
						// when the watch-share scene exists and large (1) otherwise, and any later
						// page is gallery (2). Audio meetings have no drive page, so every mapping
						// shifts down by one. Each change ends with a view notice and a stream
						// reselection.
						if (mScrollLayout.getChildCount() == 0) return;
						int currentPage = mScrollLayout.getCurScreen();
						log.E( "CHANGE_VIDEO_SENCE....currentPage:"+currentPage+"  SenceMode:"+videoSenceModel.getVideoSenceMode()+"  getMeetType:"+meetVideoModel.isAudioMeet());
						if ( !meetVideoModel.isAudioMeet()) {//当前是视频会议
							if (currentPage == 0) { //驾驶模式
								// Drive setup runs only on entering drive mode, not when the same
								// page is reported again.
								if (videoSenceModel.getVideoSenceMode() != 3) {
									 dirveteSence();
									videoSenceModel.setVideoSenceMode(3);
								}
								
							} else {//其他模式
								// Leaving drive mode restores the mic and camera before the new
								// mode is set.
								if (videoSenceModel.getVideoSenceMode() == 3) otherModeSenceMode();

								if (currentPage == 1){ //主讲人模式或者共享模式
									log.E( "CHANGE_VIDEO_SENCE...currentPage == 1。。。。。主讲人模式或者共享模式() ");
									if (mControlView.isWatchShareSenceMode()) {
										videoSenceModel.setVideoSenceMode(4);
									}
									else {
										log.E("CHANGE_VIDEO_SENCE...主讲人模式getLargeTermId:"+videoSenceModel.getLargeTermId()+"..getSmallTermId:"+videoSenceModel.getSmallTermId());
										videoSenceModel.setVideoSenceMode(1);
									}
								} else if (currentPage > 1){
									//画廊模式
									videoSenceModel.setVideoSenceMode(2);
								}
							}
						} else {//语音会议
							if (currentPage == 0) { //主讲人模式
								if (mControlView.isWatchShareSenceMode()) {
									videoSenceModel.setVideoSenceMode(4);
								} else {
									videoSenceModel.setVideoSenceMode(1);
								}
							} else if (currentPage >= 1) {//画廊模式
								videoSenceModel.setVideoSenceMode(2);
							}
						}
						log.E( "CHANGE_VIDEO_SENCE..设置当前的模式为:"+videoSenceModel.getVideoSenceMode());
						videoView.changeSenceMode(videoSenceModel.getVideoSenceMode());
						//根据当前模式选流
						selectModeRemoteVideo();
					} catch (Exception e) {
						StringUtil.Exceptionex(TAG, "***CHANGE_VIDEO_SENCE***Exception***",e);
					}
					break;
				case IS_MOVE_SENCE://判断是否是滑动一页
					boolean isMove =(Boolean) notifyCmd.data;
					if (isMove) {//滑动
						isScroll = true;
					} else {//不滑动
						isScroll = false;
					}
				break;
				case ROTATION_CHANGE_SCREEN://旋转时控制视频的展示
					try {
						boolean isStart =(Boolean) notifyCmd.data;
						if (isStart) {//旋转开始
							log.E( "ROTATION_CHANGE_SCREEN.saveBitmap..正在旋转中");
							isStartOrStopRender = true;
						} else {//旋转结束
							log.E( "ROTATION_CHANGE_SCREEN..saveBitmap.旋转结束");
							isStartOrStopRender = false;
						}
						// The flag is always true here; isStartOrStopRender decides whether
						// drawing stops or resumes.
						stopOrStartRender(true);
					} catch (Exception e) {
						StringUtil.Exceptionex(TAG, "***ROTATION_CHANGE_SCREEN***Exception***",e);
					}
				break;
				case CHANGE_SHARE_SENCE://共享图片的切换
					log.E( "SRVideoActivity....共享图片....当前位置:"+(Integer)notifyCmd.data);
					sharePicModel.setCurrentSharePic((Integer)notifyCmd.data);
					sharePicModel.setShotScreen(0);
				break;
				case CHANGE_SHARE_ONPAGESSROOLED://共享图片滑动页切换
					sharePicModel.setShotScreen(2);
				break;
				case LOCK_VIDEO_SENCE://设置或者取消焦点视频
					try {
						int lockId = meetVideoModel.getLockId();
						// A set lock moves the focus to the locked term, while a cleared lock
						// recomputes the focus from speaker or master; either way the
						// voice-activation highlight is cleared.
						if (lockId != 0) {//有焦点视频（设置）
							log.E( "SRVideoActivity....焦点视频 " +" lockId: "+lockId+"  getCurrentTermId:"+meetVideoModel.getCurrentTermId());
							setLockOrSpeakSelect(lockId,isAudionCamera(true));
						} else {//取消焦点视频时，选以前的视频。
							int lock_Id = lockVideoId(null);
							log.E( "SRVideoActivity....取消焦点视频 " +" lock_Id: "+lock_Id+"  getCurrentTermId:"+meetVideoModel.getCurrentTermId());
							if (lock_Id != 0) {
								setLockOrSpeakSelect(lock_Id,isAudionCamera(true));
							}
						}
						//设置或者取消焦点视频时清空掉被激励的麦克风
						meetVideoModel.clearActiveVoice();
						if (videoSenceModel.getVideoSenceMode() == 2) {
							//更新本地的数据
							updateGalleryMRenderList();
							//更新每个view的属性
							updateGalleryRenderList();
						}
					} catch (Exception e) {
						StringUtil.Exceptionex(TAG, "***LOCK_VIDEO_SENCE***Exception***",e);
					}
				break;
				case BACK_TO_FRONT:
					boolean isNoClose = (Boolean) notifyCmd.data;
					mControlView.backFront(isNoClose);
					break;
				default:
					break;
			}
		}
		
	}

	private void setLargeSenceTermId(int termId) {
		// When the local term becomes large, the model's local camera state is updated from the
		// stored flag (open = not closed).
		if (termId != 0 && termId == meetVideoModel.getCurrentTermId()) {
			meetVideoModel.updateLocalCameraState(!cameraModel.getOpenOrCloseCamera());
		}
		log.E("设置大屏的termid...termId:"+termId);
		StringUtil.writeToFile(TAG, "设置大屏的termid...termId:"+termId);
		videoSenceModel.setLarageTermId(termId);
		// Clearing the pending speaker here cancels any delayed switch that onRenderCallBack would
		// otherwise finish.
		videoSenceModel.setLargeSpeakId(0);
	}

	private void requestSelectVideo(List<TermInfo> list) {
		// Nothing is sent in audio meetings or for an empty list. The sent list is stored as the
		// current selection, replacing the old one, and the render-callback marker is reset.
		if (meetVideoModel.isAudioMeet()) return;
		if (list != null && list.size() > 0) {
			log.E("requestSelectRemoteVideo......准备选流");
			meetVideoModel.requestSelectRemoteVideo(list);
			meetVideoModel.setSelectVideoList(list);
			log.E("requestSelectRemoteVideo......选流...end");
			meetVideoModel.setOnRenderCallBack(0,0);
		}
	}

	private void setLockOrSpeakSelect(int openId, boolean isCamera) {
		if (openId == 0) return;
		log.E("SRVideoActivity...setLockOrSpeakSelect...openId："+openId+" currentId:"+meetVideoModel.getCurrentTermId()+" isCamera:"+isCamera);
		// In large mode (1), a target with its camera off or the local target switches at once; a
		// remote target with its camera on switches through the delayed big-stream swap; a target
		// that is already large is left unchanged.
		if (videoSenceModel.getVideoSenceMode() == 1) {//主讲人模式
			int largeTermId = videoSenceModel.getLargeTermId();
			if (!isCamera) {
				setLargeSenceTermId(openId);
				if (openId != meetVideoModel.getCurrentTermId()) {
					videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
				}
				setLarageSmallMember();
				if (largeTermId != meetVideoModel.getCurrentTermId()) {
					closeRemoteVideo(largeTermId);
				}
			} else if (openId == meetVideoModel.getCurrentTermId()) {
				setLargeSenceTermId(openId);
				setLarageSmallMember();
				openLowRemoteCloseOtherVideo(0,0);
			} else {
				log.E("SRVideoActivity..setLockOrSpeakSelect...LargeTermId:"+videoSenceModel.getLargeTermId());
				if (openId != videoSenceModel.getLargeTermId()) {
					boolean isCamera_on = meetVideoModel.getIsCamera_on(openId);
					log.E("SRVideoActivity..openHighRemoteCloseOtherVideo...........openId:"+openId+"  相机的状态.."+isCamera_on);
					if (isAudionCamera(isCamera_on)) {
						setLargeSenceTermId(openId);
						if (openId != meetVideoModel.getCurrentTermId()) {
							videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
						}
						setLarageSmallMember();
						openAndDelayHighRemoteVideo(openId,largeTermId,true);
					} else {
						setLargeSenceTermId(openId);
						if (openId != meetVideoModel.getCurrentTermId()) {
							videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
						}
						setLarageSmallMember();
						if (largeTermId != meetVideoModel.getCurrentTermId()) {
							closeRemoteVideo(largeTermId);
						}
					}
				}
			}
		} else {
			StringUtil.writeToFile(TAG, "SRVideoActivity..setLockOrSpeakSelect..其他模式(为了显示绿色的标记)。。openId："+openId);
			// In share mode (4), a remote target goes into the small watch window with its low
			// stream. In gallery and drive modes, only the large and small ids are set, for the
			// highlight, and no streams are requested.
			if (videoSenceModel.getVideoSenceMode() != 2 && videoSenceModel.getVideoSenceMode() != 3) {
				if (videoSenceModel.getVideoSenceMode() == 4 && openId != 0 && openId != meetVideoModel.getCurrentTermId()) {
					setWatchShareSmall(openId);
					setLarageSmallMember();
					openLowRemoteCloseOtherVideo(openId,0);
				}
			} else {
				setLargeSenceTermId(openId);
				if (openId != meetVideoModel.getCurrentTermId()) {
					videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
				}
				setLarageSmallMember();
				if (mControlView.isWatchShareSenceMode()) {
					setWatchShareSmall(openId);
				}
				log.E("SRVideoActivity..setLockOrSpeakSelect...GALLARY_MODE");
			}
		}
	}

	/**
	 * 停止或者开始渲染视频图片
	 * @param flag
	 */
	private void stopOrStartRender(boolean flag) {
		// During rotation, drawing pauses on the large renderer (large mode only) and on the watch
		// renderers, and the own-share page sets its screenshot code; after rotation, drawing
		// resumes and a remote large term with its camera off gets its placeholder back.
		if (isStartOrStopRender) {//旋转开始时停止渲染
			//主讲人模式
			if (mControlView.getLargeGlFrameRenderer() != null) {
				if (videoSenceModel.getVideoSenceMode() == 1) {
					mControlView.getLargeGlFrameRenderer().stopOrStartDraw(true,flag);
				}
			}
			//观看者共享模式
			if (mControlView.isWatchShareSenceMode()) {
				log.E( "ROTATION_CHANGE_SCREEN..旋转过程中");
				if (mControlView.getWatchShareRenderer() != null) {
					mControlView.getWatchShareRenderer().stopOrStartDraw(true,flag);
				}
				if (mControlView.getWatchSmallRenderer() != null && mControlView.isWatchSmallVideo()) {
					mControlView.getWatchSmallRenderer().stopOrStartDraw(true,flag);
				}
			}
			//我分享的共享模式中
			if (mControlView.isShareOwnSenceMode()) {
				sharePicModel.setShotScreen(1);
			}

		} else {//结束时，开启图片
			if (mControlView.getLargeGlFrameRenderer() != null) {
				if (videoSenceModel.getVideoSenceMode() == 1) {
					log.E( "ROTATION_CHANGE_SCREEN..旋转结束(主讲人模式下)");
					mControlView.getLargeGlFrameRenderer().stopOrStartDraw(false,flag);
					int largeTermId = videoSenceModel.getLargeTermId();
					int currentTermId = meetVideoModel.getCurrentTermId();
					MemberInfo memberInfo = meetVideoModel.getMemberInfo(largeTermId);
					if(largeTermId != 0 && (largeTermId != currentTermId) && memberInfo != null && !memberInfo.isIscamera_on()){
							log.E( "ROTATION_CHANGE_SCREEN..旋转结束(主讲人模式下,大屏显示默认图片)");
							renderNoImageLarge(false);
					}
				}
			}

			//观看者共享模式
			if (mControlView.isWatchShareSenceMode()) {
				log.E( "ROTATION_CHANGE_SCREEN..旋转结束(观看者共享模式)");
				if (mControlView.getWatchShareRenderer() != null) {
					mControlView.getWatchShareRenderer().stopOrStartDraw(false,flag);
				}
				if (mControlView.getWatchSmallRenderer() != null && mControlView.isWatchSmallVideo()) {
					mControlView.getWatchSmallRenderer().stopOrStartDraw(false,flag);
				}
			}
		}

	}

	//会议为语音时显示属性
	private boolean isAudionCamera(boolean isCamera) {
		// An audio meeting forces the camera flag to false, so every member is drawn as a
		// placeholder.
		if (meetVideoModel.isAudioMeet()) {//语音标志，相机关闭
			isCamera = false;
		}
		return isCamera;
	}

	//会议为语音时大小屏相机显示
	private MemberInfo setAudioSmallMemberInfo(MemberInfo smallMemberInfo) {
		// In an audio meeting the small watch member is replaced by null, so the watch layout is
		// built without a small video.
		if (meetVideoModel.isAudioMeet()) {//语音标志，相机关闭
			smallMemberInfo = null;
		}
		return smallMemberInfo;
	}

	/**
	 *
	 * @param largeFlag true 显示远端画面，false 显示默认图片
	 */
	private void renderNoImageLarge(final boolean largeFlag) {
		// Posted, so that a call from the frame callback reaches the views on the handler thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mControlView != null) {
					if (largeFlag) {//显示远端画面
						mControlView.setLargeRemoteRender(sharePicModel.isScreenShare());
					} else {
						mControlView.setLargeRemoteNoImg(sharePicModel.isScreenShare());
					}
				}
			}
		});
	}


	private void renderNoImageShare( final boolean smallFlag) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mControlView != null) {
					if (smallFlag) {//显示远端画面
						mControlView.WatchShareSmallRender();
					} else {
						mControlView.WatchShareSmallNoImage();
					}
				}
			}
		});
	}

	private void renderNoImageGallery(final GLFrameSurface glSurface, final GLFrameRenderer renderer, final FrameLayout remoteNoImg, final boolean flag) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A missing surface, renderer or placeholder skips the update; flag true shows
					// the video and false shows the placeholder.
					if ( glSurface == null || renderer == null  || remoteNoImg == null) return;
					if (flag) {
						renderGalleryRender(glSurface, renderer, remoteNoImg);
					} else {
						renderGalleryNoImage(glSurface, renderer, remoteNoImg);
					}
				} catch (NullPointerException e){
					e.printStackTrace();
				}


			}
		});
	}

	/**
	 * Drawing stops, the surface becomes INVISIBLE (it keeps its layout space) and the placeholder
	 * is shown.
	 */
	private void renderGalleryNoImage(GLFrameSurface glSurface, GLFrameRenderer renderer, FrameLayout remoteNoImg) {
		if (renderer != null) {
			renderer.stopOrStartDraw(true,false);
		}
		if (glSurface.getVisibility() != View.INVISIBLE) glSurface.setVisibility(View.INVISIBLE);
		if (remoteNoImg.getVisibility() != View.VISIBLE) remoteNoImg.setVisibility(View.VISIBLE);
	}

	private void renderGalleryRender(GLFrameSurface glSurface, GLFrameRenderer renderer, FrameLayout remoteNoImg) {
		if (renderer != null) {
			renderer.stopOrStartDraw(false,false);
		}
		if (glSurface.getVisibility() != View.VISIBLE) glSurface.setVisibility(View.VISIBLE);
		if (remoteNoImg.getVisibility() != View.GONE) remoteNoImg.setVisibility(View.GONE);
	}



	/**
	 * 清除本类的所有数据
	 */
	@Override
	public void clearData() {
		// Teardown: the models and camera state are cleared, the scenes and pages removed, the
		// observer unregistered, the cached watch renderer freed and pending handler posts
		// dropped, so that no queued runnable touches the cleared views.
		try {
			if (mControlVideoScene != null) {
				mControlVideoScene.clearData();
			}
			
			mControlView.clearLargeCamera();

			videoSenceModel.clearData();

			meetVideoModel.clearData();

			cameraModel.clear();
			//移除所有的模式
			removeAllModeSence();
			mControlView.clearData();
			//清除所有view
			mScrollLayout.removeAllViews();
			//清除所有的集合
			clearList();

			SenceModeEvent.getInstance().deleteObserver(this);

			if (watchShareRenderer != null) {
				watchShareRenderer.freeRender();
				watchShareRenderer = null;
			}

			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			context = null;
			videoView = null;
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***clearData***NullPointerException***",e);
		}
		
	}
	//清除所有的集合
	private void clearList() {
		// Each list is emptied and then released.
		if (selectVideoList != null) {
			selectVideoList.clear();
			selectVideoList = null;
		}
		
		if (memberInfoList != null) {
			memberInfoList.clear();
			memberInfoList = null;
		}
		
		if (termList != null) {
			termList.clear();
			termList = null;
		}
	}
		

	/**
	 * 设置选流
	 * 全部选当前页的流
	 * @param memberInfoList
	 */
	private void openPageVideoList(List<MemberInfo> memberInfoList) {
		try {
			log.E( "openPageVideoList.............");
			if (memberInfoList == null) return;
			int page = 0;
			selectVideo = null;
			termInfo = null;
			termList = null;
			termList = new ArrayList<>();
			int size = memberInfoList.size();// 所有参会人
			// The current screen sets the gallery page: screens 0 and 1 are not gallery, so
			// nothing is sent. With 3 members per page, screen 3 gives page index 1: members 0–2
			// are closed when selected, 3–5 get small streams, and 6 and later are closed.
			int pageCount = mScrollLayout.getCurScreen();
			if (pageCount <= 1) return;
			int currentPage = pageCount - 2;
			int perPage = 3;
			page = perPage * currentPage;
			int maxItem = page + perPage;
			if(page > 0){//非第一页
				for( int i = 0 ; i < page ; i++){//之前页关闭
					if (i < size) {
						MemberInfo memberInfo = memberInfoList.get(i);
						if (memberInfo != null) {
							selectVideo = isCheckSelectVideoOpen(memberInfo.getTermid());
							if (selectVideo != null) {
								log.E( "openPageVideoList.....关闭流（之前页）........getTermid:"+memberInfo.getTermid());
								termInfo = new TermInfo();
								termInfo.setTermid(memberInfo.getTermid());
								termInfo.setVideoType(closeType);
								termList.add(termInfo);
							}
						}
					}
				}
			}
			//当前页打开
			for( int i = page ;i< size && i< maxItem; i++){
				MemberInfo memberInfo = memberInfoList.get(i);
				if (memberInfo != null) {
					if (memberInfo.getTermid() != meetVideoModel.getCurrentTermId()){
						//首先检测是否已经选过此流
						selectVideo = isCheckVideoOpen(memberInfo.getTermid(), videoSmallType);
						if ( !isSelectVideo(selectVideo)) {//没选过,设置流
							log.E( "openPageVideoList.....打开流（当前页）........getTermid:"+memberInfo.getTermid());
							//设置小流
							termInfo = new TermInfo();
							termInfo.setTermid(memberInfo.getTermid());
							termInfo.setVideoType(videoSmallType);
							termList.add(termInfo);
						}
					}
				}	
			}
			
			//当前页之后关闭
			if ( maxItem < size) {
				for(int j = maxItem ; j< size; j++){
					MemberInfo memberInfo = memberInfoList.get(j);
					if (memberInfo != null) {
						selectVideo = isCheckSelectVideoOpen(memberInfo.getTermid());
						if(selectVideo != null){
							log.E( "openPageVideoList.....关闭流（非最后一页）........getTermid:"+memberInfo.getTermid());
							termInfo = new TermInfo();
							termInfo.setTermid(memberInfo.getTermid());
							termInfo.setVideoType(closeType);
							termList.add(termInfo);
						}
					}
				}
			}
			requestSelectVideo(termList);
			log.E( "openPageVideoList.............end");
		} catch (NullPointerException e) {
			StringUtil.Exceptionex(TAG, "***openPageVideoList***NullPointerException",e);
		} catch (IndexOutOfBoundsException e) {
			StringUtil.Exceptionex(TAG, "***openPageVideoList***IndexOutOfBoundsException",e);
		}

	}

	
	/**
	 * 视频回调中，关闭被替换的delay的流
	 * @param termId
	 */
	private void closeDelayVideo(int termId) {
		// When a frame arrives from a term whose entry names a replaced term, that replaced term's
		// stream is closed. The replaced id is then zeroed so that the close happens only once.
		try {
			List<SelectVideo> delayVideoList = meetVideoModel.getSelectVideoList();
			if (delayVideoList == null || delayVideoList.size() <= 0) return;
			int size = delayVideoList.size();

			List<TermInfo> closeList = null;
			TermInfo closeInfo = null;
			SelectVideo delayVideo = null;
			for(int i = 0; i < size ; i++){
				delayVideo = delayVideoList.get(i);
				//当前回来的那个
				if(delayVideo != null && delayVideo.getTermId() == termId){
					if (delayVideo.getReplaceterid() != 0){//关闭被替换的流
						log.E( "closeDelayVideo...关闭delay Replace流termid:"+delayVideo.getReplaceterid());
						closeList = new ArrayList<>();
						closeInfo = new TermInfo();
						closeInfo.setTermid(delayVideo.getReplaceterid());
						closeInfo.setVideoType(closeType);//关闭
						closeList.add(closeInfo);
						requestSelectVideo(closeList);

						delayVideo.setReplaceterid(0);
						break;
					}
				}
			}
		} catch (Exception e) {
			StringUtil.Exceptionex(TAG, "***closeDelayVideo***Exception***",e);
		}

	}


	private MemberInfo getWatchShareMemberInfo(int shareId) {
		// Id 0 means no sharer. A sharer missing from the member list falls back to the
		// special-type member, but only when that member's term matches.
		if (shareId == 0) return null;
		MemberInfo shareMemberInfo = meetVideoModel.getMemberInfo(shareId);
		if (shareMemberInfo == null) {//共享人不在当前的参会人列表里时，取特殊状态的成员
			MemberInfo sharedMemberInfo = meetVideoModel.getSpecialTypeMemberInfo();
			if (sharedMemberInfo != null && sharedMemberInfo.getTermid() == shareId) {//当前要设置的共享人和当前数据中的共享人相同
				shareMemberInfo = sharedMemberInfo;
			}
		}
		return shareMemberInfo;
	}

	/**
	 * Nothing is done on pause or resume; stream selection is left unchanged.
	 */
	@Override
	public void onPauseCloseRemoteSelect() {
	}

	@Override
	public void onResumeOpenRemoteSelect() {
	}

}
