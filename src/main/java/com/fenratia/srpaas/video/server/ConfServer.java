/*
 * Runs a sticky, start-only Android service that turns start and join commands into launches of
 * the video activity, and reacts to conference events, network changes and phone calls. Intents
 * reach doCommand, and ConfStateEvent commands reach update; both only post messages to mHandler,
 * which configures the SDK from shared preferences, drives the presenters and starts
 * SRVideoActivity. A runnable polls every second whether the process is in the foreground. While a
 * meeting is in progress in the background, the service shows a foreground notification and sends
 * runBack or runFront once per switch. The meetVideoPrestener field is the shared meeting state:
 * initSrpaasSDK creates it, isMeetConnecting reads it, and clearPrestenerData stops and drops it.
 */
package com.fenratia.srpaas.video.server;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.fenratia.srpaas.base.NetBean;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.base.util.receiver.NetChangeObserver;
import com.fenratia.srpaas.base.util.receiver.NetStateReceiver;
import com.fenratia.srpaas.base.util.receiver.PhoneChangeObserver;
import com.fenratia.srpaas.base.util.receiver.PhoneStateReceiver;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.prestener.IMeetVideoPrestener;
import com.fenratia.srpaas.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.srpaas.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.srpaas.video.third.ErrCode;
import com.fenratia.srpaas.video.third.ThirdApi;
import com.fenratia.srpaas.video.third.ThirdEvent;
import com.fenratia.srpaas.video.third.plug.VideoPlugManage;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.util.TokenUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * Implements Observer so ConfStateEvent can push commands through update. Binding is not offered,
 * and START_STICKY lets the system restart the service, which then may get a null intent that
 * doCommand ignores.
 */
public class ConfServer extends Service implements Observer {

	private String TAG = ConfServer.class.getName();

