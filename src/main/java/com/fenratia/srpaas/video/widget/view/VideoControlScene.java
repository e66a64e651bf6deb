/*
 * Builds the meeting screen's head bar and foot button bar from layouts and keeps their icons,
 * labels and enabled flags in step with mic, speaker, camera, sharing, host and meeting-type
 * state, although the class is a View that draws nothing itself. The head is inflated once when
 * the object is built; the foot is inflated only by updateHeadAndFootView, once per orientation
 * change, after which findFootView reapplies the cached state. Callers attach the views they get
 * from getHeadView and getFootView. State changes arrive by ControlEvent notifications, which are
 * posted to a Handler, and clearData undoes that registration at teardown.
 */
package com.fenratia.srpaas.video.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.CameraEvent;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.ICameraModel;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.CameraModelImpl;
import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.srpaas.video.util.RequestPermissionsUtil;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.widget.dialog.ToastDialog;

import java.util.Observable;
import java.util.Observer;

/**
 * 默认视频会议的控制控件
 */

public class VideoControlScene extends View implements View.OnClickListener, Observer {
    /**
     * Tag for the log and for StringUtil's file and exception helpers.
     */
    private final String TAG = VideoControlScene.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);

    //底部布局
    private LinearLayout foot;
    private Button mBtnSpeaker;
    private Button mBtnVideo;
    private Button mBtnCamera;
    private Button mBtnMute;
    private Button mBtnShare;
    private Button mBtnPar;
    private Button mBtnMore;
    private Button mBtnEnd;
    private Context mContext;
    /**
     * Despite its comment, this holds the last isopen value given to updateLoacalVideo, and it is
     * the value a btnVideo click passes to setImgVideoStatus.
     */
    private boolean isVideo = false;//是否关闭了视频
    private LayoutInflater inflater;
    //底部布局的高度
    private int footHeight;
    //头部的高度
    private int headHeight;
    private IMeetControlPrestener meetControlPrestener = null;
    private ICameraModel cameraModel = null;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * view; update() posts its UI changes here.
     */
    private Handler mHandler = new Handler();
    private Drawable drawable;
    /**
     * Cached from MemberInfo in showConfId; it decides the end button's label in landscape and
     * whether btnMore is enabled.
     */
    private boolean isPreside = false;//是否是主持人
    private boolean isShare = false;//判断是否共享中
    private boolean isAudioMeet = false;//是否是音频会议
    /**
     * Chooses the landscape or portrait icons and labels; updateHeadAndFootView sets it before the
     * foot is inflated, so findFootView's refresh uses the right variants.
     */
    private boolean isLandScreen = false;
    //头部布局
    private LinearLayout head;
    private Button mBtnTest;//测试按钮
    private View headView;
    private View footView;
    private TextView tvLoading;
    private TextView net_disconnect_notif_txt;

    public VideoControlScene(Context context) {
        super(context);
        init(context);
    }

    public VideoControlScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoControlScene(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so every instance registers with the ControlEvent singleton
     * and keeps that registration until clearData removes it.
     */
    private void init(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller must add it to a container through getHeadView.
        headView = inflater.inflate(R.layout.sr_meet_video_head_layout, null);

        meetControlPrestener = new MeetControlPrestenerImpl();
        cameraModel = CameraModelImpl.getInstance();
        ControlEvent.getInstance().addObserver(this);

        findHeadView();
    }

    private void findHeadView() {
        try {
            // Only the head views exist at this point; foot buttons stay null until
            // updateHeadAndFootView runs.
            head = (LinearLayout) headView.findViewById(R.id.head);
            net_disconnect_notif_txt = (TextView) headView.findViewById(R.id.net_disconnect_notif_txt);
            mBtnTest = headView.findViewById(R.id.btnTest);
            tvLoading = headView.findViewById(R.id.tvLoading);
            // The test button is visible only when Configure.isTest is set, but it gets a listener
            // either way.
            if (Configure.isTest) {
                mBtnTest.setVisibility(VISIBLE);
            } else {
                mBtnTest.setVisibility(GONE);
            }
            mBtnTest.setOnClickListener(this);
            getheadHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after every foot inflation: it finds the buttons, wires the clicks, measures the bar,
     * then replays the cached state so a freshly inflated layout matches the current meeting.
     */
    private void findFootView() {
        try {
            foot = (LinearLayout) footView.findViewById(R.id.foot);
            mBtnCamera = footView.findViewById(R.id.btnCamera);
            mBtnSpeaker = footView.findViewById(R.id.btnSpeaker);
            mBtnMute = footView.findViewById(R.id.btnMute);
            mBtnVideo = footView.findViewById(R.id.btnVideo);
            mBtnShare = footView.findViewById(R.id.btnShare);
            mBtnPar = footView.findViewById(R.id.btnParticipant);
            mBtnMore = footView.findViewById(R.id.btnMore);
            mBtnEnd = footView.findViewById(R.id.btnEnd);

            mBtnCamera.setOnClickListener(this);
            mBtnSpeaker.setOnClickListener(this);
            mBtnMute.setOnClickListener(this);
            mBtnVideo.setOnClickListener(this);
            mBtnShare.setOnClickListener(this);
            mBtnPar.setOnClickListener(this);
            mBtnMore.setOnClickListener(this);
            mBtnEnd.setOnClickListener(this);

            getfootHeight();
            updateImgMuteStatus(meetControlPrestener.getMicState());
            updateImgSpeak(StringUtil.IntToBoolean(meetControlPrestener.getSpeakState()));
            // Replays the share, meeting-type and camera flags cached on this object, while mic
            // and speaker state come from the presenter.
            updateShareIcons(isShare);
            updateView(isAudioMeet);
            // In an audio meeting updateView has just set the disabled camera and video icons, and
            // skipping this call keeps them.
            if (!isAudioMeet) {
                log.E("VideoControlScene....初始化界面时更新视频.......CameraOn:" + cameraModel.getOpenOrCloseCamera());
                updateLoacalVideo(cameraModel.getOpenOrCloseCamera());
            }
            updateBtnMore();
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***findFootView***NullPointerException***", e);
        }
    }

    /**
     * Returns the head view inflated in init; its object stays the same for the life of this
     * instance.
     */
    public View getHeadView() {
        return headView;
    }

    public void disvisableNetNotiy() {
        if (net_disconnect_notif_txt != null) {
            net_disconnect_notif_txt.setVisibility(GONE);
        }
    }

    /**
     * Null until updateHeadAndFootView has run, and a new object after each call, so callers must
     * fetch it again after an orientation change.
     */
    public View getFootView() {
        return footView;
    }

    /**
     * Measured in findFootView; it stays 0 until a foot has been inflated, and showTextPrompt uses
     * it as the toast's vertical offset.
     */
    public int getFootHeight() {
        return footHeight;
    }

    public int getHeadHeight() {
        return headHeight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEnd) {
            // The camera and video branches cast mContext to Activity, so this view must be built
            // with an Activity context.
            ControlEvent.getInstance().endOrLeaveMeeting();
        } else if (id == R.id.btnCamera) {
            RequestPermissionsUtil.getInstance().initCameraPermission((Activity) mContext, Configure.permission.OPEN_OR_CLOSE_CAMERA, new RequestPermissionsUtil.CameraPermissionsListener() {
                @Override
                public void onOpenOrCloseCamera() {
                    // Camera switching runs only from the permission callback, once the camera
                    // permission check lets it through.
                    CameraEvent.getInstance().changeCamera();
                }
            });
        } else if (id == R.id.btnSpeaker) {
            if (meetControlPrestener != null) {
                //进行扬声器的操作
                meetControlPrestener.localSpeak();
                showTextPrompt("speaker", meetControlPrestener.getSpeakState());
            }
        } else if (id == R.id.btnMute) {
            if (meetControlPrestener != null) {
                Activity activity = (Activity) mContext;
                // The presenter both toggles the mic and reports whether a toast should be shown;
                // the icon itself is updated later through a LOACL_MUTE_CALLBACK notification.
                boolean isShowTips = meetControlPrestener.localMicAudio(activity);
                log.E("VideoControlScene...静音..........isShowTips:" + isShowTips);
                if (isShowTips) {
                    //显示toast提示信息
                    showTextPrompt("mute", StringUtil.BooleanToInt(meetControlPrestener.getMicState()));
                }
            }
        } else if (id == R.id.btnParticipant) {
            //去参会人界面
            ControlEvent.getInstance().participantLiat();
        } else if (id == R.id.btnMore) {
            //更多
            ControlEvent.getInstance().openMoreSetup();
        } else if (id == R.id.btnTest) {
            log.E("测试按钮");
            ControlEvent.getInstance().setTestPop();
        } else if (id == R.id.btnShare) {
            // isShare is set only by updateShareIcons, so the click starts or stops sharing
            // according to the icon last shown.
            if (!isShare) {
                log.E("VideoControlScene...点击共享");
                ShareEvent.getInstance().SharePicture();
            } else {
                log.E("VideoControlScene...点击停止共享");
                ShareEvent.getInstance().stopShare();
            }
        } else if (id == R.id.btnVideo) {
            RequestPermissionsUtil.getInstance().initCameraPermission((Activity) mContext, Configure.permission.OPEN_OR_CLOSE_CAMERA, new RequestPermissionsUtil.CameraPermissionsListener() {
                @Override
                public void onOpenOrCloseCamera() {
                    //手动点击更新视频时,做的状态改变
                    setImgVideoStatus(isVideo);
                }
            });
        }
    }

    private void getfootHeight() {
        // UNSPECIFIED specs let the detached layout report its natural size before it is attached
        // to any parent.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (foot != null) {
            foot.measure(width, height);
            footHeight = foot.getMeasuredHeight();
            int mWidth = foot.getMeasuredWidth();
            log.E("VideoControlScene....getfootHeight...height:" + footHeight + "  width:" + mWidth);
        }
    }

    private void getheadHeight() {
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (head != null) {
            head.measure(width, height);
            headHeight = head.getMeasuredHeight();
            int mWidth = head.getMeasuredWidth();
            log.E("VideoControlScene....getheadHeight...height:" + headHeight + "  width:" + mWidth);
        }
    }

    /**
     * 更新头部显示会议号,头部布局只显示TEST按钮,会议提示,会议号
     *
     * @param type       0:加载中; 1:入会成功
     * @param confId
     * @param memberInfo
     */
    public void showConfId(int type, String confId, MemberInfo memberInfo) {
        // Call this after updateHeadAndFootView: while mBtnEnd is null, the first setText throws
        // and the caught exception skips the rest, including updateBtnMore and the mute refresh.
        try {
            if (memberInfo != null) {
                isPreside = memberInfo.isPreside();
            } else {
                isPreside = false;
            }
            // A type matching neither state only updates isPreside.
            if (type == Configure.MeetState.MEETING_LOAD) {
                tvLoading.setText(getResources().getString(R.string.sr_loadingMeet));
                log.E("VideoControlScene.....会议正在加载中...isLandScreen:" + isLandScreen);
                // In landscape the end button carries a text label; in portrait it is icon only,
                // and the text is cleared so that a label left by an earlier landscape layout does
                // not stay.
                if (isLandScreen) {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_land_selector);
                    mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                } else {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_selector);
                    mBtnEnd.setText("");
                }
            } else if (type == Configure.MeetState.MEETING_ING) {
                tvLoading.setText(confId);
                log.E("VideoControlScene.....会议成功...isLandScreen:" + isLandScreen + " subject:" + confId);
                if (isLandScreen) {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_land_selector);
                    // In landscape a host sees the end-meeting label and every other member sees
                    // the leave label.
                    if (isPreside) {
                        mBtnEnd.setText(getResources().getString(R.string.sr_end));
                    } else {
                        mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                    }
                } else {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_selector);
                    mBtnEnd.setText("");
                }
                updateBtnMore();
                if (memberInfo != null) {
                    updateImgMuteStatus(memberInfo.isIsmuted());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦克状态
     *
     * @param isMic
     */
    public void updateImgMuteStatus(boolean isMic) {
        // true selects the on_mute icons and false the un_mute icons; landscape uses the small
        // variants of each.
        log.E("VideoControlScene...updateImgMuteStatus...isMic:" + isMic);
        if (isMic) {
            if (isLandScreen) {
                setChangeImageView(mBtnMute, R.drawable.on_mute_small_selector);
            } else {
                setChangeImageView(mBtnMute, R.drawable.on_mute_selector);
            }
        } else {
            if (isLandScreen) {
                setChangeImageView(mBtnMute, R.drawable.un_mute_small_selector);
            } else {
                setChangeImageView(mBtnMute, R.drawable.un_mute_selector);
            }
        }
    }

    /**
     * 扬声器状态
     *
     * @param isSpeak
     */
    private void updateImgSpeak(boolean isSpeak) {
        // Unlike the mute icon, the speaker icon has one variant for both orientations.
        log.E("VideoControlScene...更新扬声器状态....isSpeak:" + isSpeak);
        if (isSpeak) {
            setChangeImageView(mBtnSpeaker, R.drawable.open_speaker_selector);
        } else {
            setChangeImageView(mBtnSpeaker, R.drawable.close_speaker_selector);
        }
    }

    /**
     * 手动点击改变btnVideo状态
     *
     * @param isClick
     */
    public void setImgVideoStatus(boolean isClick) {
        log.E("VideoControlScene...手动点击更新....isClick:" + isClick);
        try {
            // With isClick false the cached camera state becomes true and colseLocalCamera is
            // called; with true it becomes false and openLocalCamera is called.
            if (!isClick) {
                cameraModel.setCacheCameraState(true);
                CameraEvent.getInstance().colseLocalCamera(true);
            } else {
                cameraModel.setCacheCameraState(false);
                CameraEvent.getInstance().openLocalCamera(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地视频
     *
     * @param isopen
     */
    private void updateLoacalVideo(boolean isopen) {
        // Notifications can arrive before any foot is inflated; returning here keeps isVideo
        // unchanged until the buttons exist.
        if (mBtnVideo == null || mBtnCamera == null) {
            return;
        }
        log.E("VideoControlScene..更新本地视频...界面 isopen:" + isopen);
        // While isopen is true, the camera-switch button is disabled with its disabled icon; while
        // false, it is enabled with the switch icon.
        if (isopen) {
            setChangeImageView(mBtnVideo, R.drawable.close_camera_selector);
            mBtnVideo.setText(getResources().getString(R.string.sr_openVideo));
            setChangeImageView(mBtnCamera, R.drawable.start_camera_disabled);
            mBtnCamera.setEnabled(false);
            isVideo = true;
        } else {
            setChangeImageView(mBtnVideo, R.drawable.open_camera_selector);
            mBtnVideo.setText(getResources().getString(R.string.sr_closeVideo));
            setChangeImageView(mBtnCamera, R.drawable.switch_camera_selector);
            mBtnCamera.setEnabled(true);
            isVideo = false;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only ControlEvent notifications are handled, and their payload is cast to NotifyCmd;
        // each handled command's data is cast to boolean inside the posted runnable.
        if (observable instanceof ControlEvent) {
            final ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) o;
            switch (cmd.type) {
                case LOACL_MUTE_CALLBACK:
                    // The UI change is posted, so it runs on the Handler's thread no matter which
                    // thread called notifyObservers.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateImgMuteStatus((boolean) cmd.data);
                        }
                    });

                    break;
                case LOACL_SPEAK_CALLBACK:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateImgSpeak((boolean) cmd.data);
                        }
                    });

                    break;
                case LOCAL_VIDEO:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateLoacalVideo((boolean) cmd.data);
                        }
                    });

                    break;
                // Other command types are ignored by this view.
                default:
                    break;
            }

        }
    }

    /**
     * 更新共享按钮的状态
     *
     * @param isUpdate
     */
    public void updateShareIcons(boolean isUpdate) {
        log.E("VideoControlScene...共享的状态.....isUpdate:" + isUpdate);
        try {
            // true shows the stop-share icon and label and records sharing in isShare, which then
            // decides what a btnShare click does.
            if (isUpdate) {
                //显示停止共享按钮
                setChangeImageView(mBtnShare, R.drawable.close_share_selector);
                mBtnShare.setText(getResources().getString(R.string.sr_stop_share));
                isShare = true;
            } else {
                //显示共享按钮
                setChangeImageView(mBtnShare, R.drawable.open_share_selector);
                mBtnShare.setText(getResources().getString(R.string.sr_share));
                isShare = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deregisters from the ControlEvent singleton, clears and drops the presenter and camera
     * model, and removes pending posted updates so none run after teardown; mContext is set to
     * null, so click handlers that use it must not fire afterwards.
     */
    public void clearData() {
        ControlEvent.getInstance().deleteObserver(this);
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
        }
        meetControlPrestener = null;
        if (cameraModel != null) {
            cameraModel.clear();
        }
        cameraModel = null;
        mContext = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 判断是视频会议(音频会议),设置btnCamera是否显示
     *
     * @param isAudioMeet
     */
    public void updateView(boolean isAudioMeet) {
        try {
            // The flag is stored before the buttons are touched, so a later foot inflation replays
            // it even if the foot views are null now and the exception is caught.
            this.isAudioMeet = isAudioMeet;
            if (isAudioMeet) {
                //音频会议不给关闭摄像头
                log.E("VideoControlScene....updateView...音频会议,设置foot界面");
                // Both buttons get disabled icons and are disabled; the video-meeting branch
                // re-enables both but resets only the camera icon, leaving the video icon to
                // updateLoacalVideo.
                setChangeImageView(mBtnVideo, R.drawable.start_video_open_disabled);
                setChangeImageView(mBtnCamera, R.drawable.start_camera_disabled);
                mBtnVideo.setEnabled(false);
                mBtnCamera.setEnabled(false);
            } else {
                setChangeImageView(mBtnCamera, R.drawable.switch_camera_selector);
                mBtnVideo.setEnabled(true);
                mBtnCamera.setEnabled(true);
                log.E("VideoControlScene....updateView...视频会议,设置foot界面");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * btn设置图片显示
     *
     * @param btn
     */
    private void setChangeImageView(Button btn, int id) {
        if (btn == null) {
            return;
        }
        // The shared drawable field is overwritten on every call; the bounds set below are needed
        // because setCompoundDrawables draws with the drawable's existing bounds.
        drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the top slot gets the icon, which places it above the button's text.
        btn.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 显示文字提示信息
     *
     * @param type  类型
     * @param state 开关状态
     */
    private void showTextPrompt(String type, int state) {
        // An unknown type leaves the text empty, and the toast is still shown.
        String notificationText = "";
        switch (type) {
            case "mute":
                // For mute, state 1 selects the close-mic text; for speaker, state 1 selects the
                // open-speaker text; any other value picks the opposite message.
                if (state == 1) {
                    notificationText = getResources().getString(R.string.sr_close_mic);
                } else {
                    notificationText = getResources().getString(R.string.sr_open_mic);
                }
                break;
            case "speaker":
                if (state == 1) {
                    notificationText = getResources().getString(R.string.sr_open_speaker);
                } else {
                    notificationText = getResources().getString(R.string.sr_close_speaker);
                }
                break;
        }
        // The toast is raised by the foot bar's height so the bar does not hide it.
        int offy = footHeight;
        if (CommonUtils.isFlyme()) {
            //魅族手机上,需要把toast往上偏移下
            offy = footHeight + CommonUtils.getSmartBarHeight(mContext) / 3;
        }
        ToastDialog.showToPosition(mContext, notificationText, 0, offy);
    }

    /**
     * 更新头部布局和底部布局界面(横竖屏切换)
     *
     * @param classify true:横屏;   false:竖屏
     */
    public void updateHeadAndFootView(boolean classify) {
        log.E("VideoControlScene.....updateHeadAndFootView...横竖屏切换时更新布局:" + classify + " isAudioMeet:" + isAudioMeet);
        try {
            // mContext must still be set here, so this must not run after clearData.
            if (inflater == null) {
                inflater = LayoutInflater.from(mContext);
            }
            // Set before inflation so findFootView's refresh picks the matching icon variants.
            isLandScreen = classify;
            if (classify) {//横屏
                StringUtil.writeToFile(TAG, "横屏布局...." + R.layout.sr_foot_landscape);
                // Only the foot is swapped; the head view inflated in init is kept.
                footView = inflater.inflate(R.layout.sr_foot_landscape, null);
            } else {//竖屏
                StringUtil.writeToFile(TAG, "竖屏布局...." + R.layout.sr_foot_layout);
                footView = inflater.inflate(R.layout.sr_foot_layout, null);
            }
            // Finds the new buttons, remeasures footHeight and replays the cached state onto them.
            findFootView();
        } catch (Resources.NotFoundException e) {
            StringUtil.Exceptionex(TAG, "***updateHeadAndFootView***NotFoundException***", e);
        }
    }

    /**
     * 更新更多按钮的状态(主持人或开启了流媒体信息)
     */
    private void updateBtnMore() {
        try {
            log.I("VideoControlScene.....更新更多按钮的状态...isPreside:" + isPreside + " isStreamInfo:" + Configure.isStreamInfo);
            // btnMore is enabled when stream info is on or the user is the host; otherwise it is
            // disabled with the disabled icon.
            if (Configure.isStreamInfo) {
                //开启了流媒体信息可以设置和查看流媒体信息
                mBtnMore.setEnabled(true);
                setChangeImageView(mBtnMore, R.drawable.foot_more_selector);
            } else {
                if (isPreside) {
                    //更多设置
                    mBtnMore.setEnabled(true);
                    setChangeImageView(mBtnMore, R.drawable.foot_more_selector);
                } else {
                    mBtnMore.setEnabled(false);
                    setChangeImageView(mBtnMore, R.drawable.start_more_disabled);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
