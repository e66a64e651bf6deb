package com.fenratia.srpaas.video.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.srpaas.capture.constant.CameraEntry;
import com.fenratia.srpaas.base.NetBean;
import com.fenratia.srpaas.base.ui.dialog.LoadingProgress;
import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.srpaas.base.util.receiver.HeadStatusReceiver;
import com.fenratia.srpaas.common.permission.AndPermission;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.CameraEvent;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.event.DataEvent;
import com.fenratia.srpaas.video.event.LabelEvent;
import com.fenratia.srpaas.video.event.SDKBackEnvent;
import com.fenratia.srpaas.video.event.ScreenEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.listener.MyOrientationDetector;
import com.fenratia.srpaas.video.listener.onTouchEventListener;
import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.TermLeave;
import com.fenratia.srpaas.video.prestener.ICameraPrestener;
import com.fenratia.srpaas.video.prestener.ILabelPrestener;
import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.prestener.IMeetVideoPrestener;
import com.fenratia.srpaas.video.prestener.ISharePicPrestener;
import com.fenratia.srpaas.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.srpaas.video.prestener.impl.CameraPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.LabelPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.SharePicPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.VideoSceneMgrPrestenerImpl;
import com.fenratia.srpaas.video.screencap.ScreenCaptureService;
import com.fenratia.srpaas.video.screencap.ShotScreenUtil;
import com.fenratia.srpaas.video.third.ThirdApi;
import com.fenratia.srpaas.video.third.ThirdEvent;
import com.fenratia.srpaas.video.third.plug.VideoPlugManage;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.MessageUtil;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.util.RequestPermissionsUtil;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.view.IVideoView;
import com.fenratia.srpaas.video.widget.dialog.ChangeNameDialog;
import com.fenratia.srpaas.video.widget.dialog.ConfirmDialog;
import com.fenratia.srpaas.video.widget.dialog.EndMeetingDialog;
import com.fenratia.srpaas.video.widget.dialog.ForceMuteMeetingDialog;
import com.fenratia.srpaas.video.widget.dialog.JoinUrlConfirmDialog;
import com.fenratia.srpaas.video.widget.dialog.ListImageDirPopupWindow;
import com.fenratia.srpaas.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.srpaas.video.widget.dialog.OtherSharingDialog;
import com.fenratia.srpaas.video.widget.dialog.ParticipantListView;
import com.fenratia.srpaas.video.widget.dialog.PartivipantControlDialog;
import com.fenratia.srpaas.video.widget.dialog.ResponseShareDialog;
import com.fenratia.srpaas.video.widget.dialog.SDKTestDialog;
import com.fenratia.srpaas.video.widget.dialog.SecondSureDialog;
import com.fenratia.srpaas.video.widget.dialog.ShareMeetingPopupWindow;
import com.fenratia.srpaas.video.widget.dialog.StreamInfosPopupWindow;
import com.fenratia.srpaas.video.widget.dialog.ToastCommom;
import com.fenratia.srpaas.video.widget.dialog.ToastDialog;
import com.fenratia.srpaas.video.widget.dialog.WhiteboardSharePopupWindow;
import com.fenratia.srpaas.video.widget.view.PageControlView;
import com.fenratia.srpaas.video.widget.view.ScrollLayout;
import com.fenratia.srpaas.video.widget.view.VideoControlScene;
import com.fenratia.srpaas.video.yueyun.im.ImMeetManage;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.entry.SRRecvStreamInfo;
import org.fenratia.srpaas.entry.SRSendStreamInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * 视频会议界面，包含大中小，共享和白板场景切换
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {
    private static final int REQUEST_CODE = 1;
    private final String TAG = SRVideoActivity.class.getName();
    /**
     * Containers for the VideoControlScene head and foot views; addControlView empties and refills
     * them each time the layout is rebuilt, and the show/hide logic only toggles their visibility
     * between VISIBLE and GONE.
     */
    private FrameLayout headLayout;
    private ScrollLayout mScrollLayout;
    private FrameLayout footLayout;
    private PageControlView pageControl;
    /**
     * Window size in pixels, read in onCreate and again in updateOnConfigurationChanged; width
     * greater than height is treated as landscape, and setControlVisibility hit-tests taps against
     * these bounds.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Foot bar height cached by addControlView; it defines the band above the bottom edge that
     * setControlVisibility treats as a tap on the controls, and getFootViewH reports its absolute
     * value.
     */
    private int mfootH;
    private int mheadH;
    float density;
    float downX;
    float downY;

    /**
     * These presenters are built by field initializers, so they already exist when onCreate runs,
     * even when onCreate finishes early; clearPrestenerDate stops them and sets them to null in
     * onDestroy, after which callers rely on null checks or caught NullPointerExceptions.
     */
    ISharePicPrestener sharePicPrestener = new SharePicPrestenerImpl(this, this);
    /**
     * Coordinates of the last tap handled by setControlVisibility.
     */
    float toy = 0.0F;
    float tox = 0.0F;
    ICameraPrestener cameraPrestener = new CameraPrestenerImpl(this);
    ILabelPrestener labelPrestener = new LabelPrestenerImpl();

    // 布局
    VideoControlScene mControlVideoScene;
    /**
     * Created only in initCameraInstance, after the meeting has loaded; until then it is null, and
     * the methods that use it either check for null or catch the resulting NullPointerException.
     */
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    // 视频会议业务呈现层
    private RelativeLayout viewo_main_window;
    // 正在加载会议
    private RelativeLayout meet_loading;

    /**
     * Message codes for mHandler, each handled by the switch in handleMessage. Sending work as a
     * code keeps UI changes on the handler's thread and lets pending or delayed codes be cancelled
     * with removeMessages.
     */
    private final int UPDATE_HIDE_VIEW = 100;
    private final int START_OR_JOIN_MEETING = 101;
    private final int UPDATE_SHOW_VIEW = 103;
    private final int LOADING_PROGRESS = 104;
    private final int DISMISS_PROGRESS = 105;
    private final int NO_SHARE_TIPS = 106;
    private final int UPDATE_PRESIDE = 107;
    private final int LEAVE_MEETING_CLEAR_DATA = 108;
    private final int SHOW_MESSAGG = 109;
    private final int EXIT_CONF_CALLBACK = 110;
    private final int WRITE_LOG_TO_FILE = 111;
    private final int ON_BACK_PRESS = 112;
    private final int NET_CONNECT_NOTIF = 113;
    private final int NET_DISCONNRCT_NOTIF = 114;
    private final int ON_MEETING_SUCCESS = 115;
    private final int ONTERM_LIST_REFRESH = 116;
    private final int OPEN_RECONNECTMEET_DAILOG = 118;
    /**
     * Posted with a 10000 ms delay each time a dual-video share is requested in
     * requestStartSendShare(false) or onActivityResult; onRspSendDualVideoCallBack removes it, so
     * it fires only when no answer arrived, and the handler then treats the share as failed.
     */
    private final int NO_onRspSendDualVideoCallBack = 120;
    /**
     * Camera stops are sent through the handler, so clear, onDestroy, the exit path and the
     * LOCAL_CAMERA_CLOSE event all stop capture on the main thread.
     */
    private final int STOP_CAMERA=121;
    /**
     * LEAVE_MEETING_FINISH and EXIT_CONF_CALLBACK call EndOrLeaveMeetingClearData with isSDKBack
     * true, so outside a running meeting they close the screen; LEAVE_MEETING_CLEAR_DATA passes
     * false and only asks the SDK to leave.
     */
    private final int LEAVE_MEETING_FINISH = 140;
    private final int HIDE_FOOT_VIEW = 141;
    private final int CHAIMAN_FORCE_MUTE = 142;
    // prestener 业务层
    IMeetVideoPrestener meetVideoPrestener = new MeetVideoPrestenerImpl(this);
    /**
     * Both presenters live as long as the activity: meetVideoPrestener is given this activity as
     * its view, so its callbacks arrive in the IVideoView methods below, and meetControlPrestener
     * carries the mute, camera, lock, recording and audio-device commands.
     */
    IMeetControlPrestener meetControlPrestener = new MeetControlPrestenerImpl();

    // 传递过来的会议的id
    String confId = "";
    /**
     * confId, confPwd and nickName keep these defaults only until onCreate reads the intent, where
     * getStringExtra gives null for a missing extra; confId is later replaced by the SDK's id in
     * ON_MEETING_SUCCESS. An empty confId makes START_CONF and START_AUDIO_CONF start a new
     * meeting instead of joining.
     */
    String confPwd = "";
    String nickName = "";
    /**
     * At most one confirmation is kept here; showSureDialog dismisses the previous one before
     * building a new one, and onDestroyDialog dismisses whatever is left.
     */
    SecondSureDialog secondSureDialog = null;
    // 手势滑动触摸
    onTouchEventListener doubleClick = null;
    // SDK测试弹框
    SDKTestDialog dialog = null;
    // 重新入会弹框
    SecondSureDialog reconnectDialog = null;
    /**
     * Makes initCamerastartMeeting do its setup once per activity, although the camera-permission
     * callback from hideLoading and onOpenCamera can both call it.
     */
    private boolean isInitCamera = false;
    /**
     * Set by START_SHOT only when it hid the foot bar, so STOP_SHOT restores just what it hid; the
     * lock and record icon flags below follow the same pattern.
     */
    private boolean isVisibleShotScreen = false;
    // 加入会议类型
    private int joinType = 0;
    // 是否需要注册观察者
    private boolean isStartObserver = false;
    // 是否需要执行接口，EndOrLeave只需要调用一次，不能多次调用
    private boolean isWillDestory = false;
    // 会议对象信息
    private MeetingInfo currentMeetInfo = null;

    private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    // 默认会议场景模式,大图模式
    private int currentSenceMode = 1;
    private boolean isShow = false;
    /**
     * True once the share-request dialog has been answered with a button; its onDismiss sends a
     * refusal only while this is false, so a button answer is not followed by a second, contrary
     * answer, and the flag is reset for the next request.
     */
    private boolean isHandle = false;
    // 是否需要重新加入会议
    private boolean isReconnect = false;
    // 需要重新加入会议的confid
    private String leaveJoinUrl = "";
    // 是否需要调取第三方调取入会
    private boolean isStartWait = false;
    // 是否打开相册
    private boolean isOpenAlbum = false;
    // 默认状态下，声音是开的
    private int currentVolume = Configure.Volume.open;
    private boolean isVisibleLockConfIcon = false;
    private boolean isVisibleRecordMeetIcon = false;
    private boolean isRecordTips = false;
    /**
     * Set when an SDK end or leave call has been made (endOrLeave) or joining failed
     * (onMeetingSRError); onDestroy requests a leave only while it is false and resets it
     * afterwards.
     */
    private boolean isEndOrLeave = false;

    /**
     * Kept so onDestroyDialog can dismiss the album popup opened by openImagesBucket.
     */
    private ListImageDirPopupWindow imageDirPopupWindow;

    /**
     * Filled from the GET_SEND_STREAM_INFO and GET_RECV_STREAM_INFO events and rebroadcast;
     * clearList empties and drops both lists and both intents when the stream window closes and in
     * onDestroy.
     */
    private List<SRRecvStreamInfo> recvStreamInfoList = null;

    private List<SRSendStreamInfo> sendStreamInfoList = null;

    private Intent SRRecvIntent = null;

    private Intent SRSendIntent = null;

    /**
     * Each popup below is kept in a field so it can be checked with isShowing before opening
     * another, rebuilt after rotation (the share and more-setup popups) or dismissed in
     * onDestroyDialog.
     */
    private ParticipantListView participantListView;

    private StreamInfosPopupWindow streamInfoPopupWindow;

    private PartivipantControlDialog partivipantControlView;

    private ShareMeetingPopupWindow shareDialog;
    private MoreSetupPopupWindow moreSetupDialog;

    /**
     * Created by initOrientationListener from onStart, enabled in onResume, disabled in onPause
     * and released by destroyOrientationListener during clear().
     */
    private MyOrientationDetector myOrientationDetector;
    private ImageButton btnUnLockConf;
    private ImageButton btnMeetRecord;
    /**
     * Passed to meetVideoPrestener just before it starts or joins a meeting.
     */
    private String token = "";
    /**
     * 主线程通知更新界面
     */
    private Handler mHandler = new Handler() {
        // mHandler uses the no-argument Handler constructor inside a field initializer, so it
        // binds to the looper of the thread that constructs the activity, the main thread; each
        // case below therefore runs one at a time, and onDestroy drops every pending message and
        // runnable.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新界面隐藏
                case UPDATE_HIDE_VIEW:
                    disVisibility();
                    break;
                // The token is set first, then joinType and confId pick the call: START_CONF with
                // an empty confId starts a new meeting, START_CONF with a confId such as "123"
                // joins it, JOIN_CONF always joins, and START_AUDIO_CONF behaves like START_CONF
                // but starts an audio meeting; a joinType matching none of the three makes no
                // call.
                case START_OR_JOIN_MEETING:
                    if (meetVideoPrestener != null) {
                        log.E("SRVideoActivity....准备入会");
                        meetVideoPrestener.setToken(token);
                        if (joinType == Configure.JoinType.START_CONF) {
                            writeToFile("开始视频会议");
                            if (StringUtil.isEmpty(confId)) {
                                meetVideoPrestener.startMeeting(nickName);
                            } else {
                                meetVideoPrestener.joinMeeting(confId, confPwd, nickName);
                            }
                        } else if (joinType == Configure.JoinType.JOIN_CONF) {
                            writeToFile("加入会议");
                            meetVideoPrestener.joinMeeting(confId, confPwd, nickName);
                        } else if (joinType == Configure.JoinType.START_AUDIO_CONF) {
                            writeToFile("开始音频会议");
                            if (StringUtil.isEmpty(confId)) {
                                meetVideoPrestener.startAudioMeeting(nickName);
                            } else {
                                meetVideoPrestener.joinMeeting(confId, confPwd, nickName);
                            }
                        }
                    }
                    break;
                case UPDATE_SHOW_VIEW:
                    // 更新界面显示
                    Visibility();
                    break;
                case ONTERM_LIST_REFRESH:
                    // 刷新动态参会列表
                    try {
                        // count starts as the number of members in the refreshed list and gains
                        // one when a special-type member exists; for 3 members plus one special
                        // member it is 4, and that value goes to both the participant list and the
                        // control dialog.
                        int count = 0;
                        // 刷新参会人列表
                        List<MemberInfo> memberInfoList = (List<MemberInfo>) msg.obj;
                        if (memberInfoList != null) {
                            count = memberInfoList.size();
                            StringUtil.writeToFile(TAG, "刷新参会人列表......memberInfoList:" + count);
                        }
                        // 更新主持人
                        updatePresient();
                        if (videoSceneMgrPrestener != null) {
                            //更新大场景
                            videoSceneMgrPrestener.updateLargeVideoView(memberInfoList);
                        }
                        // 更新大屏划过的窗口名称
                        updateLargeNameLayout();
                        // An open participant list is refreshed in place; if it has never been
                        // created, the presenter's member list is only re-sorted, with the special
                        // member, master id and own term id passed to StringUtil.listSort.
                        if (participantListView != null) {
                            // 获取共享人
                            if (meetVideoPrestener.getSpecialTypeMemberInfo() != null) {
                                count++;
                            }
                            participantListView.updateParticipantList(meetVideoPrestener.getAllParticipantList(), count);
                            // 设置当前参会人状态
                            participantListView.updateCurrentTerm(meetVideoPrestener.getCurrentmMemberInfo());
                        } else {
                            //排序
                            StringUtil.listSort(meetVideoPrestener.getMemberInfoList(), meetVideoPrestener.getSpecialTypeMemberInfo(), meetVideoPrestener.getMasterId(), meetVideoPrestener.getCurrentTermId());
                        }
                        // An open member control dialog gets its menu recomputed, because the host
                        // flag passed to getPritipantControl may have changed with this refresh.
                        if (partivipantControlView != null) {
                            String[] pritipantControl = getPritipantControl(partivipantControlView.getMemberInfo(), getCurrentPreside());
                            partivipantControlView.updateParticipantControl(pritipantControl, meetVideoPrestener.getLockId(), count);
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                // 申请共享超时
                case NO_onRspSendDualVideoCallBack:
                    // The 10 s share timer fired with no answer: scrolling, which
                    // requestStartSendShare turned on, is turned off again and the pending share
                    // data is cleared.
                    log.E("NO_onRspSendDualVideoCallBack...共享超时了");
                    ToastCommomShow(getResources().getString(R.string.sr_share_failer));
                    mScrollLayout.setOnScroll(false);
                    sharePicPrestener.clearShareData();
                    break;
                case LOADING_PROGRESS:
                    LoadmediumDialog(true);
                    break;
                case DISMISS_PROGRESS:
                    LoadmediumDialog(false);
                    break;
                case NO_SHARE_TIPS:
                    ToastCommomShow(getResources().getString(R.string.sr_no_select_pic));
                    break;
                case UPDATE_PRESIDE:
                    updatePresient();
                    break;
                case LEAVE_MEETING_CLEAR_DATA:
                    // Passes isSDKBack false, so EndOrLeaveMeetingClearData asks the SDK to leave
                    // rather than finishing; closing is left to the isSDKBack true path reached
                    // through EXIT_CONF_CALLBACK or LEAVE_MEETING_FINISH.
                    if (isShow) {
                        ToastDialog.handleHide();
                    }
                    //关闭界面相关的
                    EndOrLeaveMeetingClearData(false, false, "正常退出");
                    break;
                case LEAVE_MEETING_FINISH:
                    if (isShow) {
                        ToastDialog.handleHide();
                    }
                    EndOrLeaveMeetingClearData(false, true, "正常退出");
                    break;
                case EXIT_CONF_CALLBACK:
                    if (isShow) {
                        ToastDialog.handleHide();
                    }
                    //关闭界面相关的
                    EndOrLeaveMeetingClearData(false, true, "正常退出");
                    break;
                case SHOW_MESSAGG:
                    String tips = (String) msg.obj;
                    log.E("SRVideoActivity.....SHOW_MESSAGG: " + tips);
                    Toast.makeText(SRVideoActivity.this, tips, Toast.LENGTH_SHORT).show();
                    break;
                case WRITE_LOG_TO_FILE:
                    String logstr = (String) msg.obj;
                    StringUtil.writeToFile(TAG, logstr);
                    break;
                case ON_BACK_PRESS:
                    // With VideoPlugManage's isOpenDialog set, the host is offered end or leave
                    // and anyone else a leave confirmation; without it the host ends the meeting
                    // at once and others leave at once. onBackPressed posts this only when
                    // isOpenDialog is set, so the direct branch is reached through the
                    // END_OR_LEAVEMEETING and END_URL_CONF_VIDEO events.
                    log.E("结束或离开会议......isPreside:" + getCurrentPreside() + " isOpenMessage:" + VideoPlugManage.getManager().isOpenMessage);
                    if (VideoPlugManage.getManager().isOpenDialog) {
                        if (getCurrentPreside()) {
                            endMeetingDialog();
                        } else {
                            LeaveConfirmDialog();
                        }
                    } else {
                        if (getCurrentPreside()) {
                            //关闭界面相关的
                            EndOrLeaveMeetingClearData(true, false, "正常退出");
                        } else {
                            mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                        }
                    }
                    break;
                case OPEN_RECONNECTMEET_DAILOG:
                    openReconnectMeetDialog();
                    break;
                case NET_CONNECT_NOTIF:
                    // 隐藏网络断开
                    if (mControlVideoScene != null) {
                        mControlVideoScene.disvisableNetNotiy();
                    }
                    break;
                case NET_DISCONNRCT_NOTIF:
                    break;
                case ON_MEETING_SUCCESS:
                    try {
                        // Posted at the end of initCameraInstance. confId is replaced by the id
                        // the SDK reports, the native layer is told the network type, and the
                        // conference state is requested before the member list.
                        confId = meetVideoPrestener.getConfId();
                        log.E("SRVideoActivity....会议启动成功....当前confId:" + confId);
                        writeToFile("--------------会议启动成功...获取参会人列表...confId:" + confId);
                        //获取网络状态
                        NetBean bean = getNetType();
                        if (bean != null) {
                            log.E("SRVideoActivity.....告诉sdk，当前的网络类型....getNetType:" + bean.getNetType() + " getType:" + bean.getType());
                            JniNative.SRSetUsrNotify(bean.getNetType());
                        }
                        // 获取会议状态
                        meetVideoPrestener.getConfInfoSates();
                        log.E("SRVideoActivity....requestTermList:获取参会人列表");
                        // 获取参会人列表
                        meetVideoPrestener.requestTermList();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case CHAIMAN_FORCE_MUTE:
                    // Posted by setTermMuteAudioState when a forced mute is active for a non-host.
                    ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this, (ViewGroup) findViewById(R.id.toastLayout), getResources().getString(R.string.sr_chair_force_mute));
                    break;
                case HIDE_FOOT_VIEW:
                    // Hides only the foot bar; used while the share or more-setup popup, which is
                    // anchored to it, is open.
                    isVisibileControlLayout(footLayout, false);
                    break;

                case STOP_CAMERA:
                    // cameraPrestener becomes null in clearPrestenerDate, hence the check.
                    if(cameraPrestener!=null)
                    cameraPrestener.stopCapture();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pushes the meeting state and whether this terminal is host into the scene presenter, then
     * the conference id and own member into the head bar. Before initCameraInstance creates the
     * scene presenter the first call throws, and the caught NullPointerException skips the head
     * bar update as well.
     */
    private void updatePresient() {
        try {
            log.E("SRVideoActivity...更新主持人...." + meetVideoPrestener.getMeetingState() + " isPreside:" + getCurrentPreside());
            videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), getCurrentPreside());
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to AndPermission and then to RequestPermissionsUtil, with which this
        // activity registered itself as a PermissionsListener in onCreate; the base class sees it
        // last.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        //最外层设置
        RequestPermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /***********************
     * 初始化编解码
     ******************/
    private void initCamerastartMeeting(boolean isCamera) {
        // isCamera is true for video meetings and false for audio ones. isInitCamera is set after
        // initCameraInstance returns, and that method catches its own NullPointerException, so a
        // setup that failed halfway still counts as done.
        log.E("SRVideoActivity...initCamerastartMeeting..isInitCamera:" + isInitCamera);
        // 初始化业务类
        if (!isInitCamera) {
            log.E("initCamerastartMeeting....SRVideoActivity..initCamera:" + (isCamera));
            initCameraInstance(isCamera);
            isInitCamera = true;
        }
    }

    /**
     * Sensor, headset and Bluetooth changes reported by BaseActivity are only forwarded to
     * meetControlPrestener; once onDestroy sets it to null they are dropped.
     */
    @Override
    protected void onSensorEventChange(boolean isSensorChanged) {
        log.E("onSensorEventChange....isonSensorChanged:" + isSensorChanged);
        if (meetControlPrestener != null) {
            meetControlPrestener.setSensorEventChange(isSensorChanged);
        }
    }

    @Override
    protected void onHeadsetStatus(boolean isHead) {
        log.E("onHeadsetStatus....isHead:" + isHead);
        if (meetControlPrestener != null) {
            meetControlPrestener.setHeadset(isHead);
        }
    }

    @Override
    protected void onBluetooth(int status, BluetoothAdapter mBluetoothAdapter) {
        if (meetControlPrestener != null) {
            meetControlPrestener.onBluetoothStatus(status, mBluetoothAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MeetingService meetingService = SRPaasSDK.getInstance().getMeetingService();
        log.I("SRVideoActivity....onCreate()....meetingService:" + meetingService);
        // 当应用从后台恢复的时候
        if (meetingService == null) {
            clear();
            finish();
            return;
        }

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        log.I("SRVideoActivity....LOLLIPOP...." + Build.VERSION.SDK_INT);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        /**初始化权限**/
        RequestPermissionsUtil.getInstance().addPermissions(this);
        // The log file is turned on only when both storage read and write permission are already
        // granted at creation time.
        RequestPermissionsUtil.getInstance().initConfPermissions(this, Configure.permission.GET_MEET_RERMISSION);
        if (RequestPermissionsUtil.getInstance().isReadPermission() && RequestPermissionsUtil.getInstance().isWritePermission()) {
            StringUtil.initWriteToFile(true);
        }

        if (meetVideoPrestener != null) {
            log.I("SRVideoActivity....onCreate()。。" + meetVideoPrestener.getMeetingState());
            writeToFile("--------------onCreate()。。。" + meetVideoPrestener.getMeetingState());
        }

        // Inflated with a null parent and set as the whole content view.
        View view = LayoutInflater.from(this).inflate(R.layout.sr_video_main_layout, null);
        log.E("SRVideoActivity..." + view.isHardwareAccelerated());
        setContentView(view);
        // 传递过来的会议的id
        Intent intent = getIntent();
        // Extras read: confid, conf_pwd, nickName, join_type (0 when absent) and token.
        if (intent != null) {
            confId = intent.getStringExtra("confid");
            confPwd = intent.getStringExtra("conf_pwd");
            nickName = intent.getStringExtra("nickName");
            joinType = intent.getIntExtra("join_type", 0);
            token = intent.getStringExtra("token");
        }
        writeToFile("--------------onCreate()。。。。confId：" + confId + " nickName:  " + nickName + " joinType:" + joinType);
        log.I("SRVideoActivity..生命周期..onCreate()。。。。confId：" + confId + " nickName:  " + nickName + " joinType:" + joinType);
        // 初始化UI
        findview();
        // 初始化widow屏幕宽高
        mScreenW = ParamUtil.getScreenWidth(this);
        // The screen size is read before addControlView, which picks the landscape bars when width
        // exceeds height, and findview has already located the head and foot containers it fills;
        // starting the meeting comes last.
        mScreenH = ParamUtil.getScreenHeight(this);
        density = ParamUtil.getScreenDensity(this);
        //显示头脚
        addControlView(mScreenW, mScreenH);
        // 开始sdk入会
        startMeetingPrestener();
        log.E("SRVideoActivity...onCreate().....mScreenW:" + mScreenW + "  mScreenH:" + mScreenH + " density: " + density);
    }

    /**
     * Builds the gesture listener that dispatchTouchEvent feeds every touch to. Single and double
     * taps go through setControlVisibility, except that double taps are ignored in scene mode 4,
     * and any move hides the bars. Called from onStart the first time observers are registered.
     */
    private void enableDClickReturn() {
        // 单击、双击和滑动事件监听
        doubleClick = new onTouchEventListener(new onTouchEventListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(MotionEvent e) {
                if (currentSenceMode == 4) {
                    return;
                }
                setControlVisibility(e);

            }

            @Override
            public void onSingleClick(MotionEvent e) {
                setControlVisibility(e);
            }

            @Override
            public void onMoveClick(MotionEvent e) {
                mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            }
        });
    }

    /**
     * Hit-tests a tap. The small video window is taken to sit against the right edge: with
     * mScreenW 1080, small width 270, small top 200 and small height 360, a tap at (900, 300) lies
     * inside 810 < x < 1080 and 200 < y < 560, so the large and small videos are swapped.
     */
    private void setControlVisibility(MotionEvent e) {
        try {
            toy = e.getY();
            // 点击的位置可以隐藏和显示控制层
            tox = e.getX();
            log.E("setControlVisibility....init..." + videoSceneMgrPrestener);
            int widthSmallVideo = videoSceneMgrPrestener.getWidthSmallVideo();
            int heightSmallVideo = videoSceneMgrPrestener.getHeightSmallVideo();
            int smallTop = videoSceneMgrPrestener.getSmallVideoTop();
            // Extra bottom inset from getFlymeBottom, nonzero only in portrait when
            // CommonUtils.isFlyme() is true; it lifts the foot band by that amount.
            int mFlymeBottom = getFlymeBottom();
            log.E("setControlVisibility........x:" + tox + " y:" + toy + " smallX:" + widthSmallVideo + " smallY:" + heightSmallVideo + " ..smallTop:" + smallTop);
            if (tox > (mScreenW - widthSmallVideo) && tox < mScreenW && toy > smallTop && toy < (heightSmallVideo + smallTop)) {
                // 点击了小窗口
                log.E("setControlVisibility...点击了小视频");
                writeToFile("setControlVisibility...点击了小视频..进行大小屏切换");
                videoSceneMgrPrestener.changeLarageSmall();
            } else if (footLayout != null && footLayout.getVisibility() != View.VISIBLE) {
                // 显示头脚
                if (tox > 0 && tox <= mScreenW && toy <= mScreenH) {
                    // With the foot hidden, a tap on the screen shows the bars, unless the share
                    // or more-setup popup is open, in which case only the foot is hidden.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        log.E("setControlVisibility...点击了共享，隐藏foot..0000");
                        mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                    } else {
                        if (moreSetupDialog != null && moreSetupDialog.isShowing()) {
                            log.E("setControlVisibility...点击了更多，隐藏foot..0000");
                            mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                        } else {
                            log.E("setControlVisibility...显示foot..");
                            mHandler.sendEmptyMessage(UPDATE_SHOW_VIEW);
                        }
                    }
                }
            } else if (tox > 0 && tox <= mScreenW && toy > (mScreenH - mFlymeBottom - mfootH) && toy <= (mScreenH - mFlymeBottom)) {
                // With the bars shown, a tap in the foot band is left to the controls: with
                // mScreenH 1920, mfootH 150 and no bottom inset the band is 1770 < y <= 1920. The
                // foot is hidden there only while the share or more-setup popup is open.
                log.E("setControlVisibility...点击了控件");
                if (shareDialog != null && shareDialog.isShowing()) {
                    mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                } else {
                    if (moreSetupDialog != null && moreSetupDialog.isShowing()) {
                        mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                    }
                }
            } else { // 隐藏头脚
                // A tap anywhere else while the bars are shown hides them.
                log.E("setControlVisibility...隐藏");
                mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * start() runs first; the start or join itself waits for START_OR_JOIN_MEETING, so it happens
     * only after onCreate has returned and the handler reaches the message.
     */
    private void startMeetingPrestener() {
        try {
            meetVideoPrestener.start();
            mHandler.sendEmptyMessage(START_OR_JOIN_MEETING);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // The orientation listener is set up on every start. The share presenter start, the five
        // event subscriptions and the gesture listener run only while isStartObserver is false,
        // and clear() is the only place that resets it, so a stop/start cycle does not subscribe
        // twice. super.onStart runs last.
        log.E("SRVideoActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        writeToFile("SRVideoActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        // 初始化屏幕的方向，开启手机方向监听
        initOrientationListener();
        // 注册观察者
        if (isStartObserver == false) {
            sharePicPrestener.start();
            ControlEvent.getInstance().addObserver(this);
            CameraEvent.getInstance().addObserver(this);
            ShareEvent.getInstance().addObserver(this);
            LabelEvent.getInstance().addObserver(this);
            ConfStateEvent.getInstance().addObserver(this);
            enableDClickReturn();
            isStartObserver = true;
        } else {
            log.E("SRVideoActivity....onStart..不正常.");
            writeToFile("--------------onStart...不正常:" );
        }
        log.E("SRVideoActivity....onStart..end..getMicState:" + meetControlPrestener.getMicState());
        writeToFile("--------------onStart...end...getMicState:" + meetControlPrestener.getMicState());
        super.onStart();
    }

    /**
     * Runs once the meeting has loaded. In a video meeting the front camera is chosen when more
     * than one camera exists, otherwise entry 0; capture starts at screen size only if camera
     * permission is held and the meeting wants the camera on, otherwise the camera type is only
     * stored for a later start.
     */
    private void initCameraInstance(boolean isCamera) {
        try {
            if (isCamera) {
                // 打开摄像头信息
                int cameraEntry = 0;
                if (cameraPrestener.getCameraCountList() > 1) {
                    cameraEntry = CameraEntry.Type.FRONT_CAMERA.getValue();
                } else {
                    cameraEntry = 0;
                }
                log.E("SRVideoActivity...cameraEntry...." + cameraEntry);
                //打开编解码相机
                if (RequestPermissionsUtil.getInstance().isCameraPermission() && meetVideoPrestener.isMeetCameraOn()) {
                    log.E("SRVideoActivity...视频会议初始化相机...mScreenW:" + mScreenW + " mScreenH:" + mScreenH);
                    // 设置相机参数
                    cameraPrestener.startCapture(SRVideoActivity.this, cameraEntry, mScreenW, mScreenH);
                } else {
                    log.E("SRVideoActivity...视频会议不打开相机..");
                    cameraPrestener.setCameraType(cameraEntry);
                }
                // The flag passed to initMeetView is the opposite of isCamera: false here for
                // video, true in the audio branch.
                initMeetView(false);
            } else {
                log.E("SRVideoActivity...音频会议初始化业务.");
                // 初始化相关的界面信息--音频
                initMeetView(true);
            }
            // 初始化和启动音频
            meetControlPrestener.initAudo(SRVideoActivity.this);
            // 视频场景层
            videoSceneMgrPrestener = new VideoSceneMgrPrestenerImpl(SRVideoActivity.this, mScrollLayout, pageControl, mScreenW, mScreenH, SRVideoActivity.this);
            // The scene presenter is created after initMeetView has written the Configure page and
            // menu values, and it receives the confId from the intent, before ON_MEETING_SUCCESS
            // replaces it with the SDK's id.
            videoSceneMgrPrestener.initVideoSence(SRVideoActivity.this, confId, nickName);
            //如果本地相机需要打开(后台返回)
            if (RequestPermissionsUtil.getInstance().isCameraPermission()) {
                if (meetVideoPrestener.isMeetCameraOn()) {
                    cameraPrestener.setCacheCameraState(false);
                    CameraEvent.getInstance().openLocalCamera(false);
                } else {
                    cameraPrestener.setCacheCameraState(true);
                    CameraEvent.getInstance().colseLocalCamera(false);
                }
            } else {
                cameraPrestener.setCacheCameraState(true);
                CameraEvent.getInstance().colseLocalCamera(false);
            }
            // Posted last, so the conference state and member list are requested only after
            // capture, audio and the scene presenter are in place.
            mHandler.sendEmptyMessage(ON_MEETING_SUCCESS);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNetworkConnected(NetBean bean) {
        log.E("SRVideoActivity。。。NetStateReceiver....网络连接成功。。。");
        // A restored network removes the disconnection notice from the control scene.
        mHandler.sendEmptyMessage(NET_CONNECT_NOTIF);
    }

    @Override
    protected void onNetworkDisConnected() {
        log.E("SRVideoActivity。。。NetStateReceiver....网络断开");
        mHandler.sendEmptyMessage(NET_DISCONNRCT_NOTIF);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never finishes the activity by
        // itself; while isOpenDialog is unset the key does nothing.
        if (VideoPlugManage.getManager().isOpenDialog) {
            mHandler.sendEmptyMessage(ON_BACK_PRESS);
        }
    }

    // 初始化UI
    private void findview() {
        headLayout = (FrameLayout) findViewById(R.id.headLayout);
        footLayout = (FrameLayout) findViewById(R.id.footLayout);
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
        pageControl = (PageControlView) findViewById(R.id.pageControl);
        viewo_main_window = (RelativeLayout) findViewById(R.id.viewo_main_window);

        // The main window is handed to sharePicPrestener as the top-level view for share content;
        // the loading animation starts immediately.
        sharePicPrestener.setTopWindowView(viewo_main_window);

        meet_loading = (RelativeLayout) findViewById(R.id.meet_loading);
        CommonUtils.startLoadImage((ImageView) findViewById(R.id.meet_loading).findViewById(R.id.load_img));

        btnUnLockConf = (ImageButton) findViewById(R.id.btnUnLockConf);
        btnUnLockConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (meetControlPrestener != null) {
                    // The lock button always requests the opposite of the presenter's current lock
                    // state.
                    meetControlPrestener.setlockOrUnLockConf(!meetControlPrestener.isLockConfState());
                }
            }
        });

        btnMeetRecord = (ImageButton) findViewById(R.id.btnMeetRecord);

    }

    // 添加视图
    private void addControlView(int mScreenW, int mScreenH) {
        // The control scene is built once and reused. Each call builds its head and foot for the
        // current orientation (landscape when mScreenW > mScreenH), removes the old children so a
        // rotation does not stack a second copy, and caches the foot and head heights used for
        // hit-testing.
        if (mControlVideoScene == null) {
            // 初始化视频会议场景控制层
            mControlVideoScene = new VideoControlScene(SRVideoActivity.this);
        }

        if (mScreenW > mScreenH) {
            // 横屏
            mControlVideoScene.updateHeadAndFootView(true);
        } else {
            mControlVideoScene.updateHeadAndFootView(false);
        }

        if (headLayout != null && headLayout.getChildAt(0) != null) {
            headLayout.removeAllViews();
        }
        headLayout.addView(mControlVideoScene.getHeadView());

        if (footLayout != null && footLayout.getChildAt(0) != null) {
            footLayout.removeAllViews();
        }
        footLayout.addView(mControlVideoScene.getFootView());
        mfootH = mControlVideoScene.getFootHeight();
        mheadH = mControlVideoScene.getHeadHeight();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log.I("SRVideoActivity..生命周期..onRestart..." + meetVideoPrestener);
    }

    @Override
    protected void onResume() {
        //OrientationEventListener页面resume时执行
        if (myOrientationDetector != null && myOrientationDetector.canDetectOrientation()) {
            myOrientationDetector.enable();
        }
        log.I("SRVideoActivity..生命周期..onResume...confId:" + confId + " getMeetingState: " + meetVideoPrestener.getMeetingState() + " getConfId: " + meetVideoPrestener.getConfId());
        super.onResume();
    }

    @Override
    protected void onPause() {
        //OrientationEventListener页面pause时执行
        if (myOrientationDetector != null && myOrientationDetector.canDetectOrientation()) {
            myOrientationDetector.disable();
        }
        log.I("SRVideoActivity..生命周期..." + "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        log.I("SRVideoActivity..生命周期..onStop");
    }

    @Override
    public void showLoading() {
        try {
            log.E("SRVideoActivity...会议正在加载中...");
            // While loading, the scene is given host false whatever the real role, and both bars
            // are hidden.
            if (videoSceneMgrPrestener != null) {
                // 更新会议加载状态
                videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), false);
            }
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
            isVisibileControlLayout(headLayout, false);
            isVisibileControlLayout(footLayout, false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called once the meeting has started. The loading overlay is removed; a video meeting asks
     * for camera permission and does its setup in the permission callback, while an audio meeting
     * sets up at once. The headset and Bluetooth receivers registered here are unregistered in
     * clear().
     */
    @Override
    public void hideLoading() {
        try {
            // 入会成功后在重新加载入会的类型
            String doMain = meetVideoPrestener.getDoMain();
            log.E("SRVideoActivity....会议启动成功了..getMeetType:" + meetVideoPrestener.isAudioMeet() + " doMain:" + doMain);
            writeToFile("SRVideoActivity....会议启动成功了..getMeetType:" + meetVideoPrestener.isAudioMeet() + " doMain:" + doMain);

            if (meet_loading != null) {
                meet_loading.setVisibility(View.GONE);
            }
            if (!meetVideoPrestener.isAudioMeet()) {
                log.E("SRVideoActivity...视频会议....");
                /*********入会成功后开启******/
                RequestPermissionsUtil.getInstance().initCameraPermission(this, Configure.permission.GET_CAMERA_RERMISSION, new RequestPermissionsUtil.CameraPermissionsListener() {
                    @Override
                    public void onOpenOrCloseCamera() {
                        // 初始化业务类
                        initCamerastartMeeting(true);
                    }
                });
            } else {
                // 初始化业务类
                initCamerastartMeeting(false);
            }
            //注册耳机广播
            HeadStatusReceiver.registerHeadSetReceiver(SRVideoActivity.this);
            //监听蓝牙设备
            BluetoothStatusReceiver.registerBluetoothSetReceiver(SRVideoActivity.this);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void initMeetView(boolean isCamera) {
        try {
            // Writes process-wide Configure statics: audio meetings get OTHER_MODE_NUM 1, page
            // indices 0 and menus without video_control, video meetings get 2, page indices 1 and
            // menus with video_control. The values stay until the next call rewrites them, even
            // across meetings.
            if (meetVideoPrestener.isAudioMeet()) {
                Configure.OTHER_MODE_NUM = 1;
                Configure.SencePage.SHARE_MODE_page = 0;
                Configure.SencePage.LARGE_MODE_page = 0;
                mControlVideoScene.updateView(isCamera);
                Configure.MeetControl.prestentSelfList = new String[]{"mute_control", "set_locak_video", "update_name", "cancel"};
                Configure.MeetControl.controlList = new String[]{"meet_control_hand_up", "mute_control", "update_name", "cancel"};
            } else {
                // 视频会议，需要增加视频
                Configure.OTHER_MODE_NUM = 2;
                Configure.SencePage.SHARE_MODE_page = 1;
                Configure.SencePage.LARGE_MODE_page = 1;
                // 入会成功后在重新加载入会的类型
                mControlVideoScene.updateView(isCamera);
                Configure.MeetControl.prestentSelfList = new String[]{"mute_control", "video_control", "set_locak_video", "update_name", "cancel"};
                Configure.MeetControl.controlList = new String[]{"meet_control_hand_up", "video_control", "mute_control", "update_name", "cancel"};
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showError(String strError) {
        writeToFile("----------showError...." + strError);
        log.E("showError...." + strError);
        // Leaves through the one-shot showErrorAndLeave without showing strError to the user.
        showErrorAndLeave(strError, false);
    }

    /**
     * Handles a full member list: shows the bars, applies the microphone rules in
     * setTermMuteAudioState, refreshes the host state through the handler, builds the scenes, and
     * 200 ms later asks the scene presenter to select the remote video.
     */
    @Override
    public void termList(List<MemberInfo> memberInfoList) {
        mHandler.sendEmptyMessage(UPDATE_SHOW_VIEW);
        try {
            for (MemberInfo memberInfo : memberInfoList) {
                log.E("----------getTermid:" + memberInfo.getTermid() + " getTername:" + memberInfo.getTername() + " isIscamera_on: " + memberInfo.isIscamera_on() + " isIsmuted:" + memberInfo.isIsmuted() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() + "  当前confId:" + confId);
                writeToFile("********参会人列表......getTermid- " + memberInfo.getTermid() + " getTername:" + memberInfo.getTername() + " isIscamera_on: " + memberInfo.isIscamera_on() + " isIsmuted:" + memberInfo.isIsmuted() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() + "  当前confId:" + confId + " ***********");
            }

            setTermMuteAudioState();

            //更新主持人

            mHandler.sendEmptyMessage(UPDATE_PRESIDE);

            // 有一个远端终端，显示远端终端
            videoSceneMgrPrestener.setVideoSence(SRVideoActivity.this, memberInfoList);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoSceneMgrPrestener.selectModeRemoteVideo();
                }
            }, 200);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void newTermJoin(MemberInfo memberInfo) {
        try {
            writeToFile("**********新终端入会...getTername:" + memberInfo.getTername() + " isIscamera_on: " + memberInfo.isIscamera_on() + " getTermid:" + memberInfo.getTermid() + "*************");
            log.E("SRVideoActivity。。。newTermJoin:" + memberInfo.getTername() + " isIscamera_on: " + memberInfo.isIscamera_on() + "  joinType:" + joinType);
            // 更新对方入会进入show页
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true, memberInfo.getTermid(), false);
            log.E("SRVideoActivity...隐藏head和foot....newTermJoin");
            mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void termLeave(int leaveId) {
        try {
            log.E("SRVideoActivity。。。termLeave:" + leaveId + "  joinType:" + joinType);
            writeToFile("***********************终端离开会议...leaveId：" + leaveId + " 本人: " + meetVideoPrestener.getCurrentTermId() + "*****************");
            // Departures of this terminal's own id are not applied to the scenes.
            if (leaveId != meetVideoPrestener.getCurrentTermId()) {
                videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, leaveId, false);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRenderCallBackCallBack(int mWidth, int mHeight, byte[] addr_y, byte[] addr_u, byte[] addr_v, int yStride, int uvStride) {
        // Decoded frame planes go straight to the scene presenter; frames are dropped before it
        // exists and after onDestroy sets it to null.
        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.onRenderCallBack(mWidth, mHeight, addr_y, addr_u, addr_v, yStride, uvStride);
        }
    }

    @Override
    public void exitConfCallBack(String reason) {
        writeToFile("--------------exitConfCallBack....退出会议...reason:" + reason);
        log.E("SRVideoActivity:退出会议成功，退出相关的界面....EndOrLeaveMeetingClearData...reason:" + reason);
        // A duplicate-join reason adds a message; either way EXIT_CONF_CALLBACK runs the isSDKBack
        // path, which finishes the activity once the meeting state has left MEETING_ING.
        if (!StringUtil.isEmpty(reason) && reason.equals("ter Join Conf twice")) {
            showMsg(getResources().getString(R.string.sr_ter_join_conf_twice));
        }
        mHandler.sendEmptyMessage(EXIT_CONF_CALLBACK);
    }

    /***************************
     * 相机操作业务
     *************************/
    @Override
    public void showNetStatus(boolean bgood) {
        log.E("网络状态...status:" + bgood);
    }

    @Override
    public void closeCameraFailer() {
        log.E("SRVideoActivity.....closeCameraFailer");
    }

    @Override
    public void changeSenceMode(int sencePage) {
        // The mode is stored first because the lock and record icon checks below hide both icons
        // in scene mode 3 and read currentSenceMode.
        currentSenceMode = sencePage;
        log.E("SRVideoActivity...changeSenceMode....currentSenceMode:" + currentSenceMode);
        writeToFile("SRVideoActivity...currentSenceMode:" +  currentSenceMode);
        mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
        if (meetControlPrestener != null) {
            onLockConfIcon(meetControlPrestener.isLockConfState());
            onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
        }
    }

    @Override
    public void showJoinTips(MemberInfo memberInfo) {
        // Configure.isForntOrBack is true while the meeting is in the foreground; join and leave
        // tips appear only then, and only when VideoPlugManage allows messages.
        if (Configure.isForntOrBack) {
            log.E("SRVideoActivity...隐藏head和foot....showJoinTips");
            mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            showJoinAndLeave(memberInfo.getTername() + getResources().getString(R.string.sr_joinMeeting), VideoPlugManage.getManager().isOpenMessage);
        }
    }

    @Override
    public void showLeaveTips(MemberInfo memberInfo) {
        if (Configure.isForntOrBack) {
            showJoinAndLeave(memberInfo.getTername() + getResources().getString(R.string.sr_leaveMeeting), VideoPlugManage.getManager().isOpenMessage);
        }
    }

    @Override
    public void showMsg(int msgType) {
        try {
            String msg = "";
            // Types 1 to 5 are host notices; type 3 announces a host change and, when this
            // terminal has just become host with its hand raised, lowers the hand. Unknown types
            // leave msg empty, and nothing is shown for them or while the app is in the
            // background.
            switch (msgType) {
                case 1:
                    // 主持人静音了
                    msg = getResources().getString(R.string.sr_prestener_mute);
                    break;
                case 2:
                    // 主持人解除静音
                    msg = getResources().getString(R.string.sr_prestener_un_mute);
                    break;
                case 3:
                    if (getCurrentPreside()) {
                        msg = getResources().getString(R.string.sr_you) + getResources().getString(R.string.sr_prestener_set_master);
                        // 主持人设置自己为主持人，需要放下手
                        if (meetVideoPrestener.isHandUp()) {
                            meetControlPrestener.handUp(false);
                        }
                    } else {
                        msg = meetVideoPrestener.getMasterName() + getResources().getString(R.string.sr_prestener_set_master);
                    }
                    break;
                case 4:
                    // 全体静音
                    msg = getResources().getString(R.string.sr_prestener_all_mute);

                    break;
                case 5:
                    // 解除全体静音
                    msg = getResources().getString(R.string.sr_prestener_all_un_mute);
                    break;
                default:
                    break;
            }
            log.E("showView...主持人除外全部静音...msg:" + msg);
            if (!StringUtil.isEmpty(msg) && Configure.isForntOrBack) {
                ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this, (ViewGroup) findViewById(R.id.toastLayout), msg);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void chairEndConfCallBack(int chairTermid) {

        writeToFile("--------------chairEndConfCallBack..." + chairTermid);
        log.E("SRVideoActivity:主持人结束会议...endMeeting.......endTermid:" + chairTermid + "  :" + meetVideoPrestener.getMeetingState());
        // The host ended the meeting: this terminal leaves through the one-shot exit, with the
        // message shown only when VideoPlugManage allows messages.
        showErrorAndLeave(getResources().getString(R.string.sr_chair_exit_msg), VideoPlugManage.getManager().isOpenMessage);
    }

    @Override
    public void onMeetingError(SRPaas.eMeetingError errcode) {
        writeToFile("--------------onMeetingError..." + errcode.toString());
        log.E("----------eMeetingError----onMeetingError.." + errcode.toString());
        // SDK, HTTP and OkHttp join failures are mapped to text and schedule LEAVE_MEETING_FINISH
        // one second later, which closes the screen when the meeting is not running.
        String error = MessageUtil.getJoinMeetError(SRVideoActivity.this, errcode);
        showErrorAndLeave(error, LEAVE_MEETING_FINISH);
    }

    @Override
    public void onMeetingHttpError(int errorCode) {
        writeToFile("--------------onMeetingHttpError.." + errorCode);
        log.E("--------eMeetingError------onMeetingHttpError.." + errorCode);
        String error = MessageUtil.getJoinMeetMessage(SRVideoActivity.this, errorCode);
        showErrorAndLeave(error, LEAVE_MEETING_FINISH);
    }

    @Override
    public void onHttpErrorOkHttp(String errorMessage) {
        writeToFile("--------------onHttpErrorOkHttp.." + errorMessage);
        log.E("--------eMeetingError------onHttpErrorOkHttp.." + errorMessage);
        showErrorAndLeave(getResources().getString(R.string.sr_net_error_join_failer), LEAVE_MEETING_FINISH);
    }

    private void showMsg(String msg) {
        // Toasts through the handler, so callbacks on any thread can use it.
        Message message = new Message();
        message.what = SHOW_MESSAGG;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    private void showJoinAndLeave(String msg, boolean isOpenMessage) {
        if (isOpenMessage) {
            // 增加小滑框
            ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this, (ViewGroup) findViewById(R.id.toastLayout), msg);
        }
    }

    private void showErrorAndLeave(String msg, boolean isOpenMessage) {
        // Runs only the first time: isWillDestory is set here, so later errors neither show a
        // message nor queue another exit. The exit, LEAVE_MEETING_CLEAR_DATA, is posted 1000 ms
        // later, after the optional toast message.
        if (!isWillDestory) {
            if (isOpenMessage) {
                showMsg(msg);
            }
            log.E("收到主持人结束会议的回调.....退出会议....");
            writeToFile("收到主持人结束会议的回调.....退出会议....");
            mHandler.sendEmptyMessageDelayed(LEAVE_MEETING_CLEAR_DATA, 1000);
            isWillDestory = true;
        }
    }

    private void showErrorAndLeave(String msg, int type) {
        // Same one-shot rule, but the message is always shown and the caller picks the code; every
        // caller in this class passes LEAVE_MEETING_FINISH.
        if (!isWillDestory) {
            showMsg(msg);
            mHandler.sendEmptyMessageDelayed(type, 1000);
            isWillDestory = true;
        }
    }

    @Override
    public void openOrCloseCamera(boolean isOpen, int termId) {
        try {
            // Camera changes of remote terminals are ignored in audio meetings.
            if (!meetVideoPrestener.isAudioMeet()) {
                videoSceneMgrPrestener.openOrCloseCamera(isOpen, termId);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void remoteMic(MemberInfo selfMem) {
        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.remoteMic(selfMem);
        }
    }

    @Override
    public void openImagesBucket() {
        try {
            // The popup lists the image buckets from sharePicPrestener and is kept in
            // imageDirPopupWindow for onDestroyDialog; cancel with flags true also clears the
            // selected photos, onClear clears them without closing.
            final ListImageDirPopupWindow mImageDirlistPopupWindow = new ListImageDirPopupWindow(this, sharePicPrestener.getImagesBucketList());
            mImageDirlistPopupWindow.showPopupWindow(footLayout);
            imageDirPopupWindow = mImageDirlistPopupWindow;
            mImageDirlistPopupWindow.setClicklistener(new ListImageDirPopupWindow.ClickListenerInterface() {
                @Override
                public void onCancel(boolean flags) {
                    if (flags) {
                        sharePicPrestener.clearSelectPhoto();
                    }
                    mImageDirlistPopupWindow.dismiss();
                }

                @Override
                public void onClear() {
                    sharePicPrestener.clearSelectPhoto();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showParticipantList() {
        try {
            int count = 0;
            // Only one participant list is shown at a time. The count shown is the member list
            // size plus one when a special-type member exists, e.g. 5 members and a special member
            // gives 6; a null member list counts as 0.
            if (participantListView != null && participantListView.isShowing()) {
                return;
            }
            List<MemberInfo> memberInfoList = meetVideoPrestener.getMemberInfoList();
            if (memberInfoList != null) {
                count = memberInfoList.size();
            }


            // 获取共享人
            if (meetVideoPrestener.getSpecialTypeMemberInfo() != null) {
                count++;
            }
            // 创建参会人弹框
            participantListView = new ParticipantListView(this, meetVideoPrestener.getAllParticipantList(), meetVideoPrestener.getCurrentmMemberInfo(), meetControlPrestener.isForceMute(), count);
            participantListView.showPopupWindow(footLayout);
            participantListView.setClicklistener(new ParticipantListView.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    participantListView.dismiss();
                }

                @Override
                public void unAllMute() {
                    // When a forced mute is on, the flag is cleared and the forced mute undone;
                    // otherwise a plain unmute-all is sent. The list view is updated first.
                    updateParticipantListView(false);
                    if (meetControlPrestener.isForceMute()) {
                        meetControlPrestener.setForceMute(false);
                        meetControlPrestener.allMuteOrUnForceMute(false);
                    } else {
                        meetControlPrestener.allMuteOrUnAllMute(false);
                    }
                }

                @Override
                public void allMute() {
                    // Muting everyone goes through a dialog that chooses between a forced mute,
                    // which also sets the presenter's forced flag, and a plain mute-all.
                    final ForceMuteMeetingDialog forceMuteDialog = new ForceMuteMeetingDialog(SRVideoActivity.this, R.style.sr_custom_dialog);
                    forceMuteDialog.show();
                    forceMuteDialog.setClicklistener(new ForceMuteMeetingDialog.ClickListenerInterface() {
                        @Override
                        public void onForceMute(boolean isForceMute) {
                            log.E("SRVideoActivity....isForce:" + isForceMute);
                            if (isForceMute) {
                                meetControlPrestener.setForceMute(true);
                                meetControlPrestener.allMuteOrUnForceMute(true);
                            } else {
                                meetControlPrestener.allMuteOrUnAllMute(true);
                            }

                            updateParticipantListView(isForceMute);
                            if (forceMuteDialog != null) {
                                forceMuteDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (forceMuteDialog != null) {
                                forceMuteDialog.dismiss();
                            }
                        }
                    });


                }

                @Override
                public void showControlView(MemberInfo info, boolean isPreside) {
                    showParticipant(info, isPreside);
                }

                @Override
                public void invite() {
                    // The invite screen is opened by an action string taken from a resource; when
                    // that string is empty nothing happens. The subject falls back to the user
                    // name plus a suffix when the conference has no name.
                    String classUrl = getResources().getString(R.string.com_fenratia_huijian_meeting_invitnt);

                    if (!StringUtil.isEmpty(classUrl)) {
                        log.E("邀请...classUrl...." + classUrl);
                        Intent intent = new Intent(classUrl);
                        Bundle bundle = new Bundle();
                        currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                        bundle.putString("extra_subject", StringUtil.isEmpty(currentMeetInfo.getConfName()) ? currentMeetInfo.getUserName() + getResources().getString(R.string.sr_other_meeting) : currentMeetInfo.getConfName());
                        bundle.putString("extra_meeting_id", currentMeetInfo.getM_subject());
                        bundle.putString("extra_confid", currentMeetInfo.getM_confId());
                        bundle.putString("extra_meeting_psw", meetVideoPrestener.getConfPwd());
                        bundle.putInt("extra_termid", meetVideoPrestener.getCurrentTermId());
                        bundle.putString("extra_username", meetVideoPrestener.getTermNameById(meetVideoPrestener.getCurrentTermId()));
                        bundle.putBoolean("extra_meet_type", meetVideoPrestener.isAudioMeet());
                        bundle.putString("extra_invite_url", meetVideoPrestener.getInviteUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    private void showStreamInfos() {
        // Only one stream window at a time; opening it from the more-setup popup starts periodic
        // fetching with 2000, and closing it calls the same getters with 0 and drops the stored
        // lists.
        if (streamInfoPopupWindow != null && streamInfoPopupWindow.isShowing()) {
            return;
        }
        streamInfoPopupWindow = new StreamInfosPopupWindow(this);
        streamInfoPopupWindow.showPopupWindow(footLayout);
        streamInfoPopupWindow.setClicklistener(new StreamInfosPopupWindow.ClickListenerInterface() {
            @Override
            public void onCancel() {
                if (Configure.isStreamInfo) {
                    meetControlPrestener.getSendStreamInfo(0);
                    meetControlPrestener.getRecvStreamInfo(0);
                }
                clearList();
                streamCloseDialog();
            }
        });
    }

    private void showParticipant(MemberInfo info, final boolean isPreside) {

        // A null member, an already open control dialog or a member for whom getPritipantControl
        // returns no menu (e.g. a non-host tapping someone else) shows nothing. The member count
        // passed is 0 for a null or empty list.
        if (info == null) return;

        try {
            // 锁定对象
            int lockId = meetVideoPrestener.getLockId();
            if (partivipantControlView != null && partivipantControlView.isShowing()) {

                return;
            }

            List<MemberInfo> memberInfoList = meetVideoPrestener.getMemberInfoList();

            int mMemberInfoListSize = 0;
            if (memberInfoList != null && memberInfoList.size() > 0) {
                mMemberInfoListSize = memberInfoList.size();
            }
            String[] pritipantControl = getPritipantControl(info, isPreside);
            if (pritipantControl == null) return;

            partivipantControlView = new PartivipantControlDialog(this, R.style.sr_custom_dialog, pritipantControl, info, lockId, mMemberInfoListSize);
            if (partivipantControlView != null && !partivipantControlView.isShowing()) {
                partivipantControlView.show();
            }
            partivipantControlView.setOnClicklistener(new PartivipantControlDialog.onClickListenerInterface() {
                @Override
                public void onClickItem(String position, MemberInfo selfMem) {
                    // kick_out and set_prestener need a confirmation first, cancel only closes,
                    // and every other entry goes straight to meetControl. The control dialog is
                    // closed after any choice; the confirmation is a separate dialog and stays
                    // open.
                    switch (position) {
                        case "kick_out":
                        case "set_prestener":
                            showSureDialog(position, selfMem, isPreside);
                            break;
                        case "cancel":
                            closeDialog();
                            break;
                        default:
                            meetControlPrestener.meetControl(SRVideoActivity.this, position, selfMem, isPreside);
                            break;
                    }
                    closeDialog();
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    private void showSureDialog(final String yype, final MemberInfo selfMem, final boolean isPreside) {
        // Any earlier confirmation is dismissed first. The text ends with the member's name and a
        // question mark; a type other than the two cases leaves it empty.
        sureCloseDialog();
        String contont = "";
        switch (yype) {
            case "set_prestener"://主持人设置成主持人
                contont = getResources().getString(R.string.sr_second_sure_set_presenter) + selfMem.getTername() + "?";
                break;
            case "kick_out"://踢出终端
                contont = getResources().getString(R.string.sr_sure_remove_out) + selfMem.getTername() + "?";
                break;
        }
        secondSureDialog = new SecondSureDialog(this, R.style.sr_custom_dialog, contont);
        secondSureDialog.show();
        secondSureDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {

            @Override
            public void onSure() {
                meetControlPrestener.meetControl(SRVideoActivity.this, yype, selfMem, isPreside);
                sureCloseDialog();
            }

            @Override
            public void onCancel() {
                sureCloseDialog();
            }

            @Override
            public void onDismiss() {
                sureCloseDialog();
            }
        });

    }

    /**
     * 更改昵称
     */
    private void showChangeDialog(final MemberInfo selfMem) {

        // A null member shows nothing; the new name is sent with the member's own term id, so the
        // dialog can rename any member passed in.
        if (selfMem == null) return;

        try {
            final ChangeNameDialog changeNameDialog = new ChangeNameDialog(SRVideoActivity.this, R.style.sr_custom_dialog, selfMem);
            changeNameDialog.show();
            changeNameDialog.setClicklistener(new ChangeNameDialog.ClickListenerInterface() {

                @Override
                public void onCancel() {
                    changeNameDialog.dismiss();
                }

                @Override
                public void onComplete(String nickName) {
                    meetControlPrestener.changeName(nickName, selfMem.getTermid());
                    changeNameDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onRspSendDualVideoFailerCallBack(SRError error) {
        // The pending loading dialog is cancelled and the share icons reset. The refusal text is
        // the SDK's detail reason when present, otherwise a generic failure string, also used when
        // error is null.
        mHandler.removeMessages(LOADING_PROGRESS);
        mHandler.sendEmptyMessage(DISMISS_PROGRESS);
        mControlVideoScene.updateShareIcons(false);
        writeToFile("SRVideoActivity...您的共享请求被拒绝...");
        log.E("SRVideoActivity...您的共享请求被拒绝...");
        if (error == null) {
            ToastCommomShow(getResources().getString(R.string.sr_fail_reason));
        } else if (!StringUtil.isEmpty(error.getDetail_reason())) {
            ToastCommomShow(error.getDetail_reason());
        } else {
            ToastCommomShow(getResources().getString(R.string.sr_fail_reason));
        }
    }

    @Override
    public void sendDataStreamRGB(int width, int height, int stride, int[] rgb_addr) {
        if (meetVideoPrestener != null) {
            meetVideoPrestener.sendDataStreamRGB(width, height, stride, rgb_addr);
        }
    }

    @Override
    public void OnRecvDualVideoCloseCallBack(int termid) {
        writeToFile("-------其他终端关闭共享了-------OnRecvDualVideoCloseCallBack..termid:" + termid);
        log.E("其他终端关闭共享了....termid:" + termid);
        try {
            // Another terminal stopped sharing: its share view leaves the scenes.
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, termid, true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnRecvDualVideoOpenCallBack(int termid) {
        writeToFile("-------其他终端开启共享了-------OnRecvDualVideoOpenCallBack..termid:" + termid);
        log.E("其他终端开启共享了....termid:" + termid);
        try {
            // The sharer's term id is stored before the scenes are updated; in scene mode 4 the
            // bars are then shown.
            meetVideoPrestener.setDuoTermId(termid);
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true, termid, true);
            if (currentSenceMode == 4) {
                mHandler.sendEmptyMessage(UPDATE_SHOW_VIEW);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTermListRefresh(List<MemberInfo> memberInfoList) {
        // Null lists are dropped; the list is passed to the handler as the message object and read
        // back in ONTERM_LIST_REFRESH.
        if (memberInfoList == null) return;
        Message message = new Message();
        message.obj = memberInfoList;
        message.what = ONTERM_LIST_REFRESH;
        mHandler.sendMessage(message);
    }


    /********************
     * 集成方对于会议操作管理
     *****************************/

    @Override
    public void openCameraFailer() {
        try {
            log.E("camerastatus...openCameraFailer");
            // The local view is switched to camera off at once; either dialog button then tells
            // the SDK the camera is off, but only while the meeting is running.
            videoSceneMgrPrestener.openOrCloseCamera(false, 0);
            String contone = getResources().getString(R.string.sr_camera_fail);
            String btnMsg = getResources().getString(R.string.sr_imknow);
            final ConfirmDialog cameraDialog = new ConfirmDialog(SRVideoActivity.this, R.style.sr_custom_dialog, contone, btnMsg, false);
            cameraDialog.show();
            cameraDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                @Override
                public void doSubmit() {
                    if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                        meetControlPrestener.openOrCloseLocalCamera(false, meetVideoPrestener.getCurrentTermId());
                    }
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                        meetControlPrestener.openOrCloseLocalCamera(false, meetVideoPrestener.getCurrentTermId());
                    }
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, boolean buse_texture, int rotate, boolean iscamera_front) {
        // Camera frames go to the SDK only in a video meeting whose state is MEETING_ING; the
        // frame length is passed as the data size, and frames before or after that are discarded.
        if (meetVideoPrestener == null) {
            return;
        }
        if (meetVideoPrestener.isAudioMeet()) {
            return;
        }
        if (meetVideoPrestener != null && meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
            meetVideoPrestener.sendDataStreamData(SRPaas.SRVideoStreamType.kSRVideoStream.getValue(), data, width, height, rotate, iscamera_front, data.length);
        }
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, int rotate) {

    }

    @Override
    public void onMeetingSRError(SRError error) {
        if (error == null) {
            return;
        }
        // The default failure text is replaced by the SDK's brief reason; the reasons "chair
        // first" and "conf is locked" are swapped for localized strings. isEndOrLeave is set so
        // onDestroy does not start another leave.
        String msg = "入会失败";
        if (!StringUtil.isEmpty(error.getBrief_reason())) {
            msg = error.getBrief_reason();
            if (!StringUtil.isEmpty(msg) && msg.equals("chair first")) {
                msg = getResources().getString(R.string.sr_chair_first);
            }else if(!StringUtil.isEmpty(msg) && msg.equals("conf is locked")){
                msg = getResources().getString(R.string.sr_lock_meeting_tips);
            }
        }
        writeToFile("--------------入会失败...." + msg);
        log.E("入会失败。。。" + msg);
        isEndOrLeave = true;
        showErrorAndLeave(msg, LEAVE_MEETING_FINISH);
    }

    @Override
    public void onServerError(int errorcode) {
        writeToFile("--------------onServerError:" + errorcode);
        log.E("服务器返回错误码....SRSdkJni...onServerError:" + errorcode);
        // Handled only in the foreground; in the background the code is stored with ParamUtil and
        // onResumeOpenRemoteSelect replays it. 51 and 102 offer the reconnect dialog, 52
        // re-fetches the member list, 50 schedules a relaunch of this activity, and any other code
        // leaves without a message.
        if (Configure.isForntOrBack) {
            if (errorcode == 51 || errorcode == 102) {
                // 当前网络不稳定，是否重新加入会议
                mHandler.sendEmptyMessage(OPEN_RECONNECTMEET_DAILOG);
            } else if (errorcode == 52) {
                if (meetVideoPrestener != null) {
                    meetVideoPrestener.requestTermList();
                }
            } else if (errorcode == 50) {
                log.E("服务器返回错误码....SRSdkJni...重启:");
                Intent intent = new Intent(getApplicationContext(), SRVideoActivity.class);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0; the
                // RTC alarm does not wake a sleeping device, and this activity is not finished
                // here.
                PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // 延时1秒重新打开界面
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            } else {
                showErrorAndLeave("服务器错误,错误码:" + errorcode, false);
            }
        } else {
            log.E("后台收到服务器返回错误码....SRSdkJni...errorCode:" + errorcode);
            // 后台接受到错误信息，返回到前台再处理
            ParamUtil.setErrorCode(SRVideoActivity.this, errorcode);
        }
    }

    @Override
    public void showHandUpMsg(int result, Term currentTerm) {
        // Only the host is told about raised and lowered hands; the name is looked up from the
        // hand-up term id.
        if (currentTerm != null) {
            writeToFile("--------------举手:" + currentTerm.getHandupterid() + " isPreside:" + getCurrentPreside());
            if (!getCurrentPreside()) return;

            if (meetVideoPrestener == null) {
                return;
            }

            String handUpName = meetVideoPrestener.getTermNameById(currentTerm.getHandupterid());
            ToastDialog.showToTop(SRVideoActivity.this, currentTerm.isHandUp() ? handUpName + getResources().getString(R.string.sr_hand_up) : handUpName + getResources().getString(R.string.sr_hand_down), 1000, false);
        }
    }

    private void setTermMuteAudioState() {
        try {
            // 重新进入会议后，主持人静音，表示不能开启麦克风，需要开启麦克风
            if (!getCurrentPreside()) {
                log.E("SRVideoActivity..自己是参会人...");
                // 是否处于全体静音状态
                if (meetControlPrestener.isForceMute()) {
                    log.E("SRVideoActivity...主持人设置强制静音了...");
                    mHandler.sendEmptyMessage(CHAIMAN_FORCE_MUTE);
                    meetControlPrestener.openOrCloseLocalMicAudio(true);
                    return;
                }
            }

            if (!RequestPermissionsUtil.getInstance().isAudioPermission()) {
                log.E("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");
                writeToFile("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");
                meetControlPrestener.openOrCloseLocalMicAudio(true);
                return;
            }

            // 个人是否处于静音状态
            MemberInfo currentMember = meetVideoPrestener.getMemberInfo(meetVideoPrestener.getCurrentTermId());
            if (currentMember != null && currentMember.isIsmuted()) {
                meetControlPrestener.openOrCloseLocalMicAudio(true);
            }

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onForceMuteTips(int state) {
        // State 0 is a short system toast, states 1 and 2 top-of-screen notices for forced mute on
        // and off; other values show nothing.
        switch (state) {
            case 0:
                Toast.makeText(SRVideoActivity.this, getResources().getString(R.string.sr_chair_force_mute_tips), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this, (ViewGroup) findViewById(R.id.toastLayout), getResources().getString(R.string.sr_chair_force_mute));
                break;
            case 2:
                ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this, (ViewGroup) findViewById(R.id.toastLayout), getResources().getString(R.string.sr_chair_cancel_force_mute));
                break;
            default:
                break;
        }
    }


    @Override
    public void onLockConfIcon(boolean isLockState) {
        try {
            // The lock icon is always hidden in scene mode 3; in other modes it follows the lock
            // state.
            if (currentSenceMode == 3) {
                btnUnLockConf.setVisibility(View.GONE);
            } else {
                if (isLockState) {
                    btnUnLockConf.setVisibility(View.VISIBLE);
                } else {
                    btnUnLockConf.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMeetRecordIcon(int recordState) {
        try {
            // Hidden in scene mode 3; otherwise state 1 shows and 0 hides the icon, and any other
            // value leaves it as it is.
            if (currentSenceMode == 3) {
                btnMeetRecord.setVisibility(View.GONE);
            } else {
                switch (recordState) {
                    case 1:
                        btnMeetRecord.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        btnMeetRecord.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onStopRecordTips() {
        try {
            // Only the host sees this while the meeting runs. The notice sits above the foot bar,
            // raised by a third of the bottom bar height when CommonUtils.isFlyme() is true.
            if (getCurrentPreside() && meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING && !isRecordTips) {
                // 是否显示提示消息框
                int offset = mControlVideoScene.getFootHeight();
                if (CommonUtils.isFlyme()) {
                    offset += CommonUtils.getSmartBarHeight(SRVideoActivity.this) / 3;
                }
                ToastDialog.showToPosition(SRVideoActivity.this, getResources().getString(R.string.sr_stop_recording_tips), 0, offset);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void inviteTips(int statusCode) {
        // Status code 200 counts as a successful invite; every other code as a failure.
        if (statusCode == 200) {
            Toast.makeText(SRVideoActivity.this, getResources().getString(R.string.sr_invite_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SRVideoActivity.this, getResources().getString(R.string.sr_invite_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordError(String errorCode) {
        Toast.makeText(SRVideoActivity.this, MessageUtil.getRecordErrorMsg(SRVideoActivity.this, errorCode), Toast.LENGTH_SHORT).show();
    }


    @Override
    public int getFootViewH() {
        return Math.abs(mfootH);
    }

    @Override
    public void getTermListError(SRError error) {
        if (error != null) {
            showMsg("获取参会人列表失败：" + error.getCur_error());
        }
    }

    private void clear() {
        try {
            // Meeting info is missing when joining failed, so history is written only when it
            // exists. The stored background error code is reset only when the activity is not
            // already finishing. Camera stop, orientation listener, observers, receivers and
            // permission state are then released, and the two flags reset so a new onStart
            // subscribes again.
            currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
            // 入会失败时没有会议信息，不记历史，下面的清理照做
            if (currentMeetInfo != null) {
                log.E("SRVideoActivity...clear()...start...getM_confId:" + currentMeetInfo.getM_confId());
                // 退会结束后，数据保存到历史记录
                DataEvent.getInstance().updateMeetInfo(currentMeetInfo.getM_confId());
                DataEvent.getInstance().updateHistoryList();
            }
            DataEvent.getInstance().clearTempJoinConfid();
            writeToFile("--------------clear清除数据");
            if (!isFinishing()) {
                // 清楚上次保存的错误消息，当前会议正常运行
                ParamUtil.setErrorCode(SRVideoActivity.this, 0);
            }
            mHandler.sendEmptyMessage(STOP_CAMERA);
            // 销毁OrientationListener
            destroyOrientationListener();
            // 观察者销毁
            EventStop();
            // 销毁广播监听
            unRegisterReceiver();
            //释放权限管理器
            RequestPermissionsUtil.getInstance().clearDate();
            isStartObserver = false;
            isOpenAlbum = false;

            log.E("SRVideoActivity...clear()...end");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void onDestroyDialog() {
        // Each close helper tolerates a null field, so all eight can be called regardless of which
        // dialogs were ever opened.
        dismissDialog();
        clearDialog();
        closeDialog();
        streamCloseDialog();
        sureCloseDialog();
        reconnectCloseDialog();
        closeShareDialog();
        closeMoreDialog();
    }

    private void clearDialog() {
        // The early return leaves the following condition true for every non-null window, so the
        // window is dismissed whether showing or not and the reference dropped; the close helpers
        // below share this shape.
        if (imageDirPopupWindow == null) {
            return;
        }

        //释放Dialog
        if (imageDirPopupWindow != null || imageDirPopupWindow.isShowing()) {
            imageDirPopupWindow.dismiss();
            imageDirPopupWindow = null;
        }
    }

    private void dismissDialog() {
        if (dialog == null) {
            return;
        }

        //释放Dialog
        if (dialog != null || dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void closeDialog() {
        if (partivipantControlView == null) {
            return;
        }

        //释放Dialog
        if (partivipantControlView != null || partivipantControlView.isShowing()) {
            partivipantControlView.dismiss();
            partivipantControlView = null;
        }
    }

    private void streamCloseDialog() {
        if (streamInfoPopupWindow == null) {
            return;
        }

        if (streamInfoPopupWindow != null || streamInfoPopupWindow.isShowing()) {
            streamInfoPopupWindow.dismiss();
            streamInfoPopupWindow = null;
        }

    }

    private void sureCloseDialog() {
        if (secondSureDialog == null) {
            return;
        }

        if (secondSureDialog != null || secondSureDialog.isShowing()) {
            secondSureDialog.dismiss();
            secondSureDialog = null;
        }

    }

    private void reconnectCloseDialog() {

        if (reconnectDialog == null) {
            return;
        }
        if (reconnectDialog != null || reconnectDialog.isShowing()) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
    }

    private void closeShareDialog() {
        if (shareDialog == null) {
            return;
        }

        if (shareDialog != null || shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private void closeMoreDialog() {
        if (moreSetupDialog == null) {
            return;
        }

        if (moreSetupDialog != null || moreSetupDialog.isShowing()) {
            moreSetupDialog.dismiss();
            moreSetupDialog = null;
        }
    }

    private void unRegisterReceiver() {
        // 移除相应的监听
        HeadStatusReceiver.unRegisterHeadSetReceiver(SRVideoActivity.this);
        BluetoothStatusReceiver.unRegisterBluetoothSetRReceiver(SRVideoActivity.this);
    }

    private void EventStop() {
        // Mirrors the five addObserver calls in onStart.
        CameraEvent.getInstance().deleteObserver(this);
        ControlEvent.getInstance().deleteObserver(this);
        ShareEvent.getInstance().deleteObserver(this);
        LabelEvent.getInstance().deleteObserver(this);
        ConfStateEvent.getInstance().deleteObserver(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the gesture listener before normal dispatch; an
        // IllegalArgumentException thrown during dispatch is caught and the event reported as not
        // consumed.
        try {
            if (doubleClick != null) {
                doubleClick.dispatchTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached when the activity is destroyed without any end or leave request, for example
        // finished by the system or from onCreate; the camera stop is posted and a plain leave is
        // requested now.
        if (isEndOrLeave == false) {
            writeToFile("-------------onDestroy....没有主动掉退会接口....");
            log.I("SRVideoActivity..生命周期..onDestroy()...没有主动掉退会接口");
            mHandler.sendEmptyMessage(STOP_CAMERA);
            EndOrLeaveMeetingClearData(false, false, "正常退出");
        }
        if (isShow) {
            ToastDialog.handleHide();
        }
        // 释放弹框
        onDestroyDialog();
        // 清除流信息
        clearList();

        writeToFile("-------------onDestroy...leaveJoinUrl:" + leaveJoinUrl);
        // The pending URL conference is opened while meetVideoPrestener still exists, before
        // clearPrestenerDate sets it to null.
        ThirdEvent.getInstance().isReconnectMeeting();

        // 如果收到第三方入会关了之前的会议，开始调启第三方入会的流程
        if (!StringUtil.isEmpty(leaveJoinUrl)) {
            log.E("setUrlJoinConfWaitConfId...已经关闭之前的会议，连接入会新的会议...." + meetVideoPrestener.getMeetingState());
            ConfStateEvent.getInstance().openJoinUrlConf(meetVideoPrestener.getUrlJoinConfWaitConfId());
        } else if (isStartWait) {
            log.E("setUrlJoinConfWaitConfId...开始新的会议...");
            ConfStateEvent.getInstance().openJoinUrlConf("");
        }

        isEndOrLeave = false;
        // 释放prestener
        clearPrestenerDate();
        SDKBackEnvent.getInstance().clear();
        writeToFile("-------------onDestroy");
        // Removing every message and runnable stops delayed work such as the one-second exits, the
        // share timeout or the 80 ms second endMeeting call from running against nulled
        // presenters.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        log.I("SRVideoActivity..生命周期..onDestroy()");
    }

    private void clearPrestenerDate() {
        // Each presenter is stopped or cleared before being set to null; later callbacks then hit
        // the null checks or caught NullPointerExceptions.
        if (meetVideoPrestener != null) {
            meetVideoPrestener.stop();
            meetVideoPrestener = null;
        }
        if (sharePicPrestener != null) {
            sharePicPrestener.stop();
            sharePicPrestener = null;
        }

        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
            meetControlPrestener = null;
        }

        if (cameraPrestener != null) {
            cameraPrestener.clearData();
            cameraPrestener = null;
        }


        if (mControlVideoScene != null) {
            mControlVideoScene.clearData();
            mControlVideoScene = null;
        }

        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.clearData();
            videoSceneMgrPrestener = null;
        }
    }

    private void clearList() {
        // Empties the stream lists before dropping them, together with the two broadcast intents.
        if (sendStreamInfoList != null) {
            sendStreamInfoList.clear();
            sendStreamInfoList = null;
        }

        if (recvStreamInfoList != null) {
            recvStreamInfoList.clear();
            recvStreamInfoList = null;
        }
        SRRecvIntent = null;
        SRSendIntent = null;
    }

    private void setHeadVisibility() {
        try {
            // 共享后，是否隐藏HEAD
            if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                    isVisibileControlLayout(headLayout, false);
                    isVisibileControlLayout(footLayout, true);
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRspSendDualVideoCallBack() {

        writeToFile("-------可以开始共享了-------onRspSendDualVideoCallBack.." + sharePicPrestener.isScreenShare());
        // The share was accepted: the loading dialog and the 10 s timeout are cancelled. A picture
        // share adds this terminal's own share scene; a screen share starts the capture service.
        mHandler.removeMessages(LOADING_PROGRESS);
        mHandler.sendEmptyMessage(DISMISS_PROGRESS);
        mHandler.removeMessages(NO_onRspSendDualVideoCallBack);
        try {
            if (!sharePicPrestener.isScreenShare()) {
                log.E("SRVideoActivity...开始图片共享");
                videoSceneMgrPrestener.addShareOwnSence(SRVideoActivity.this);
                sharePicPrestener.onRspSendDualVideoCallBack();
            } else {
                startScreenShare();
            }
            mControlVideoScene.updateShareIcons(true);
            setHeadVisibility();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    private void disVisibility() {
        try {
            // Hiding rules: scene mode 3 hides both bars; outside a running meeting nothing
            // changes; a screen share hides both; a picture share by this terminal hides the head
            // and keeps the foot unless labelling; anything else hides both.
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                    if (sharePicPrestener.isScreenShare()) {
                        // 隐藏head和foot
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    } else if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                        isVisibileControlLayout(headLayout, false);
                        if (labelPrestener.isLabeling()) {
                            // 标注时隐藏foot
                            isVisibileControlLayout(footLayout, false);
                        } else {
                            // 显示foot
                            isVisibileControlLayout(footLayout, true);
                        }
                    } else {
                        // 隐藏head和foot
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    }
                    if (pageControl == null) return;

                    // The page indicator is hidden during this terminal's own picture share and
                    // shown otherwise; the large-view name layout is toggled the same way, but
                    // only in scene mode 1.
                    if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                        pageControl.setVisibility(View.GONE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(false);
                        }

                    } else {
                        pageControl.setVisibility(View.VISIBLE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(true);
                        }
                    }
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 显示头部和底部控制栏
     */
    private void Visibility() {
        try {
            // Showing rules: scene mode 3 keeps both bars hidden; outside a running meeting
            // nothing changes; a screen share shows only the foot; a picture share by this
            // terminal shows the foot unless labelling; otherwise both bars show. While the bars
            // show, the page indicator and large-view names are hidden.
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                    if (sharePicPrestener.isScreenShare()) {
                        // 隐藏head，显示foot
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, true);

                    } else if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                        isVisibileControlLayout(headLayout, false);
                        if (labelPrestener.isLabeling()) {
                            // 标注时隐藏foot
                            isVisibileControlLayout(footLayout, false);
                        } else {
                            // 显示foot
                            isVisibileControlLayout(footLayout, true);
                        }
                    } else {
                        // 显示head和foot
                        isVisibileControlLayout(headLayout, true);
                        isVisibileControlLayout(footLayout, true);
                    }

                    if (pageControl != null) {
                        pageControl.setVisibility(View.GONE);
                    }
                    videoSceneMgrPrestener.updateLargeNameLayout(false);
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void updateLargeNameLayout() {
        try {
            // The large-view names and page indicator are shown only when the foot is GONE; an
            // INVISIBLE foot counts as shown here.
            if (footLayout.getVisibility() != View.GONE) {
                videoSceneMgrPrestener.updateLargeNameLayout(false);
                pageControl.setVisibility(View.GONE);
            } else {
                videoSceneMgrPrestener.updateLargeNameLayout(true);
                pageControl.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void update(Observable o, Object arg) {
        // V层通知
        if (o instanceof CameraEvent) {
            CameraEvent.NotifyCmd cmd = (CameraEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case LOCAL_CAMERA_OPEN:
                    // data true starts capture with the stored camera type; the SDK and the scene
                    // are told the camera is on only while the meeting runs.
                    if ((boolean) cmd.data) {
                        if (cameraPrestener != null) {
                            log.E("打开本地视频...." + cameraPrestener.getCameraType());
                            cameraPrestener.startCapture(SRVideoActivity.this, cameraPrestener.getCameraType(), mScreenW, mScreenH);
                        }
                    }
                    if (meetVideoPrestener != null && (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING)) {
                        log.E("...openOrCloseLocalCamera....打开相机...");
                        if (meetControlPrestener != null) {
                            meetControlPrestener.openOrCloseLocalCamera(true, meetVideoPrestener.getCurrentTermId());
                        }
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.openOrCloseCamera(true, 0);
                        }
                    }

                    break;
                case LOCAL_CAMERA_CLOSE:
                    try {
                        boolean isCloseCamera = (boolean) cmd.data;
                        log.E("关闭本地视频...isCloseCamera:" + isCloseCamera);
                        // data true also stops capture; the SDK and the scene are told the camera
                        // is off only while the meeting runs.
                        if (isCloseCamera) {
                            mHandler.sendEmptyMessage(STOP_CAMERA);
                        }
                        if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                            log.E("...openOrCloseLocalCamera....关闭相机...");
                            meetControlPrestener.openOrCloseLocalCamera(false, meetVideoPrestener.getCurrentTermId());
                            videoSceneMgrPrestener.openOrCloseCamera(false, 0);
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }

                    break;
                case CAMERA_CHANGE:
                    log.E("...切换相机");
                    cameraPrestener.changeCamera(SRVideoActivity.this);
                    break;
            }
        } else if (o instanceof ControlEvent) {
            ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case CHANGE_NAME:
                    showChangeDialog((MemberInfo) cmd.data);
                    break;
                case REMOVE_TERM: {
                    log.E("SRVideoActivity:退会的人是自己..EndOrLeaveMeetingClearData");
                    writeToFile("------退会的人是自己-------");
                    TermLeave termLeave = (TermLeave) cmd.data;
                    if (termLeave == null) {
                        return;
                    }
                    try {
                        boolean isJoinConfTwice = false;
                        // The reasons are checked only when the leaving id is this terminal's own
                        // non-zero id: a stopped heartbeat offers the reconnect dialog and
                        // returns, and a duplicate join exits with that reason. Every other
                        // non-null TermLeave exits with the normal reason.
                        if (termLeave.getLeaveterid() != 0 && termLeave.getLeaveterid() == meetVideoPrestener.getCurrentTermId()) {
                            SRError srError = termLeave.getSrError();
                            if (srError != null) {
                                writeToFile("------自己退会的原因-------" + srError.getBrief_reason() + " :" + srError.getDetail_reason());
                                log.E("SRVideoActivity:自己退会的原因..EndOrLeaveMeetingClearData.." + srError.getBrief_reason() + " :" + srError.getDetail_reason());
                            }
                            if (srError != null && srError.getBrief_reason() != null && srError.getBrief_reason().equals("Ter HeartBeat Stopped")) {
                                // 心跳超时，提示重新入会
                                writeToFile("自己退会的原因...提示心跳超时，重新连接");
                                mHandler.sendEmptyMessage(OPEN_RECONNECTMEET_DAILOG);
                                return;
                            }
                            isJoinConfTwice = srError != null && srError.getBrief_reason() != null && srError.getBrief_reason().equals("ter Join Conf twice");
                        }
                        if (isShow) {
                            ToastDialog.handleHide();
                        }
                        if (isJoinConfTwice) {
                            writeToFile("自己被踢.....退出会议....reason:ter Join Conf twice");
                            EndOrLeaveMeetingClearData(false, false, "ter Join Conf twice");
                        } else {
                            writeToFile(".....自己被退出会议了....");
                            EndOrLeaveMeetingClearData(false, false, "正常退出");
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case LOACL_MUTE_CALLBACK:
                    log.E("本地静音");
                    if (videoSceneMgrPrestener != null) {
                        videoSceneMgrPrestener.setMicStatus((boolean) cmd.data);
                    }

                    break;
                case PARTICIPANT_LIST:
                    showParticipantList();
                    break;
                case ACTIVE_VOICE:
                    if (videoSceneMgrPrestener != null) {
                        videoSceneMgrPrestener.setActiveVoice((MemberInfo) cmd.data);
                    }
                    break;
                case GET_SEND_STREAM_INFO:
                    // The lists are forwarded as Serializable broadcast extras under
                    // send_stream_info_msg and recv_stream_info_msg.
                    sendStreamInfoList = (List<SRSendStreamInfo>) cmd.data;
                    if (sendStreamInfoList != null) {
                        SRSendIntent = new Intent("send_stream_info_msg");
                        SRSendIntent.putExtra("send_stream_info", (Serializable) sendStreamInfoList);
                        sendBroadcast(SRSendIntent);
                    }
                    break;
                case GET_RECV_STREAM_INFO:
                    recvStreamInfoList = (List<SRRecvStreamInfo>) cmd.data;
                    if (recvStreamInfoList != null) {
                        SRRecvIntent = new Intent("recv_stream_info_msg");
                        SRRecvIntent.putExtra("recv_stream_info", (Serializable) recvStreamInfoList);
                        sendBroadcast(SRRecvIntent);
                    }
                    break;
                case SET_POP_VIEW:
                    openTestPopWindow();
                    break;
                case END_OR_LEAVEMEETING:
                    log.E("SRVideoActivity...主动离开或结束会议....");
                    // Posts ON_BACK_PRESS whatever isOpenDialog is, unlike the back key.
                    mHandler.sendEmptyMessage(ON_BACK_PRESS);
                    break;
                case OPEN_MORE_SETUP:
                    isVisibileControlLayout(footLayout, false);
                    openMoreSetupDialog();
                    break;
                case UPDATE_LOCK_CONF_STATE:
                    // Any lock change updates the icon and shows a lock or unlock notice.
                    boolean isLockConf = (boolean) cmd.data;
                    onLockConfIcon(isLockConf);
                    if (isLockConf) {
                        ToastDialog.showToGravity(SRVideoActivity.this, getResources().getString(R.string.sr_lock_meeting_tips));
                    } else {
                        ToastDialog.showToGravity(SRVideoActivity.this, getResources().getString(R.string.sr_unlock_meeting_tips));
                    }
                    break;
                case SET_MASTER:
                    try {
                        //设置主持人，需要还原锁定状态,并隐藏锁定按钮和录制按钮
                        meetControlPrestener.setLockConfState(false);
                        onLockConfIcon(false);
                        onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }

                    break;
                case START_OR_STOP_RECORDING:
                    try {
                        log.E("SRVideoActivity....点击录制");
                        // Recording is toggled with the channel id and screen info list held by
                        // meetVideoPrestener.
                        meetControlPrestener.setStartOrStopRecordingMeet(meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case RECORD_PARAMETER_ERROR:
                    recordError("Record ChannelParameter Error");
                    break;
                case UPDATE_MASTER:
                    if (videoSceneMgrPrestener != null) {
                        videoSceneMgrPrestener.setMaster();
                    }
                    break;
            }
        } else if (o instanceof ShareEvent) {
            ShareEvent.NotifyCmd cmd = (ShareEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case SHARE_PICTURE:
                    log.E("SRVideoActivity...共享图片弹框");
                    // 打开相册的时候隐藏foot
                    isVisibileControlLayout(footLayout, false);
                    sharePicPopupWindow();
                    break;
                // 发送共享
                case START_SHARE:
                    // A direct start, without confirmation, that posts the 10 s share timeout.
                    requestStartSendShare(false);

                    break;
                case STOP_SHARE:
                    log.E("SRVideoActivity...停止共享");
                    requestStopSendShare(true);
                    break;
                case SURE_REQUEST_SHARE:
                    log.E("SRVideoActivity...申请共享");
                    // Another terminal is sharing, so a confirmation for a picture share (type 1)
                    // is shown first.
                    otherSharingDialog(1);
                    break;
                case NO_SHARE:
                    mHandler.sendEmptyMessage(NO_SHARE_TIPS);
                    break;
                case START_SHOT:
                    // Before a screenshot the foot bar and the lock and record icons are hidden,
                    // each flag remembering whether that view was visible so STOP_SHOT restores
                    // only those views.
                    if (footLayout != null && footLayout.getVisibility() == View.VISIBLE) {
                        isVisibleShotScreen = true;
                        footLayout.setVisibility(View.GONE);
                    } else {
                        isVisibleShotScreen = false;
                    }

                    if (btnUnLockConf != null && btnUnLockConf.getVisibility() != View.GONE) {
                        isVisibleLockConfIcon = true;
                        btnUnLockConf.setVisibility(View.GONE);
                    } else {
                        isVisibleLockConfIcon = false;
                    }

                    if (btnMeetRecord != null && btnMeetRecord.getVisibility() != View.GONE) {
                        isVisibleRecordMeetIcon = true;
                        btnMeetRecord.setVisibility(View.GONE);
                    } else {
                        isVisibleRecordMeetIcon = false;
                    }
                    break;
                case STOP_SHOT:
                    if (isVisibleShotScreen) {
                        if (footLayout != null && footLayout.getVisibility() != View.VISIBLE) {
                            footLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (isVisibleLockConfIcon) {
                        if (btnUnLockConf != null && btnUnLockConf.getVisibility() != View.VISIBLE) {
                            btnUnLockConf.setVisibility(View.VISIBLE);
                        }
                    }
                    if (isVisibleRecordMeetIcon) {
                        if (btnMeetRecord != null && btnMeetRecord.getVisibility() != View.VISIBLE) {
                            btnMeetRecord.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } else if (o instanceof LabelEvent) {
            LabelEvent.NotifyCmd cmd = (LabelEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case SHOW_LABEL_SENCE:
                    // Labelling hides the foot; the flag also makes disVisibility and Visibility
                    // keep the foot hidden during a picture share.
                    labelPrestener.setLabeling(true);
                    isVisibileControlLayout(footLayout, false);
                    break;
                case STOP_LABEL_SENCE:
                    labelPrestener.setLabeling(false);
                    isVisibileControlLayout(footLayout, true);
                    break;
            }

        } else if (o instanceof ConfStateEvent) {
            ConfStateEvent.NotifyCmd cmd = (ConfStateEvent.NotifyCmd) arg;

            switch (cmd.type) {
                // Foreground and background switches drive the local camera through
                // onResumeOpenRemoteSelect and onPuseCloseSelecet.
                case APP_CONF_RUN_FRONT:
                    onResumeOpenRemoteSelect();
                    break;
                case APP_CONF_RUN_BACK:
                    onPuseCloseSelecet();
                    break;
                case END_URL_CONF_VIDEO:// 收到结束第三方视屏会议
                    // 停止退会，停止当前会议，关闭当前界面
                    mHandler.sendEmptyMessage(ON_BACK_PRESS);
                    break;
                case IM_END_CONF_VIDEO:// 收到IM通知结束当前会议
                    // No dialog here: the host ends the meeting at once and others leave at once.
                    if (getCurrentPreside()) {
                        EndOrLeaveMeetingClearData(true, false, "正常退出");
                    } else {
                        mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    }
                    break;
                case JOIN_URL_DIFFERENT_WAIT:
                    joinPromDailog();
                    break;
                case START_URL_DIFFERENT_WAIT:
                    joinPromDailog();
                    break;
                case JOIN_OR_START_MEET_FAIL:
                    // A join or start failure leaves through the one-shot exit and closes the
                    // screen.
                    int error = (int) cmd.data;
                    log.E("----------JOIN_OR_START_MEET_FAIL....入会失败..." + error);
                    writeToFile("----------JOIN_OR_START_MEET_FAIL....入会失败..." + error);
                    String msg = getResources().getString(R.string.sr_join_meet_failer);
                    showErrorAndLeave(msg, LEAVE_MEETING_FINISH);
                    break;
            }

        }

    }


    /**
     * 结束会议
     */
    private void endMeetingDialog() {
        // Three choices: end ends the meeting for everyone through the exit path with isEnd true,
        // leave posts LEAVE_MEETING_CLEAR_DATA, cancel only closes.
        try {
            final EndMeetingDialog endDialog = new EndMeetingDialog(SRVideoActivity.this, R.style.sr_custom_dialog);
            endDialog.setWindowType();
            endDialog.show();
            endDialog.setClicklistener(new EndMeetingDialog.ClickListenerInterface() {

                @Override
                public void onEndMeeting() {
                    writeToFile("------结束会议-------");
                    //关闭界面相关的
                    EndOrLeaveMeetingClearData(true, false, "正常退出");
                    endDialog.dismiss();
                }

                @Override
                public void onLeaveMeeting() {
                    writeToFile("------离开会议-------");
                    //关闭界面相关的
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    endDialog.dismiss();
                }

                @Override
                public void onCancelMeeting() {
                    endDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void LeaveConfirmDialog() {
        // Confirmation shown to non-hosts; confirming posts LEAVE_MEETING_CLEAR_DATA.
        String content = getResources().getString(R.string.sr_leaveMeetingContent);
        String btnMsg = getResources().getString(R.string.sr_leaveMeeting);
        try {
            final ConfirmDialog confirmDialog = new ConfirmDialog(SRVideoActivity.this, R.style.sr_custom_dialog, content, btnMsg, true);
            confirmDialog.setWindowType();
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                @Override
                public void doSubmit() {
                    writeToFile("------离开会议-------");
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    confirmDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void joinPromDailog() {
        // Confirming leaves the current meeting; the pending URL conference is then opened from
        // onDestroy once the SDK has reported the exit.
        String content = getResources().getString(R.string.sr_join_url_propt_msg);
        String btnMsg = getResources().getString(R.string.sr_leaveMeeting);
        try {
            final JoinUrlConfirmDialog confirmDialog = new JoinUrlConfirmDialog(SRVideoActivity.this, R.style.sr_custom_dialog, content, btnMsg);
            confirmDialog.setWindowType();
            confirmDialog.show();
            confirmDialog.setClicklistener(new JoinUrlConfirmDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void doSubmit() {
                    writeToFile("------加入会议离开-------");
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    confirmDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central exit. Within MEETING_ING it asks the SDK to end (isEnd) or leave. Outside it,
     * MEETING_LEAVE_ING waits for the SDK; otherwise isSDKBack false still sends a leave, and
     * isSDKBack true closes the screen. A normal leave is traced as LEAVE_MEETING_CLEAR_DATA, then
     * endOrLeave(false), then the SDK's exitConfCallBack, then EXIT_CONF_CALLBACK with isSDKBack
     * true, then clear() and finish().
     */
    private void EndOrLeaveMeetingClearData(boolean isEnd, boolean isSDKBack, String exitReason) {
        try {
            log.E("SRVideoActivity....EndOrLeaveMeetingClearData....当前会议状态:" + meetVideoPrestener.getMeetingState() + "   joinType: " + joinType + " isSDKBack:" + isSDKBack);
            writeToFile("--------------EndOrLeaveMeetingClearData...当前会议状态:" + meetVideoPrestener.getMeetingState() + "   exitReason: " + exitReason);
            if (meetVideoPrestener.getMeetingState() != Configure.MeetState.MEETING_ING) {
                if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_LEAVE_ING) {
                    writeToFile("--------------EndOrLeaveMeetingClearData..正在离开中，等待SDK回调");
                    return;
                } else if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_LOAD) {
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...会议正在加载中，点击离开会议了.");
                    writeToFile("--------------会议正在加载中，点击离开会议了");
                }
                if (!isSDKBack) {
                    endOrLeave(false, exitReason);
                } else {
                    // 关闭相机
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...关闭相机..0000");
                    mHandler.sendEmptyMessage(STOP_CAMERA);
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...离开会议....关闭界面.." + meetVideoPrestener.getUrlJoinConfWaitConfId());
                    // 如果没有参加过第三方会议，默认关闭第三方
                    if (StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId()) && (!meetVideoPrestener.isStartConfWait())) {
                        leaveJoinUrl = "";
                        isStartWait = false;
                        ThirdApi.getIntance(SRVideoActivity.this).stopServer(SRVideoActivity.this);
                    } else if (!StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId())) {
                        leaveJoinUrl = meetVideoPrestener.getUrlJoinConfWaitConfId();
                        isStartWait = false;
                    } else if (meetVideoPrestener.isStartConfWait()) {
                        isStartWait = true;
                        leaveJoinUrl = "";
                    }
                    // 关闭界面执行的操作
                    clear();
                    finish();
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...finish");
                }
            } else {
                if (isEnd) {
                    endOrLeave(true, exitReason);
                } else {
                    endOrLeave(false, exitReason);
                }

            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    private void endOrLeave(boolean isEnd, final String exitReason) {
        log.E("SRVideoActivity.掉sdk退出接口..EndOrLeaveMeetingClearData..isEnd:" + isEnd);
        // isEndOrLeave is set before any SDK call, so onDestroy does not request another leave.
        // Selected views are closed, and a picture or screen share by this terminal is stopped
        // without resetting the share UI.
        isEndOrLeave = true;
        try {
            if (videoSceneMgrPrestener != null) {
                // 关闭所有选看画面
                videoSceneMgrPrestener.closeSelectAll();
            }
            // 如果有共享图片，则需要停止共享
            if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                requestStopSendShare(false);
            }
            if (isEnd) {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData....结束:" + isEnd);
                    writeToFile("endOrLeave...结束会议(sdk)...exitReason:" + exitReason);
                    // The host first ends the meeting, then 80 ms later leaves it with the same
                    // reason through a second endMeeting call.
                    meetVideoPrestener.endMeeting(true, exitReason);
                    // 结束会议后延时离开会议
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log.E("SRVideoActivity....EndOrLeaveMeetingClearData....主持人直接离开会议");
                            meetVideoPrestener.endMeeting(false, exitReason);
                        }
                    }, 80);
                }
            } else {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...离开:");
                    writeToFile("endOrLeave...离开会议(sdk)...exitReason:" + exitReason);
                    meetVideoPrestener.endMeeting(false, exitReason);
                }
            }

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void LoadmediumDialog(boolean isShow) {
        try {
            // An IllegalArgumentException from showing or dismissing the progress dialog is caught
            // and ignored.
            if (!isShow) {
                LoadingProgress.dismissProgress();
            } else {
                String msg = getResources().getString(R.string.sr_loading);
                LoadingProgress.showProgress(this, R.style.sr_custom_dialog, R.layout.sr_load_dialog, msg, "dialog_prompt", "load_img", true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    private void ToastCommomShow(String msg) {
        ToastDialog.showToGravity(SRVideoActivity.this, msg);
    }

    private void onPuseCloseSelecet() {
        // Going to the background in a video meeting: when getOpenOrCloseCamera reports false, the
        // close event is raised with true so capture also stops. With FloatWindowRomUtil's ROM
        // check passing on API level 18 or lower, the small view in the large scene is removed.
        try {
            // 进入后台时，如果相机打开，需要关闭相机
            StringUtil.writeToFile(TAG, "SRVideoActivity...后台");
            if (meetVideoPrestener.isAudioMeet()) {
                return;
            }
            if (!cameraPrestener.getOpenOrCloseCamera()) {
                log.E("SRVideoActivity...后台....关闭本地视频:");
                CameraEvent.getInstance().colseLocalCamera(true);
            } else {
                log.E("SRVideoActivity...后台....已经关闭本地视频:");
            }
            if (FloatWindowRomUtil.getInstance().checkIsHuaweiRom()) {
                if ((android.os.Build.VERSION.SDK_INT <= 18)) {
                    videoSceneMgrPrestener.removeLargeSenceSamllView();
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void onResumeOpenRemoteSelect() {
        try {
            StringUtil.writeToFile(TAG, "SRVideoActivity...前台");
            // Back in the foreground in a video meeting: scene mode 3 closes the camera when
            // getOpenOrCloseCamera is false and caches that; other modes follow the cached state,
            // closing when it says closed and reopening when it says open, each only if
            // getOpenOrCloseCamera differs.
            if (!meetVideoPrestener.isAudioMeet()) {
                // 如果相机是为开启状态，需要打开,反之关闭
                boolean isCacheCamera = cameraPrestener.getCacheCameraState();
                boolean isCameraOpen = cameraPrestener.getOpenOrCloseCamera();
                if (currentSenceMode == 3) {
                    if (!isCameraOpen) {
                        log.E("SRVideoActivity...前台(驾驶模式)....关闭本地视频:");
                        //需要缓存是否打开相机，切换前台的时候，根据缓存数据是否打开相机
                        cameraPrestener.setCacheCameraState(true);
                        CameraEvent.getInstance().colseLocalCamera(true);
                    }
                } else {
                    if (isCacheCamera) {
                        if (!isCameraOpen) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....关闭本地视频:");
                            cameraPrestener.setCacheCameraState(true);
                            CameraEvent.getInstance().colseLocalCamera(true);
                        }
                    } else {
                        if (isCameraOpen) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....打开本地视频:");
                            cameraPrestener.setCacheCameraState(false);
                            CameraEvent.getInstance().openLocalCamera(true);
                        }
                    }
                }
            }
            // A server error stored while in the background is replayed now; 0 means none.
            int error = ParamUtil.getErrorCode(SRVideoActivity.this);
            if (error != 0) {
                onServerError(error);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void openTestPopWindow() {
        // The test dialog is reused, but its listener is replaced on every open. The volume entry
        // toggles between Configure.Volume.open and close and sends the new value.
        if (dialog == null) {
            dialog = new SDKTestDialog(SRVideoActivity.this);
        }
        dialog.showPopupWindow();
        dialog.setClicklistener(new SDKTestDialog.ClickListenerInterface() {

            @Override
            public void onSdkTest(String[] cmd) {
                meetControlPrestener.SetUserCmdToEngine(cmd);
            }

            @Override
            public void onVolume() {
                // 改变音频流声音
                if (currentVolume != Configure.Volume.close) {
                    currentVolume = Configure.Volume.close;
                    log.E("关闭音频流");
                } else {
                    currentVolume = Configure.Volume.open;
                    log.E("打开音频流");
                }
                meetControlPrestener.setOutputDeviceVolume(currentVolume);
            }
        });

    }

    /**
     * 写入日志文件
     */
    private void writeToFile(String logstr) {
        // Log lines go through the handler, so the file write happens on the main thread in the
        // order the lines were posted.
        Message message = new Message();
        message.what = WRITE_LOG_TO_FILE;
        message.obj = logstr;
        mHandler.sendMessage(message);
    }

    @Override
    public void onReqDualVideoProxyCallBack(MemberInfo memberInfo) {
        writeToFile("-------申请共享弹框-------onReqDualVideoProxyCallBack..termid:" + memberInfo.getTermid());
        // In the background a launcher intent with FLAG_ACTIVITY_REORDER_TO_FRONT brings this
        // screen forward before the request dialog is shown.
        if (!Configure.isForntOrBack) {
            log.E("SRVideoActivity..后台收到申请共享弹框..");
            Intent intent = new Intent(getApplicationContext(), SRVideoActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getApplicationContext().startActivity(intent);
        }
        isHandle = false;
        String contont = memberInfo.getTername() + getResources().getString(R.string.sr_request_project_is_agree);
        try {
            final ResponseShareDialog responseShareDialog = new ResponseShareDialog(SRVideoActivity.this, R.style.sr_custom_dialog, contont);
            responseShareDialog.setWindowType();
            responseShareDialog.show();
            responseShareDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by touch or back, so the user answers with a button.
            // Accepting first stops this terminal's own share, then agrees.
            responseShareDialog.setCancelable(false);
            responseShareDialog.setClicklistener(new ResponseShareDialog.ClickListenerInterface() {

                @Override
                public void onSure() {
                    writeToFile("-------同意其他终端共享了-----..");
                    //停止自己的共享图片，共享动态库
                    requestStopSendShare(true);
                    meetVideoPrestener.resposeSendDualVideoProxy(true);
                    isHandle = true;
                    responseShareDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    writeToFile("-------拒绝其他终端共享了-----..");
                    log.E("SRVideoActivity..拒绝其他终端共享了..isHandle:" + isHandle);
                    isHandle = true;
                    meetVideoPrestener.resposeSendDualVideoProxy(false);
                    responseShareDialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    log.E("SRVideoActivity..关闭申请共享弹框..isHandle:" + isHandle);
                    // Dismissal without a button answer refuses the request.
                    if (!isHandle) {
                        writeToFile("-------弹框关闭,统一拒绝其他终端共享-----..");
                        meetVideoPrestener.resposeSendDualVideoProxy(false);
                    }
                    isHandle = false;
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log.E("VideoCapture...onConfigurationChanged...orientation:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // The orientation is re-read, then the layout rebuilt for the new size.
        ParamUtil.getScreenOrientation(SRVideoActivity.this);
        updateOnConfigurationChanged();

    }

    private void openReconnectMeetDialog() {
        // Only one reconnect dialog at a time; an existing one is reused rather than rebuilt.
        if (reconnectDialog != null && reconnectDialog.isShowing()) {
            return;
        }
        isReconnect = false;
        String contont = getResources().getString(R.string.sr_meeting_error);
        try {
            if (reconnectDialog == null) {
                reconnectDialog = new SecondSureDialog(SRVideoActivity.this, R.style.sr_custom_dialog, contont);
            }
            writeToFile("网络不稳定请重新入会的弹框............reconnectDialog");
            reconnectDialog.setWindowType();
            reconnectDialog.show();
            reconnectDialog.setCanceledOnTouchOutside(false);
            reconnectDialog.setCancelable(false);
            reconnectDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {

                @Override
                public void onSure() {
                    reconnectCloseDialog();
                    isReconnect = true;
                    // Rejoining asks ThirdApi to join the same conference with its password and
                    // join type, then leaves the current meeting; the conference id is taken from
                    // the presenter, not from the intent.
                    String title = meetVideoPrestener.getConfId();
                    String confPwd = meetVideoPrestener.getConfPwd();
                    writeToFile("确定...重新入会...confSubject:" + title + "  confId:" + confId + "  joinType:" + joinType);
                    // 重新入会
                    ThirdApi.getIntance(SRVideoActivity.this).reconectJoinMeet(title, confPwd, joinType);
                    EndOrLeaveMeetingClearData(false, false, "正常退出");
                }

                @Override
                public void onCancel() {
                    reconnectCloseDialog();
                    isReconnect = true;
                    writeToFile("取消(网络不稳定).....退出会议");
                    //关闭界面相关的
                    EndOrLeaveMeetingClearData(false, false, "正常退出");
                }

                @Override
                public void onDismiss() {
                    // Dismissed with no button pressed: the meeting is left as if cancelled.
                    if (!isReconnect) {
                        log.E("openReconnectMeetDialog...弹框异常情况下...退会..");
                        writeToFile("网络不稳定弹框没有正常的执行操作.....退出会议");
                        reconnectCloseDialog();
                        //关闭界面相关的
                        EndOrLeaveMeetingClearData(false, false, "正常退出");
                    }
                    isReconnect = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void isVisibileControlLayout(FrameLayout layout, boolean isVisibale) {
        // Changes visibility only when it differs and ignores a null layout; hiding uses GONE, the
        // value that setControlVisibility and updateLargeNameLayout compare against.
        if (!isVisibale) {
            if (layout != null && layout.getVisibility() != View.GONE) {
                layout.setVisibility(View.GONE);
            }
        } else {
            if (layout != null && layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }
        }

    }

    private String[] getPritipantControl(MemberInfo memberInfo, boolean isPreside) {
        String[] pritipantControl = null;
        // Picks the control menu. The host gets prestentSelfList for itself; for an online
        // special-type member specialList; for another online member perstentList when the member
        // list is null or has at most one entry, masterPrestenerList otherwise; for an offline
        // member a device list by usertype 2 or 1. A non-host gets controlList only for itself;
        // any other case returns null and no dialog is shown.
        if (memberInfo != null) {
            if (isPreside) {
                if (memberInfo.getTermid() == meetVideoPrestener.getCurrentTermId()) {
                    // 本人
                    pritipantControl = Configure.MeetControl.prestentSelfList;
                } else {
                    // 在线
                    if (memberInfo.isOnline()) {
                        // 是否是特殊人员
                        if (memberInfo.getSpecialtype() == Configure.Special.SPECIALTYPE) {
                            pritipantControl = Configure.MeetControl.specialList;
                        } else if (meetVideoPrestener.getMemberInfoList() == null || meetVideoPrestener.getMemberInfoList().size() <= 1) {
                            pritipantControl = Configure.MeetControl.perstentList;
                        } else {
                            pritipantControl = Configure.MeetControl.masterPrestenerList;
                        }
                    } else {
                        if (memberInfo.getUsertype() == 2) {
                            pritipantControl = Configure.MeetControl.notOnlineMeetDevice;
                        } else if (memberInfo.getUsertype() == 1) {
                            pritipantControl = Configure.MeetControl.notOnlineDevice;
                        }
                    }
                }
            } else {
                if (meetVideoPrestener.getCurrentTermId() == memberInfo.getTermid()) {
                    // 本人
                    pritipantControl = Configure.MeetControl.controlList;
                }
            }

        }
        return pritipantControl;
    }

    /**
     * 屏幕方向改变后，共享相册类型的弹框也要重新设置
     */
    private void changeSharePicPopupWindow() {
        // The share popup, if one was ever opened, is closed and rebuilt after rotation.
        if (shareDialog != null) {
            closeShareDialog();
            sharePicPopupWindow();
        }
    }

    private void changeMoreSetupPopupWindow() {
        // The more-setup popup, if open, is closed and rebuilt the same way.
        if (moreSetupDialog != null) {
            closeMoreDialog();
            openMoreSetupDialog();
        }
    }

    private void otherSharingDialog(final int type) {
        String msgContent = getResources().getString(R.string.sr_is_sure_share_projector);
        try {
            final OtherSharingDialog otherSharingDialog = new OtherSharingDialog(SRVideoActivity.this, R.style.sr_custom_dialog, msgContent);
            otherSharingDialog.show();
            otherSharingDialog.setClicklistener(new OtherSharingDialog.ClickListenerInterface() {

                @Override
                public void onSure() {
                    // Loading shows before either request. Type 1 requests a picture share without
                    // the share timeout and marks it as not a screen share; type 2 starts the
                    // screen-capture permission request. Cancelling clears the selected photos.
                    mHandler.sendEmptyMessage(LOADING_PROGRESS);
                    switch (type) {
                        case 1:
                            requestStartSendShare(true);
                            sharePicPrestener.setScreenShare(false);
                            break;
                        case 2:

                            requestScreenShare();
                            break;
                    }
                    otherSharingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    sharePicPrestener.clearSelectPhoto();
                    otherSharingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sharePicPopupWindow() {
        try {
            shareDialog = new ShareMeetingPopupWindow(this);
            shareDialog.showPopupWindow(footLayout);
            shareDialog.setClicklistener(new ShareMeetingPopupWindow.ClickListenerInterface() {

                @Override
                public void onDesktopSharing(int type) {
                    switch (type) {
                        case 1:
                            // 打开相册
                            isOpenAlbum = true;
                            RequestPermissionsUtil.getInstance().initReadPermission(SRVideoActivity.this, Configure.permission.OPEN_ALBUM_RERMISSION, new RequestPermissionsUtil.ReadPermissionsListener() {
                                @Override
                                public void onRead() {
                                    sharePicPrestener.achieveAllPicList(SRVideoActivity.this);
                                }
                            });
                            break;
                        case 2:
                            if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare()) {
                                log.E("SRVideoActivity....申请共享屏幕");
                                otherSharingDialog(2);
                            } else {
                                requestScreenShare();
                            }

                            break;
                        case 3:
                            if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare()) {
                                log.E("SRVideoActivity....申请共享白板");
                            } else {
                                requestWhiteBoardShare();
                            }

                            break;
                    }
                }

                @Override
                public void onCancel() {
                    closeShareDialog();
                    // Closing the popup also restores the large-view names and page indicator
                    // according to the foot's visibility.
                    updateLargeNameLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private int getFlymeBottom() {
        // Bottom inset in pixels: the bar height from CommonUtils in portrait when
        // CommonUtils.isFlyme() is true, 0 in landscape or otherwise.
        if (CommonUtils.isFlyme()) {
            if (mScreenW > mScreenH) {
                return 0;
            } else {
                return CommonUtils.getSmartBarHeight(SRVideoActivity.this);
            }
        }

        return 0;
    }


    /**
     * 监听屏幕的方向改变
     */

    @Override
    public void onScreenChange(int allow, int deviceRotation) {
        try {
            // When the device is sideways (rotation 1 or 3) and the allowed value is not 1 or 3,
            // the matching landscape is requested, e.g. rotation 1 with allow 0 gives
            // SCREEN_ORIENTATION_LANDSCAPE; if allow already matches, only the layout is
            // refreshed. Upright rotations 0 and 2 request portrait or reverse portrait unless
            // allow is 0 or 2.
            if (deviceRotation != 0 && deviceRotation != 2) {
                // 设备处于横向
                if (allow != 1 && allow != 3) {
                    if (deviceRotation == 1) {
                        log.E("VideoCapture...............onConfigurationChanged...横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        log.E("VideoCapture...............onConfigurationChanged...反向的横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...直接切换为横屏");
                    StringUtil.writeToFile(TAG, "onScreenChange....直接切换为横屏");
                    updateOnConfigurationChanged();
                }
            } else if (allow != 0 && allow != 2) {
                // 设备处于竖向
                if (deviceRotation == 0) {
                    log.E("VideoCapture...............onConfigurationChanged...竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...反向的竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            } else {
                log.E("VideoCapture...............onConfigurationChanged...直接切换为竖屏");
                StringUtil.writeToFile(TAG, "onScreenChange....直接切换为竖屏");
                updateOnConfigurationChanged();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void requestStartSendShare(boolean isApply) {
        try {
            // An applied request, sent after the confirmation dialog, only asks for dual video. A
            // direct request also turns on scrolling, which the timeout turns off again, and posts
            // the 10 s timeout.
            if (isApply) {
                log.E("requestStartSendShare.....申请共享........");
                writeToFile("requestStartSendShare.....申请共享........");
                // 申请共享图片
                meetVideoPrestener.requestStartSendDualVideo();
            } else {
                log.E("requestStartSendShare.....开始共享........");
                writeToFile("requestStartSendShare.....开始共享........");
                mScrollLayout.setOnScroll(true);
                // 发送共享图片
                meetVideoPrestener.requestStartSendDualVideo();
                //发送申请超时
                mHandler.sendEmptyMessageDelayed(NO_onRspSendDualVideoCallBack, 10000);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.E("SRVideoActivity....onActivityResult....requestCode:" + requestCode + " ..resultCode:" + resultCode + " data:" + data);
        // Request code 1 comes from requestScreenShare. Any result other than -1 (RESULT_OK)
        // cancels the screen share and hides the loading dialog.
        if (requestCode == 1) {
            try {
                if (resultCode != -1) {
                    log.E("SRVideoActivity....onActivityResult...000");
                    sharePicPrestener.setScreenShare(false);
                    mHandler.removeMessages(LOADING_PROGRESS);
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS);
                    return;
                }

                if (data != null && resultCode != 0) {
                    log.E("SRVideoActivity....onActivityResult...111");
                    // Granted: the share is marked as a screen share, dual video requested with
                    // the 10 s timeout, and the projection result handed to ShotScreenUtil; the
                    // capture service starts only when the share is accepted.
                    sharePicPrestener.setScreenShare(true);
                    // 屏幕共享
                    meetVideoPrestener.requestStartSendDualVideo();
                    //发送申请超时
                    mHandler.sendEmptyMessageDelayed(NO_onRspSendDualVideoCallBack, 10000);
                    ShotScreenUtil.getInstance().setResult(resultCode);
                    ShotScreenUtil.getInstance().setIntent(data);
                    ShotScreenUtil.getInstance().setVideoView(SRVideoActivity.this);
                    log.E("SRVideoActivity....start service ScreenCaptureService");
                } else {
                    log.E("SRVideoActivity....onActivityResult...222");
                    sharePicPrestener.setScreenShare(false);
                    mHandler.removeMessages(LOADING_PROGRESS);
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        }
    }

    private void startScreenShare() {
        log.E("SRVideoActivity....开始屏幕共享了...ScreenCaptureService");
        try {
            // The small video is shown again while the screen is shared, and ScreenCaptureService
            // is started.
            videoSceneMgrPrestener.isShowOrHideSmallVideo(true);
            Intent service = new Intent(SRVideoActivity.this, ScreenCaptureService.class);
            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStopSendShare(boolean isLocalEvent) {
        try {
            // Both share kinds ask the SDK to stop. A screen share stops the capture service and
            // hides the small video; a picture share removes this terminal's share scene. With
            // isLocalEvent true labelling, icons, remote selection and share data are also reset
            // and the bars re-evaluated; endOrLeave passes false and skips that.
            StringUtil.writeToFile(TAG, "STOP_SHARE....本人停止共享了....");
            // 停止申请共享动态库
            meetVideoPrestener.requestStopSendDualVideo();
            if (sharePicPrestener.isScreenShare()) {
                log.E("STOP_SHARE....本人停止桌面共享了....");
                videoSceneMgrPrestener.isShowOrHideSmallVideo(false);
                // 停止录屏服务
                Intent intent = new Intent(SRVideoActivity.this, ScreenCaptureService.class);
                stopService(intent);
                sharePicPrestener.setScreenShare(false);
            } else {
                log.E("STOP_SHARE....本人停止图片共享了....");
                sharePicPrestener.stopShareCallBack();
                videoSceneMgrPrestener.removeShareOwnSence(SRVideoActivity.this);
            }

            if (isLocalEvent) {
                // 停止标注
                labelPrestener.setLabeling(false);
                mControlVideoScene.updateShareIcons(false);
                videoSceneMgrPrestener.selectModeRemoteVideo();
                sharePicPrestener.clearShareData();
                Visibility();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void requestScreenShare() {
        // Screen capture needs MediaProjection, available from API level 21; on older devices the
        // loading dialog is closed and a notice shown. The manager is handed to ShotScreenUtil for
        // the capture that follows the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            log.E("SRVideoActivity....开始共享屏幕");
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
            ShotScreenUtil.getInstance().setMediaProjectionManager(mediaProjectionManager);
        } else {
            mHandler.removeMessages(LOADING_PROGRESS);
            mHandler.sendEmptyMessage(DISMISS_PROGRESS);
            Toast.makeText(SRVideoActivity.this, getResources().getString(R.string.sr_no_support_share), Toast.LENGTH_SHORT).show();
        }

    }

    private void requestWhiteBoardShare() {
        // The whiteboard popup is opened anchored to the foot bar and not kept in a field.
        WhiteboardSharePopupWindow whiteboardSharePopupWindow = new WhiteboardSharePopupWindow(SRVideoActivity.this);
        whiteboardSharePopupWindow.showPopupWindow(footLayout);
    }

    private void initOrientationListener() {
        try {
            // The detector is reused across starts; this activity is registered as its static
            // listener each time, and listening begins only when the device can detect
            // orientation.
            if (myOrientationDetector == null) {
                myOrientationDetector = new MyOrientationDetector(SRVideoActivity.this);
            }
            MyOrientationDetector.addOnOrientationChanged(SRVideoActivity.this);
            if (myOrientationDetector.canDetectOrientation()) {
                myOrientationDetector.enable();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void destroyOrientationListener() {
        // Listening stops, the static listener is removed and the detector dropped, so the next
        // onStart builds a new one.
        if (myOrientationDetector == null) {
            return;
        }
        if (myOrientationDetector.canDetectOrientation()) {
            myOrientationDetector.disable();
        }
        MyOrientationDetector.removeOnOrientationChanged();
        myOrientationDetector = null;
    }

    private void updateOnConfigurationChanged() {
        // Open share and more-setup popups are rebuilt first; a running screen share is notified.
        // The size is then re-read, the bars rebuilt, and both presenters told whether the new
        // layout is landscape (mScreenW > mScreenH).
        changeSharePicPopupWindow();
        changeMoreSetupPopupWindow();
        try {

            if (sharePicPrestener.isScreenShare() && sharePicPrestener.isBeingShare()) {
                ScreenEvent.getInstance().updateScreen();
            }

            mScreenW = ParamUtil.getScreenWidth(this);
            mScreenH = ParamUtil.getScreenHeight(this);
            density = ParamUtil.getScreenDensity(SRVideoActivity.this);

            // 重新添加界面
            addControlView(mScreenW, mScreenH);
            log.E("VideoCapture....onConfigurationChanged.......mScreenW: " + mScreenW + " mScreenH:" + mScreenH);

            if (mScreenW > mScreenH) {

                log.E("onConfigurationChanged...setRequestedOrientation..横屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);
                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(true, mScreenW, mScreenH);
                }
                sharePicPrestener.onConfigurationChanged(this, true);

            } else {
                // 竖屏
                log.E("onConfigurationChanged..setRequestedOrientation...竖屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);

                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(false, mScreenW, mScreenH);
                }
                sharePicPrestener.onConfigurationChanged(this, false);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void updateParticipantListView(boolean isForceMute) {

        if (participantListView == null) return;
        participantListView.updateParticipantListView(isForceMute);
    }


    private void openMoreSetupDialog() {
        try {
            // The popup opens with the current lock, recording and host state. Stream info opens
            // the in-meeting IM group when both IM flags are set; otherwise it starts fetching
            // stream statistics with 2000 when Configure.isStreamInfo is set and shows the stream
            // window.
            moreSetupDialog = new MoreSetupPopupWindow(this, meetControlPrestener.isLockConfState(), meetControlPrestener.getMeetingRecord(), getCurrentPreside());
            moreSetupDialog.showPopupWindow(footLayout);
            moreSetupDialog.setClicklistener(new MoreSetupPopupWindow.ClickListenerInterface() {

                @Override
                public void onLockOrUnlockConf(boolean isLockConf) {
                    // 是否锁定会议
                    meetControlPrestener.setlockOrUnLockConf(isLockConf);
                }

                @Override
                public void openStreamInfos() {
                    log.E("显示统计信息的列表");
                    if (Configure.isOpenImChat && Configure.isSupportIM) {
                        ImMeetManage.getInstance().openMeetGrpUi(confId, meetVideoPrestener.getConfId());
                    } else {
                        // 开启录流
                        if (Configure.isStreamInfo) {
                            meetControlPrestener.getSendStreamInfo(2000);
                            meetControlPrestener.getRecvStreamInfo(2000);
                        }
                        showStreamInfos();
                    }
                }

                @Override
                public void onCancel() {
                    closeMoreDialog();
                    updateLargeNameLayout();
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onOpenCamera(boolean isOpenCamera) {
        try {
            log.E("RequestPermissionsUtil...是否打开相机....getMeetingState:" + meetVideoPrestener.getMeetingState());
            // Camera setup after a permission result runs only while the meeting is running, and
            // initCamerastartMeeting does nothing if setup was already done.
            if (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING) {
                log.E("RequestPermissionsUtil...是否打开相机....isCamera:" + isOpenCamera);
                initCamerastartMeeting(true);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void resetAudioDevice() {
        if (meetControlPrestener != null) {
            log.E("RequestPermissionsUtil...重置音频");
            meetControlPrestener.resetAudioDevice();
        }
    }

    @Override
    public void isOpenAlbum(boolean isOpenAlbum) {
        // Acts only when the album was requested from the share popup: a granted read permission
        // loads the picture list, a refusal shows a notice.
        try {
            if (this.isOpenAlbum) {
                log.E("RequestPermissionsUtil...相册是否要打开...isRead:" + isOpenAlbum);
                if (isOpenAlbum) {
                    sharePicPrestener.achieveAllPicList(SRVideoActivity.this);
                } else {
                    ToastCommomShow(getResources().getString(R.string.sr_open_album_fail));
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取当前主持人状态
     */
    private boolean getCurrentPreside() {
        try {
            // The own member's flag decides when the member is known; otherwise the master id is
            // compared with the own term id, and if either is 0 the answer is false, e.g. master 7
            // and own 7 gives true. A NullPointerException also gives false.
            MemberInfo currentmMemberInfo = meetVideoPrestener.getCurrentmMemberInfo();
            if (currentmMemberInfo != null) {
                return currentmMemberInfo.isPreside();
            } else {
                if (meetVideoPrestener.getMasterId() != 0 && meetVideoPrestener.getCurrentTermId() != 0) {
                    return meetVideoPrestener.getMasterId() == meetVideoPrestener.getCurrentTermId();
                } else {
                    return false;
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean isSupportActionBar() {
        return true;
    }
}