	private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);

	private ActivityManager activityManager;

	/**
	 * Captured once at construction; isAppOnForeground matches it against the running-process list
	 * to find this app's own entry.
	 */
	int pid = android.os.Process.myPid();

	private SharedPreferences sp;

	IMeetVideoPrestener meetVideoPrestener;

	IMeetControlPrestener meetControlPrestener = null;

	public static final int NOTIFICATION_ID = 1000;

	/**
	 * Equals RunningAppProcessInfo.IMPORTANCE_FOREGROUND (100); it is compared with process
	 * importance and is not a handler message code.
	 */
	private static final int RUNAPP_FPREGROUND = 100;
	/**
	 * Message codes for mHandler; each value selects one case in handleMessage, so every code must
	 * stay distinct from the others.
	 */
	private static final int JOIN_URL_CONF_ERROR_HANDLER = 101;
	private static final int RETUNR_CORRENT_CONF_HANDLER = 102;
	private static final int OPEN_URL_JOIN_CONF_HANDLER = 103;
	private static final int JOIN_URL_DIFFERENT_CONF_HANDLER = 104;
	private static final int JOIN_START_CONF_HANDLER = 105;
	private static final int JOIN_URL_CONF_PRESTENER = 106;

	/**
	 * Posted by the phone observer for call states 0, 2 and 1; the idle one arrives one second
	 * late.
	 */
	private static final int CALL_STATE_IDLE_PHONE = 107;
	private static final int CALL_STATE_RINGING_PHONE = 108;
	private static final int CALL_STATE_OFFHOOK_PHONE = 109;
	

	private static final int START_URL_DIFFERENT_CONF_HANDLER = 110;
	private static final int END_IM_MEETING_HANDLER = 111;
	private static final int END_URL_CONF_HANDLER = 120;

	/**
	 * Time of the last network-connected callback during a meeting. It starts at 0, so the first
	 * callback always notifies the engine.
	 */
	long durTime;
	/**
	 * Overwritten by each doCommand; getStringExtra gives null for a missing extra, so these can
	 * become null despite the empty initializers.
	 */
	private String confId = "";
	private String confPwd = "";
	private String nickName = "";
	/**
	 * Chooses the doCommand branch and, through isLinkConf, which preference keys and which token
	 * later launches use.
	 */
	private int joinType = 0;
	private boolean mIsNetConnect = false;

	/**
	 * True once runBack has been sent for the current background stretch, so runBack and runFront
	 * each fire only once per switch.
	 */
	private boolean isAppConfRunBack = false;
	/**
	 * True while the conference notification is posted through startForeground(4, ...).
	 */
	private boolean mShowConfNotify = false;

	/**
	 * Read by removeConfNotification to pick a branch. The no-argument startForeground sets it
	 * only while mShowConfNotify is true, and stopForeground clears it.
	 */
	private boolean mIsInForeground = false;
	private static NotificationManager mNotificationManager;

	public static final String RESULT_KEY = "remote_input";
	int mNotifyId = 20131129;

	/**
	 * The first poll is posted two seconds out and then reposts itself. The closing
	 * removeConfNotification calls stopForeground(true), because both notification flags start
	 * false.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		NetChangeRealization();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfStateEvent.getInstance().addObserver(this);
		mHandler.postDelayed(runnable, 2 * 1000);
		log.E("ConfServer....onCreate()....." + "SDKFile:" + Configure.isSDKFile + " LOG_LEVE:" + Configure.LOG_LEVE);
		registerPhoneRegister();
		removeConfNotification();
	}

	/**
	 *
	 * APP前后台的判断，采用计时器，每隔1s判断一次
	 */
	private void runAppOnForeground() {
		// Background case. If a meeting is running, the notification is posted once, since
		// mShowConfNotify guards repeats, and runBack is sent once. Without a meeting, any
		// notification is dropped.
		if (!isAppOnForeground()) {
			// 后台
			if (isMeetConnecting()) {// 后台开始会议
				if (!mShowConfNotify) {
					showConfNotification();
				}
				if (!isAppConfRunBack) {
					ConfStateEvent.getInstance().runBack();
					isAppConfRunBack = true;
				}
			} else {
				removeConfNotification();
			}

		} else {

			// Foreground case. The notification is dropped on every tick, and runFront is sent
			// only after an earlier runBack while a meeting is still running. Otherwise
			// isAppConfRunBack stays true until a later tick finds one. Example: leave during a
			// meeting, tick 1 notifies and sends runBack; return, the next tick removes it and
			// sends runFront.
			removeConfNotification();

			if (isAppConfRunBack) {// 前后台切换的线程需要判断isAppConfRunBack
				if (isMeetConnecting()) {
					ConfStateEvent.getInstance().runFront();
					isAppConfRunBack = false;
				}
			}

		}
	}

	/**
	 * APP是否在前台
	 */
	public boolean isAppOnForeground() {
		// When Configure.isCheckBack is true, the cached Configure.isForntOrBack is returned as
		// is, with no process query and no ShareEvent call.
		if (!Configure.isCheckBack) {
			// Otherwise each call stores the answer in Configure.isForntOrBack and reports it
			// through ShareEvent. Listeners therefore hear it on every one-second poll, not only
			// on changes.
			List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activityManager.getRunningAppProcesses();
			// A null process list is treated as background.
			if (appProcessInfo == null) {
				Configure.isForntOrBack = false;
				ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfo) {
				if (appProcess.pid == pid) {
					// Only importance exactly 100 counts. Visible, service or lower importance
					// falls through to background.
					if (appProcess.importance == RUNAPP_FPREGROUND) {
						Configure.isForntOrBack = true;
						ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
						return true;
					}
				}
			}
			Configure.isForntOrBack = false;
			ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
			return false;
		} else {
			return Configure.isForntOrBack;
		}
	}

	/**
	 * 注册网络状态广播
	 */
	protected NetChangeObserver mNetChangeObserver = null;

	/**
	 * Registers the observer with NetStateReceiver; unRegisterReceiver removes the same instance,
	 * so the field must not be replaced in between.
	 */
	protected void NetChangeRealization() {
		mNetChangeObserver = new NetChangeObserver() {
			@Override
			public void onNetConnected(NetBean netBean) {
				super.onNetConnected(netBean);

				// A null bean is ignored before any state changes.
				if (netBean == null) {
					return;
				}

				log.E("ConfServer。。。NetStateReceiver....网络连接成功..." + "getNetType:" + netBean.getNetType() + " getType:" + netBean.getType());
				StringUtil.writeToFile(TAG, "ConfServer。。。NetStateReceiver....网络连接成功..." + "getNetType:" + netBean.getNetType() + " getType:"
						+ netBean.getType());
				mIsNetConnect = true;
				// Network changes reach the engine only during a meeting. SRSetUsrNotify runs on
				// every such callback, while SREngineNetworkChanged is throttled by durTime.
				if (mIsNetConnect && isMeetConnecting()) {

					JniNative.SRSetUsrNotify(netBean.getNetType());

					log.E("NetStateReceiver........切换网络...........");
					StringUtil.writeToFile(TAG, "NetStateReceiver........切换网络...........");
					// Example: callbacks at 1000 ms and 1050 ms notify the engine once, because 50
					// is not above 100. durTime still moves to 1050, so callbacks arriving less
					// than 100 ms apart keep suppressing it.
					if (System.currentTimeMillis() - durTime > 100) {
						if (isMeetConnecting()) {
							log.E("NetStateReceiver........切换网络.通知SDK..........");
							StringUtil.writeToFile(TAG, "NetStateReceiver........切换网络.通知SDK..........");
							JniNative.SREngineNetworkChanged();
						}
					}
					durTime = System.currentTimeMillis();

				}

			}

			@Override
			public void onNetDisConnect() {
				super.onNetDisConnect();

				log.E("ConfServer。。。onNetworkDisConnected...." + "网络断开");

				mIsNetConnect = false;

			}

		};

		NetStateReceiver.registerObserver(mNetChangeObserver);
	}

	/**
	 * Undoes the three subscriptions made in onCreate, so the static registries and the
	 * ConfStateEvent singleton stop calling a destroyed service.
	 */
	private void unRegisterReceiver() {
		NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
		ConfStateEvent.getInstance().deleteObserver(this);
		removePhoneRegister();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		doCommand(intent);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		removeConfNotification();
		isAppConfRunBack = false;
		clearPrestenerData();
		if (mHandler != null) {
			mHandler.removeCallbacks(runnable);
			mHandler.removeCallbacksAndMessages(null);
		}
		StringUtil.writeToFile(TAG, "ConfServer。。onDestroy");
		log.E("ConfServer。。onDestroy");
	}

	/**
	 * Releases each presenter before nulling it, so later code creates fresh instances and
	 * isMeetConnecting reads false.
	 */
	private void clearPrestenerData() {
		if (meetVideoPrestener != null) {
			meetVideoPrestener.stop();
			meetVideoPrestener = null;
		}
		if (meetControlPrestener != null) {
			meetControlPrestener.clearData();
			meetControlPrestener = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void doCommand(Intent intent) {
		if (intent == null) {
			return;
		}
		// A missing join_type reads as 0.
		joinType = intent.getIntExtra("join_type", 0);
		confId = intent.getStringExtra("confid");

		nickName = intent.getStringExtra("nickName");
		confPwd = intent.getStringExtra("conf_pwd");
		log.E("SRVideoActivity...ConfServer...." + "doCommand....joinType:" + joinType + " confId: " + confId + "  nickName:" + nickName);
		// The four link join types go straight to the presenter's joinUrlConf. Every other type
		// returns to the running meeting, or starts or joins one through the activity.
		if (joinType == Configure.JoinType.TH_JM_TYPE || joinType == Configure.JoinType.TH_START_TYPE
				|| joinType == Configure.JoinType.TH_JOIN_TYPE || joinType == Configure.JoinType.LINK_JOIN_AUDIO_CONF) {// 连接入会
			mHandler.sendEmptyMessage(JOIN_URL_CONF_PRESTENER);
		} else {
			if (isMeetConnecting()) {// 如果当前正在会议中
				mHandler.sendEmptyMessage(RETUNR_CORRENT_CONF_HANDLER);
			} else {
				mHandler.sendEmptyMessage(JOIN_START_CONF_HANDLER);
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that constructs
	 * the service. All conference actions run here one at a time, in posting order.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// joinUrlConf runs only when a presenter exists. initSrpaasSDK returns before creating
			// one when SDK initialization fails.
			case JOIN_URL_CONF_PRESTENER:
				initSrpaasSDK();
				if (meetVideoPrestener != null) {
					log.E("ConfServer...." + "开启连接入会...." + "getMeetingState:" + meetVideoPrestener.getMeetingState() + " confId:" + confId);
					meetVideoPrestener.joinUrlConf(confId, joinType);
				}
				break;
			case JOIN_START_CONF_HANDLER:

				strtJoinConf(confId, nickName, joinType);
				break;
			// Stores the conference id on the presenter as a pending join, brings the activity
			// forward and announces the wait. A null obj becomes an empty id.
			case JOIN_URL_DIFFERENT_CONF_HANDLER:// 加入不同的会议
				String conf = "";
				if (msg.obj != null) {
					conf = (String) msg.obj;
				}
				if (meetVideoPrestener != null) {
					log.E("ConfServer...." + "加入了当前不同的会议:" + conf + "  : " + meetVideoPrestener.getMeetingState());
					meetVideoPrestener.setUrlJoinConfWaitConfId(conf);
				}
				Intent jumpConfView = new Intent(ConfServer.this, SRVideoActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context;
				// every launch here sets it.
				jumpConfView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(jumpConfView);
				ConfStateEvent.getInstance().joinUrlDifferentConfWait();
				break;
			case START_URL_DIFFERENT_CONF_HANDLER:// 开始不同的会议
				if (meetVideoPrestener != null) {
					meetVideoPrestener.setStartConfWait(true);
				}
				Intent startConfView = new Intent(ConfServer.this, SRVideoActivity.class);
				startConfView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startConfView);
				ConfStateEvent.getInstance().startUrlDifferentConfWait();
				break;
			// Call answered. If getMicState is false, openOrCloseLocalMicAudio(true) runs and
			// false is cached; if the speaker state is 1, it is switched with 0 and 1 is cached.
			// Volume is then closed and the in-call participant state is reported. These call
			// cases run whether or not a meeting is in progress.
			case CALL_STATE_OFFHOOK_PHONE:// 通话
				log.E("PhoneStateReceiver..正在通话中....");
				// Created lazily, because a call can arrive before any control presenter exists.
				if (meetControlPrestener == null) {
					meetControlPrestener = new MeetControlPrestenerImpl();
				}
				boolean mMicState = meetControlPrestener.getMicState();// 获取本地麦克状态
				int mSpeakState = meetControlPrestener.getSpeakState();// 获取本地喇叭状态
				log.E("PhoneStateReceiver..正在通话中....mMicState："+mMicState+"  mSpeakState:"+mSpeakState);
				if (!mMicState) {
					meetControlPrestener.openOrCloseLocalMicAudio(true);
					meetControlPrestener.setCacheLocalMic(mMicState);
				}
				if (mSpeakState == 1) {// 是打开状态
					meetControlPrestener.openOrCloseLocalSpeak(0);
					meetControlPrestener.setCacheLocalSpeak(mSpeakState);
				}
				meetControlPrestener.setOutputDeviceVolume(Configure.Volume.close);
				meetControlPrestener.setRunningStatusNotify(SRState.eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(),
						SRState.eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");

				break;
			// Ringing caches both current states before changing anything, so the idle case can
			// restore them. It leaves the volume and the participant state untouched.
			case CALL_STATE_RINGING_PHONE://来电，响铃
				if (meetControlPrestener == null) {
					meetControlPrestener = new MeetControlPrestenerImpl();
				}
				boolean currentMicState = meetControlPrestener.getMicState();// 获取本地麦克状态
				int currentSpeakState = meetControlPrestener.getSpeakState();// 获取本地喇叭状态
				 
				log.E("PhoneStateReceiver..来电，响铃....currentMicState："+currentMicState+"  currentSpeakState:"+currentSpeakState);
				meetControlPrestener.setCacheLocalMic(currentMicState);// 先缓存状态
				meetControlPrestener.setCacheLocalSpeak(currentSpeakState);
				if (!currentMicState) {
					meetControlPrestener.openOrCloseLocalMicAudio(true);
				}
				if (currentSpeakState == 1) {// 是打开状态
					meetControlPrestener.openOrCloseLocalSpeak(0);
				}
				
				break;
			// Example: ringing cached (false, 1). Idle then calls openOrCloseLocalMicAudio(false)
			// and openOrCloseLocalSpeak(1), and resets the cache to (true, 0), so a repeated idle
			// changes nothing.
			case CALL_STATE_IDLE_PHONE:// 挂断
				if (meetControlPrestener == null) {
					meetControlPrestener = new MeetControlPrestenerImpl();
				}
				boolean cacheMicState = meetControlPrestener.getCacheLocalMic();// 获取本地麦克缓存状态
				int cacheSpeakState = meetControlPrestener.getCacheLocalSpeak();// 获取本地喇叭缓存状态
				
				log.E("PhoneStateReceiver..挂断电话..."+"cacheMicState:"+cacheMicState+"  cacheSpeakState:"+cacheSpeakState);
				if (!cacheMicState) {// 之前是静音的，恢复到挂断之前的状态
					meetControlPrestener.openOrCloseLocalMicAudio(false);
					meetControlPrestener.setCacheLocalMic(true);
				}
				if (cacheSpeakState == 1) {// 是打开状态
					meetControlPrestener.openOrCloseLocalSpeak(1);
					meetControlPrestener.setCacheLocalSpeak(0);
				}
				meetControlPrestener.setOutputDeviceVolume(Configure.Volume.open);
				meetControlPrestener.setRunningStatusNotify(SRState.eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(),
						SRState.eSRSdkParticipantsState.eSRSdkParticipants_Normal.getState(), "isnull");
				
				break;
			case RETUNR_CORRENT_CONF_HANDLER:// 返回当前的会议
				log.E("ConfServer..." + "SRVideoActivity.返回当前的会议");
				Intent returnConfView = new Intent(ConfServer.this, SRVideoActivity.class);
				returnConfView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(returnConfView);

				break;
			// The old presenter is stopped and dropped first, so joinUrlConfs builds a new one.
			// The joinType field is left unchanged, so isLinkConf still picks keys and token from
			// the last command. Example: empty url after LINK_JOIN_AUDIO_CONF launches confId with
			// START_AUDIO_CONF using the third-party settings.
			case OPEN_URL_JOIN_CONF_HANDLER:// 开启连接入会
				if (meetVideoPrestener != null) {
					meetVideoPrestener.stop();
					meetVideoPrestener = null;
				}
				String url = "";
				if (msg.obj != null) {
					url = (String) msg.obj;
				}
				log.E("ConfServer...." + "开启连接入会:" + url);
				if (StringUtil.isEmpty(url)) {
					if (joinType != Configure.JoinType.LINK_JOIN_AUDIO_CONF) {
						joinUrlConfs("", Configure.JoinType.START_CONF);
					} else {
						joinUrlConfs("", Configure.JoinType.START_AUDIO_CONF);
					}
				} else {
					joinUrlConfs(url, Configure.JoinType.JOIN_CONF);
				}
				break;
			case END_URL_CONF_HANDLER:
				Intent endConfView = new Intent(ConfServer.this, SRVideoActivity.class);
				endConfView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(endConfView);
				ConfStateEvent.getInstance().endUrlConfVideo();
				
				break;
			// A duration of 0 is Toast.LENGTH_SHORT.
			case JOIN_URL_CONF_ERROR_HANDLER:
				Toast.makeText(ConfServer.this, getResources().getString(R.string.sr_join_url_conf_failer),
		                   0).show();
				break;
			case END_IM_MEETING_HANDLER:// Im结束会议
				Intent imEndConfView = new Intent(ConfServer.this, SRVideoActivity.class);
				imEndConfView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(imEndConfView);
				ConfStateEvent.getInstance().imEndConfVideo();
				break;
			}
		}
	};

	/**
	 * Uses the same extra keys that doCommand reads. Link joins prefer the third-party token and
	 * fall back to the regular one when it is empty; confPwd comes from the field.
	 */
	private void startOrJoinMeetIntent(String confId, String nickname, int joinType) {
		log.E("startOrJoinMeetIntent...." + "confId:" + confId + " joinType: " + joinType + " nickName: " + nickname);
		Intent intent = new Intent(ConfServer.this, SRVideoActivity.class);
		intent.putExtra("nickName", nickname);
		intent.putExtra("join_type", joinType);
		intent.putExtra("confid", confId);
		intent.putExtra("conf_pwd", confPwd);
		String Token = "";
		if (isLinkConf()) {
			Token = TokenUtil.getIntance(ConfServer.this).getThirdToken();
			if (StringUtil.isEmpty(Token)) {
				Token = TokenUtil.getIntance(ConfServer.this).getToken();
			}
		} else {
			Token = TokenUtil.getIntance(ConfServer.this).getToken();
		}

		intent.putExtra("token", Token);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ConfServer.this.startActivity(intent);
	}

	/**
	 * Launches with the confId field; urlConf appears only in the log.
	 */
	private void strtJoinConf(String urlConf, String nickName, int joinType) {
		log.E("joinUrlConfs..." + "开始或加入会议..." + "setUrlJoinConfWaitConfId:" + confId + "  urlConfId：" + urlConf + "  joinType：" + joinType);

		initSrpaasSDK();
		startOrJoinMeetIntent(confId, nickName, joinType);
	}

	/**
	 * Clears any pending different-conference id, then launches urlConf, or the confId field when
	 * urlConf is empty.
	 */
	private void joinUrlConfs(String urlConf, int joinType) {
		log.E("joinUrlConfs..." + "连接入会..." + "setUrlJoinConfWaitConfId:" + confId + "  urlConfId：" + urlConf + "  joinType：" + joinType);

		if (meetVideoPrestener != null) {
			meetVideoPrestener.setUrlJoinConfWaitConfId("");
		}

		initSrpaasSDK();
		startOrJoinMeetIntent(StringUtil.isEmpty(urlConf) ? confId : urlConf, nickName, joinType);
	}

	private SRPaasSDK srPassSdk;

	/**
	 * Initializes the SDK singleton on first use and reuses it afterwards. It then creates the
	 * video presenter if absent and pushes endpoints and credentials from preferences.
	 */
	private void initSrpaasSDK() {
		if (srPassSdk == null)
			srPassSdk = SRPaasSDK.getInstance();
		if (!srPassSdk.isInitialized()) {
			log.E("ConfServer..." + "isInitialized...");
			srPassSdk.initialize(Configure.isSDKFile);
		}

		// Re-checked after initialize, so a failure is reported as ErrCode 100 through ThirdEvent
		// and nothing below runs.
		if (!srPassSdk.isInitialized()) {
			log.E("ConfServer..." + "isInitialized:failer");
			ErrCode errCode = new ErrCode(100, "初始化失败");
			ThirdEvent.getInstance().initSDKError(errCode);
			return;
		}

		if (srPassSdk.isInitialized()) {
			if (Configure.isNativeFile ) {
				boolean openFile = JniNative.openFile(Configure.nativeFlie);
				log.E("SRVideoActivity..ThirdApi..." + "sadfsadsa....openFile:" + openFile + "  nativeFlie: " + Configure.nativeFlie);
			}
			// Reused across commands until clearPrestenerData or OPEN_URL_JOIN_CONF drops it, so
			// meeting state survives repeated start intents.
			if (meetVideoPrestener == null) {
				log.E("ConfServer..new.MeetVideoPrestenerImpl。。。");
				meetVideoPrestener = new MeetVideoPrestenerImpl();
			}
			log.E("ConfServer..new.MeetVideoPrestenerImpl。。。" + meetVideoPrestener.getMeetingState() + " pid: " + pid);
		}

		sp = getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
		String passurl = "";
		String appId = "";
		String secretKey = "";
		String uid = "";
		String nickName = "";
		String doMain = "";
		// Link join types read the third_-prefixed keys and all other types read the plain keys; a
		// missing key reads as empty.
		if (isLinkConf()) {
			passurl = sp.getString("third_pass_url_root", "");
			appId = sp.getString("third_app_id", "");
			secretKey = sp.getString("third_secretKey", "");
			uid = sp.getString("third_uid", "");
			nickName = sp.getString("third_username", "");
			doMain = sp.getString("third_domain", "");

			log.E("连接入会设置地址...." + "doMain:" + doMain);
		} else {
			passurl = sp.getString("pass_url_root", "");
			appId = sp.getString("appId", "");
			secretKey = sp.getString("secretKey", "");
			uid = sp.getString("uid", "");
			nickName = sp.getString("nickName", "");
			doMain = sp.getString("do_main", "");

			log.E("开始加入会议设置地址...." + "doMain:" + doMain);
		}

		String invite_url = sp.getString("invite_url", "");
		log.E("ConfServer..." + "doMain:" + doMain + " inviteUrl: " + invite_url + "  pass_url_root:" + passurl + " nickName:" + nickName
				+ " uid:" + uid);
		// This local nickName shadows the field, so the ThirdApi fallback affects only the SDK and
		// never the activity intent.
		if (StringUtil.isEmpty(nickName)) {
			nickName = ThirdApi.getIntance(ConfServer.this).getNickname();
		}
		if (StringUtil.isEmpty(uid)) {
			uid = ThirdApi.getIntance(ConfServer.this).getUid();
		}
		srPassSdk.setDoMain(doMain);
		srPassSdk.setInviteUrl(invite_url);
		srPassSdk.setPassUrl(passurl);
		srPassSdk.setAppKey(appId, secretKey, uid, uid, "", "", nickName);
	}

	/**
	 * 是否在会议中
	 * 
	 * @return
	 */
	private boolean isMeetConnecting() {
		// False whenever no presenter exists, so before the first initialization every meeting
		// check reads as not in a meeting.
		return meetVideoPrestener != null && (meetVideoPrestener.getMeetingState() == Configure.MeetState.MEETING_ING);
	}

	/**
	 * 获取当前会议ID
	 * 
	 * @return
	 */
	private String getCurrentMeetId() {
		// Empty when no presenter exists.
		if (meetVideoPrestener != null) {
			return meetVideoPrestener.getConfId();
		}
		return "";
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ConfStateEvent) {
			ConfStateEvent.NotifyCmd cmd = (ConfStateEvent.NotifyCmd) data;
			switch (cmd.type) {
			
			case END_URL_CONF:
				mHandler.sendEmptyMessage(END_URL_CONF_HANDLER);
				break;
			case JOIN_URL_CONF_ERROR:
				mHandler.sendEmptyMessage(JOIN_URL_CONF_ERROR_HANDLER);
				break;
			case RETUNR_CORRENT_CONF:// 返回当前的会议
				mHandler.sendEmptyMessage(RETUNR_CORRENT_CONF_HANDLER);
				break;
			case OPEN_URL_JOIN_CONF:
				String url = "";
				// Null data becomes an empty url here, while JOIN_URL_DIFFERENT_CONF passes null
				// on and the handler empties it.
				if (cmd.data != null) {
					url = (String) cmd.data;
				}
				sendMessage(url, OPEN_URL_JOIN_CONF_HANDLER);
				break;
			case JOIN_URL_DIFFERENT_CONF:// 加入不同的会议
				sendMessage((String) cmd.data, JOIN_URL_DIFFERENT_CONF_HANDLER);
				break;
			case START_URL_DIFFERENT_CONF:// 开始不同的会议
				mHandler.sendEmptyMessage(START_URL_DIFFERENT_CONF_HANDLER);
				break;
			case END_IM_MEETING:// 结束Im会议
				mHandler.sendEmptyMessage(END_IM_MEETING_HANDLER);
				log.E("SRVideoActivity..Im结束会议");
				break;
			}
		}
	}

	/**
	 * Carries a string payload in msg.obj for the cases that read it.
	 */
	private void sendMessage(String obj, int what) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	protected PhoneChangeObserver mPhoneSetObserver = null;

	/**
	 * The idle state is delayed by one second before audio is restored, while ringing and answered
	 * act at once. Other states are ignored.
	 */
	protected void registerPhoneRegister() {
		// 注册电话监听
		PhoneStateReceiver.registerPhoneSetReceiver(this);

		mPhoneSetObserver = new PhoneChangeObserver() {
			public void onPhoneChangeStatus(int state) {
				switch (state) {
				case 0:// 挂断
					log.E("PhoneStateReceiver---挂断");
					mHandler.sendEmptyMessageDelayed(CALL_STATE_IDLE_PHONE, 1000);
					break;
				case 1:// 来电,响铃
					log.E("PhoneStateReceiver---来电,响铃");
					mHandler.sendEmptyMessage(CALL_STATE_RINGING_PHONE);
					break;
				case 2:// 接听
					log.E("PhoneStateReceiver---接听");
					mHandler.sendEmptyMessage(CALL_STATE_OFFHOOK_PHONE);
					break;
					
				}
			}
		};
		PhoneStateReceiver.registerObserver(mPhoneSetObserver);
	}

	private void removePhoneRegister() {
		if (mPhoneSetObserver != null) {
			PhoneStateReceiver.removeRegisterObserver(mPhoneSetObserver);
			mPhoneSetObserver = null;
		}

	}

	/**
	 * 添加会议通知栏
	 */
	private void showConfNotification() {
		// A non-empty plug-in app name replaces the default name appended to the text, and a
		// non-zero plug-in icon replaces the bundled one. Tapping opens SRVideoActivity with the
		// RETURN_TO_CONF action.
		String ContentText = getString(R.string.sr_click_back_projector);
		int notifyIcon = R.drawable.ic_con;
		String notifAppName = VideoPlugManage.getManager().notifAppName;
		int AppIcon = VideoPlugManage.getManager().notifyIcon;
		log.E("showConfNotification....." + notifAppName + " :  " + AppIcon + "  ic_con: " + notifyIcon);

		if (!StringUtil.isEmpty(notifAppName)) {
			ContentText = ContentText + notifAppName;
		} else {
			ContentText = ContentText + getString(R.string.sr_app_name);
		}
		if (AppIcon != 0x0) {
			notifyIcon = AppIcon;
		}
		Intent notificationIntent = new Intent(this, SRVideoActivity.class);
		notificationIntent.setAction(SRVideoActivity.class.getName() + ".action.RETURN_TO_CONF");
		// FLAG_UPDATE_CURRENT keeps one PendingIntent across repeated posts.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String title = getString(R.string.sr_show_notif_title);
		int currentapiVersion = Build.VERSION.SDK_INT;

		Bitmap notifBm = BitmapFactory.decodeResource(getResources(), notifyIcon);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext())
				.setWhen(0)
				.setSmallIcon(notifyIcon)// 圖示
				.setContentTitle(title).setContentText(ContentText).setContentIntent(pIntent);
		if (currentapiVersion >= 21) {
			// 顯示大圖
			mBuilder.setLargeIcon(notifBm);
		}
		Notification notification = mBuilder.build();
		// Posts the notification under id 4 and promotes the service to the foreground.
		startForeground(4, notification);
		mShowConfNotify = true;
	}

	/**
	 * 关闭会议通知栏
	 */
	private void removeConfNotification() {
		// The flag is cleared before branching, so startForeground() does not set mIsInForeground
		// here, and stopForeground() takes its super.stopForeground(true) path.
		mShowConfNotify = false;
		if (mIsInForeground) {
			startForeground();
		} else {
			stopForeground();
		}
	}

	/**
	 * This overload only records state and posts nothing.
	 */
	protected void startForeground() {
		if (mShowConfNotify) {
			mIsInForeground = true;
		}
	}

	/**
	 * This overload removes the notification when none should show, and otherwise posts it again.
	 */
	protected void stopForeground() {
		if (!mShowConfNotify) {
			super.stopForeground(true);

		} else {
			showConfNotification();
		}
		mIsInForeground = false;
	}

	/**
	 * Must list the same four types as the doCommand branch.
	 */
	private boolean isLinkConf() {
		// 连接入会类型
		if (joinType == Configure.JoinType.TH_JM_TYPE || joinType == Configure.JoinType.TH_START_TYPE || joinType == Configure.JoinType.TH_JOIN_TYPE
				|| joinType == Configure.JoinType.LINK_JOIN_AUDIO_CONF) {
			return true;
		}

		return false;
	}

	/**
	 * Reposts itself after each run, so the poll continues every second until onDestroy clears the
	 * handler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			runAppOnForeground();
			mHandler.postDelayed(this, 1 * 1000);
		}
	};
}
