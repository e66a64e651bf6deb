/*
 * Connects a video-meeting view to two model objects and to SDK event streams. Calls from the view
 * are checked where needed and passed to the models. Replies come back as notifications from
 * SDKBackEnvent and TermEvent, which update() sorts by command type. Most view updates go through
 * a Handler so that they run on the thread that built this object. start() must run before events
 * are expected, because registration happens there. stop() unregisters, clears both models, drops
 * queued view updates and releases the view, so no view call should follow it. joinUrlConf()
 * compares link requests with the current meeting state and conference id to decide whether to
 * open, return to or switch meetings.
 */
package com.fenratia.srpaas.video.prestener.impl;

import android.os.Handler;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.SDKBackEnvent;
import com.fenratia.srpaas.video.event.TermEvent;
import com.fenratia.srpaas.video.listener.IMeetRenderListener;
import com.fenratia.srpaas.video.model.ILocalControlModel;
import com.fenratia.srpaas.video.model.IMeetVideoModel;
import com.fenratia.srpaas.video.model.bean.Term;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.LocalControlModelImpl;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;
import com.fenratia.srpaas.video.prestener.IMeetVideoPrestener;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.view.IVideoView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.ConfInfoStatus;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.SRPaas;

public class MeetVideoPrestenerImpl implements IMeetVideoPrestener, Observer, IMeetRenderListener {
	private IVideoView videoView;
	private SRLog log = new SRLog(MeetVideoPrestenerImpl.class.getName(),Configure.LOG_LEVE);
	private IMeetVideoModel meetVideoModel;
	private ILocalControlModel localControlModel;
	/**
	 * The Handler is built with no Looper argument, so it is bound to the Looper of the
	 * constructing thread. Construction must therefore happen on a thread that has one, and every
	 * posted Runnable below runs on that thread.
	 */
	private Handler mHandler = new Handler();
    /**
     * This constructor leaves videoView null, so only paths that never touch the view are usable
     * until a view is supplied.
     */
    public MeetVideoPrestenerImpl(){
    	init();
    }
    public MeetVideoPrestenerImpl(IVideoView view){
		videoView = view;
		init();
    }
	
	/**
	 * Both models come from their getInstance accessors rather than being built here. The clear
	 * calls in stop() therefore act on whatever those accessors hand out.
	 */
	private void init(){
		log.E("MeetVideoModelImpl.......init()...");
		meetVideoModel = MeetVideoModelImpl.getInstance();
		localControlModel = LocalControlModelImpl.getInstance();
	}
	
	@Override
	public void start() {
		// Observers of java.util.Observable receive only notifications sent after they are added.
		// Call this before starting or joining a meeting, or early replies such as join success
		// are lost.
		SDKBackEnvent.getInstance().addObserver(this);
		TermEvent.getInstance().addObserver(this);
	   	SDKBackEnvent.getInstance().addMeetRenderListener(this);
	}

	@Override
	public void stop() {
		// The models are cleared first, then all three registrations are undone. Queued callbacks
		// are removed before videoView is nulled, so a Runnable posted earlier cannot run
		// afterwards against a null view.
		meetVideoModel.clearData();
		localControlModel.clear();
		SDKBackEnvent.getInstance().deleteObserver(this);
		TermEvent.getInstance().deleteObserver(this);
		SDKBackEnvent.getInstance().removeMeetRenderListener(this);
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		videoView = null;
	}

	@Override
	public boolean isHandUp() {
		return meetVideoModel.isHandUp();
	}

	@Override
	public void startMeeting(String nickName) {
		// An empty nickname only shows an error. No loading indicator appears and the model is not
		// called.
		if(StringUtil.isEmpty(nickName)){
    		videoView.showError("昵称不能为空");
    	}else{
    		videoView.showLoading();
    		meetVideoModel.startMeeting(nickName);
    	}
	}

	@Override
	public void joinMeeting(String meetId, String name, String pwd) {
		// Only the meeting id and password are required, and name is passed through unchecked.
		// Unlike startMeeting, each view call here is skipped when no view is attached.
		if(StringUtil.isEmpty(meetId) || StringUtil.isEmpty(pwd)){
			if(videoView !=null){
				videoView.showError("meetid id null");
			}
		}else{
			if(videoView !=null){
				videoView.showLoading();
			}
			meetVideoModel.joinMeeting(meetId,name,pwd);
		}
	}

	@Override
	public void startAudioMeeting(String nickName) {
		if(StringUtil.isEmpty(nickName)){
    		videoView.showError("昵称不能为空");
    	}else{
    		videoView.showLoading();
    		meetVideoModel.startAudioMeeting(nickName);
    	}
	}

	@Override
	public boolean isAudioMeet() {
		return meetVideoModel.isAudioMeet();
	}

	@Override
	public boolean isMeetCameraOn() {
		return meetVideoModel.isMeetCameraOn();
	}

	@Override
	public String getConfPwd() {
		return meetVideoModel.getConfPwd();
	}

	@Override
	public void getConfInfoSates() {
		meetVideoModel.getConfInfoSates();

	}
	@Override
	public void setForceMuteAudio(){
		// Asks the local control model to mute the microphone (true) for the current term id taken
		// from the meeting model.
		if(localControlModel==null&&meetVideoModel==null)return;
		localControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
	}
	/**
	 * 根据 termid 获取信息
	 */
	@Override
	public MemberInfo getMemberInfo(int termId) {
		return meetVideoModel.getMemberInfo(termId);
	}

	@Override
	public int getChannelid() {
		return meetVideoModel.getChannelid();
	}

	@Override
	public List<SRMediaPScreenInfo> getSrMediaPScreenInfoList() {
		return meetVideoModel.getSrMediaPScreenInfoList();
	}

	@Override
	public List<MemberInfo> getAllNotOnlineMemberList() {
		return meetVideoModel.getAllNotOnlineMemberList();
	}

	@Override
	public List<MemberInfo> getAllParticipantList() {
		return meetVideoModel.getAllParticipantList();
	}

	@Override
	public MemberInfo getSpecialTypeMemberInfo() {
		return meetVideoModel.getSpecialTypeMemberInfo();
	}

	@Override
	public void endMeeting(boolean isChairEnd, String reaon) {
		// When Configure.isNativeFile is set, the native file is closed before the model ends the
		// meeting. The end reason and chair flag go on unchanged.
		if(Configure.isNativeFile){
			JniNative.closeFile();
		}
		meetVideoModel.endMeeting(isChairEnd,reaon);
	}

	/**
	 * 获取会议会场列表
	 */
	@Override
	public int requestTermList() {
		return meetVideoModel.requestTermList();
	}

	@Override
	public int getMeetingState() {
		return meetVideoModel.getMeetingState();
	}

	@Override
	public String getUrlJoinConfWaitConfId() {
		return meetVideoModel.getUrlJoinConfWaitConfId();
	}

	@Override
	public void setUrlJoinConfWaitConfId(String id) {
		meetVideoModel.setUrlJoinConfWaitConfId(id);
	}

	@Override
	public boolean isStartConfWait() {
		return meetVideoModel.isStartConfWait();
	}

	@Override
	public void setStartConfWait(boolean isStartConfWait) {
		meetVideoModel.setStartConfWait(isStartConfWait);
	}

	@Override
	public int getMasterId() {

		return meetVideoModel.getMasterId();
	}

	@Override
	public String getMasterName() {
		return meetVideoModel.getMasterName();
	}

	@Override
	public String getTermNameById(int termId) {
		return meetVideoModel.getTermNameById(termId);
	}
	@Override
	public int getLockId(){
		return meetVideoModel.getLockId();
	}

	@Override
	public String getConfId() {
		return meetVideoModel.getConfId();
	}

	@Override
	public int getCurrentTermId() {
		return meetVideoModel.getCurrentTermId();
	}

	@Override
	public MemberInfo getCurrentmMemberInfo(){
		return meetVideoModel.getCurrentMemberInfo();
	}

	@Override
	public void requestStartSendDualVideo() {
		meetVideoModel.requestStartSendDualVideo();
	}
	@Override
	public void sendDataStreamRGB(int channelid, int width, int height, int[] rgb){
		meetVideoModel.sendDataStreamRGB(channelid,width,height,rgb);
	}
	@Override
	public void requestStopSendDualVideo() {
		meetVideoModel.requestStopSendDualVideo();
	}

	@Override
	public void resposeSendDualVideoProxy(boolean isAccept) {
		meetVideoModel.resposeSendDualVideoProxy(isAccept);
	}

	@Override
	public List<MemberInfo> getMemberInfoList() {
		return meetVideoModel.getMemberInfoList();
	}

	@Override
	public MeetingInfo getCurrentMeetInfo() {
		return meetVideoModel.getCurrentMeetInfo();
	}

	@Override
	public List<MemberInfo> getRemoveSelfMemberList() {
		return meetVideoModel.getRemoveSelfMemberList();
	}

	@Override
	public void sendDataStreamData(int channelid, byte[] datas, int len, int width, int height, boolean bstrench, int flag) {
		meetVideoModel.sendDataStreamData(channelid,datas,len,width,height,bstrench,flag);
	}
	/**
	 * A null link is first turned into "", so the string checks below never see null. TH_END_TYPE
	 * does nothing. TH_START_TYPE starts a fresh meeting when the link is empty and joins it
	 * otherwise. The three join types require a non-empty link and report code 100 through
	 * ConfStateEvent when it is missing. Any other type is ignored. For example, TH_START_TYPE
	 * with a null link becomes "", then thirdStartURL().
	 */
	@Override
	public void joinUrlConf(String confUrl, int type){
		try {
			log.E("连接入会...urlSubject:"+confUrl+" type:"+type);
			String urlSubject = confUrl;
			if(urlSubject == null){
                urlSubject ="";
            }
            if(type == Configure.JoinType.TH_END_TYPE){//自己的邀请链接

            }else if(type ==Configure.JoinType.TH_START_TYPE ){
                if(urlSubject.equals("")){
                    thirdStartURL();

                }else {
                    thirdJoinURL(urlSubject);

                }
            }else if(type == Configure.JoinType.TH_JM_TYPE || type == Configure.JoinType.TH_JOIN_TYPE || type == Configure.JoinType.LINK_JOIN_AUDIO_CONF){
                if (!StringUtil.isEmpty(urlSubject)) {
                    log.E("joinUrlConf...."+"getMeetingState:"+meetVideoModel.getMeetingState()+"  getConfId: "+meetVideoModel.getConfId()+"  urlSubject:"+urlSubject);
					thirdJoinURL(urlSubject);
                }else{
                	ConfStateEvent.getInstance().joinUrlConfIdError(100);
                }

            }
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Idle means the meeting state is not MEETING_ING and the conference id is empty. In that case
	 * the linked meeting is opened directly. Otherwise the link subject is compared with the
	 * current conference id: an equal id returns to the current meeting, and any other value asks
	 * for the current one to be left and the new one joined. If the state is MEETING_ING while
	 * getConfId() returns null, equals throws NullPointerException, which joinUrlConf catches.
	 */
	private void thirdJoinURL(String urlSubject){
		if(meetVideoModel.getMeetingState() != Configure.MeetState.MEETING_ING && StringUtil.isEmpty(meetVideoModel.getConfId())){
			log.E("meetVideoModel.入连接入会的会议..."+urlSubject);
			//重新加入
			ConfStateEvent.getInstance().openJoinUrlConf(urlSubject);
		}else{
			if(meetVideoModel.getConfId().equals(urlSubject)){
				log.E("meetVideoModel.相同的会议..."+urlSubject);
				//回到相同的会议
				ConfStateEvent.getInstance().reTurnCurrentConf();
			}else{
				//退出会议,然后再进入
				ConfStateEvent.getInstance().joinUrlDifferentConf(urlSubject);
			}
		}
	}
	/**
	 * Uses the same idle test as thirdJoinURL. When idle, a new meeting is opened with an empty
	 * subject. Otherwise the event asks to close the current meeting and start another.
	 */
	private void thirdStartURL(){
		log.E("thirdStartURL: ");
		if(meetVideoModel.getMeetingState() != Configure.MeetState.MEETING_ING && StringUtil.isEmpty(meetVideoModel.getConfId())){
			log.E("thirdStartURL:开启一个新的会议 ");
			ConfStateEvent.getInstance().openJoinUrlConf("");
		}else{
			log.E("thirdStartURL: 关闭当前会议，开启一个新的会议");
			ConfStateEvent.getInstance().startUrlDifferentConf();
		}
	}

	@Override
	public String getInviteUrl() {
		return meetVideoModel.getInviteUrl();
	}

	@Override
	public String getDoMain() {

		return meetVideoModel.getDoMain();
	}

	@Override
	public int getDuoTermId() {
		return meetVideoModel.getDuoTermId();
	}

	@Override
	public void setDuoTermId(int termId) {
		meetVideoModel.setDuoTermId(termId);
	}

	@Override
	public void setToken(String token) {
		meetVideoModel.setToken(token);
	}

	@Override
	public void sendDataStreamYUV(int channelid, int width, int height, byte[] i420){
		meetVideoModel.sendDataStreamYUV(channelid,width,height,i420);
	}

	/**
	 * 获取通知的回调
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Runs on whichever thread sends the notification. Cases that touch the view post a
		// Runnable to mHandler, while some model updates, such as mute and force-mute, run
		// immediately on the notifying thread. Notifications that are not NotifyCmd instances, or
		// come from other Observables, are ignored.
		if(o instanceof SDKBackEnvent){
			if(arg instanceof SDKBackEnvent.NotifyCmd){
				// Declared final so the anonymous Runnables can capture it. Each case casts
				// cmd.data to the type its view method expects, so a mismatched payload throws
				// ClassCastException.
				final SDKBackEnvent.NotifyCmd cmd = (SDKBackEnvent.NotifyCmd)arg;
				switch (cmd.type) {
				case JOIN_MEETING_SUCCESS:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.hideLoading();
						}
					});
					break;
				case TERM_LIST_ERROR://拉取会场列表都错误的回调
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							videoView.getTermListError((SRError)cmd.data);
						}
					});
					break;
				// The meeting state is set inside the Runnable, not at notification time. If
				// stop() removes callbacks first, the state never becomes
				// MEETING_LEAVE_OR_END_SUCCESS.
				case EXIT_CONFIG:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							log.E("setMeetingState.SRVideoActivity...退出会议");
							meetVideoModel.setMeetingState(Configure.MeetState.MEETING_LEAVE_OR_END_SUCCESS);
							videoView.exitConfCallBack((String)cmd.data);
						}
					});

				break;
				case CHAIR_END_MEETING://主持人结束会议
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.chairEndConfCallBack((Integer)cmd.data);
						}
					});
				break;
				// This case and the three error cases after it all set the state to MEETING_FAILER
				// on the handler thread. They differ only in the payload type and the view method
				// that receives it.
				case MEETING_SRERROR://获取会议错误
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							log.E("setMeetingState....会议错误");
							meetVideoModel.setMeetingState(Configure.MeetState.MEETING_FAILER);
							videoView.onMeetingSRError((SRError)cmd.data);
						}
					});
					break;
				case MEETING_ERROR://会议错误
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							log.E("setMeetingState....会议失败");
							meetVideoModel.setMeetingState(Configure.MeetState.MEETING_FAILER);
							videoView.onMeetingError((SRPaas.eMeetingError)cmd.data);
						}
					});
					break;
				case MEETING_HTTP_ERROR://http的错误
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							log.E("setMeetingState..HTTP..会议失败");
							meetVideoModel.setMeetingState(Configure.MeetState.MEETING_FAILER);
							videoView.onMeetingHttpError((Integer)cmd.data);
						}
					});
					break;
					case onHttpError_okHttp://http的错误
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								log.E("setMeetingState..onHttpError..会议失败");
								meetVideoModel.setMeetingState(Configure.MeetState.MEETING_FAILER);
								videoView.onHttpErrorOkHttp((String)cmd.data);
							}
						});
						break;
				case UN_MUTE://取消静音
					// Acts only when the unmuted id is this device's term id. The microphone is
					// unmuted right away on the notifying thread, while the view message (flag 2)
					// appears later through the handler.
					final int unMuteId = (Integer) cmd.data;
					log.E("取消静音.......unMuteId...."+unMuteId+"  getCurrentTermId : "+meetVideoModel.getCurrentTermId());
					if (unMuteId == meetVideoModel.getCurrentTermId()){
						showView(2);
						localControlModel.localMicAudio(false, unMuteId);
					}
					break;
				case MUTE://静音
					// Mirrors UN_MUTE: for this device's term only, the mic is muted immediately
					// and message flag 1 is posted.
					final int muteId = (Integer) cmd.data;
					log.E("静音.......muteId...."+muteId+"  getCurrentTermId : "+meetVideoModel.getCurrentTermId());
					if (muteId == meetVideoModel.getCurrentTermId()){
						showView(1);
						localControlModel.localMicAudio(true, muteId);
					}
					break;
				case SET_MASTER:
					// Flag 3 makes showView re-evaluate the host role when the Runnable runs.
					showView(3);
					break;
				case HAND_UP:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.showHandUpMsg(6,(Term)cmd.data);
						}
					});
					break;
				case ALL_MUTE_OR_UNMUTE:
					// For example, if the current term is the master and isAllMute is true, the
					// mic state is left alone. If it is false, setMicState(false) runs. For any
					// other term, setMicState receives isAllMute as is. Message 4 or 5 is posted
					// in both cases.
					final boolean isAllMute = (Boolean) cmd.data;
					log.E("showView...主持人除外全部静音...isAllMute:"+isAllMute);
					//设置静音状态，如果是主持人，则不设置静音
					if(meetVideoModel.getCurrentTermId()==meetVideoModel.getMasterId()){
						if (!isAllMute){
							localControlModel.setMicState(isAllMute);
						}
					}else{
						localControlModel.setMicState(isAllMute);
					}
					if(isAllMute){
						//主持人除外全部静音
						showView(4);
					}else{
						//全部取消静音
						showView(5);
					}
					break;
				case SR_SERVER_ERROR_CODE:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.onServerError((Integer)cmd.data);
						}
					});
					break;
				case JNI_EXCEPTION:
					log.E(".SRSdkJni.JNI_EXCEPTION");
					// A JNI exception carries no payload of its own and is passed to the view as
					// server error code 2000.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							log.E(".SRSdkJni.JNI_EXCEPTION。。。2");
							videoView.onServerError(2000);
						}
					});

					break;
					// A null status leaves all stored state untouched. Otherwise force-mute is
					// stored directly, while lock and record go through the helpers that apply the
					// role rules and update icons.
					case GET_CONFINFO_STATE_SUCCESS:
						//获取当前会议的锁定会议，录制会议信息
						final ConfInfoStatus confInfoStatus = (ConfInfoStatus)cmd.data;
						if(confInfoStatus!=null){
							localControlModel.setForceMute(confInfoStatus.isforcemute());
							updateLockConfState(confInfoStatus.isconflocked());
							updateRecordConfState(confInfoStatus.getRecstate());
						}
						break;
					// When fetching conference info fails, force-mute, lock and record state fall
					// back to false, false and 0, and no icon is refreshed.
					case GET_CONFINFO_STATE_FAILE:
						//默认为false
						localControlModel.setForceMute(false);
						localControlModel.setLockConfState(false);
						localControlModel.setMeetingRecord(0);
						break;
					case FORCE_MUTE_OR_UNMUTE://强制静音或解除强制静音
						// The flag is always stored. The mic is muted only when force-mute turns
						// on and this term is not the master. Turning it off does not unmute the
						// mic. The view receives tip 1 for on and 2 for off.
						final boolean isforcemute = (boolean)cmd.data;
						localControlModel.setForceMute(isforcemute);
						if(isforcemute&&meetVideoModel.getMasterId()!=meetVideoModel.getCurrentTermId()){
							log.E("收到强制静音的状态.....isforcemute:"+isforcemute);
							localControlModel.localMicAudio(isforcemute, meetVideoModel.getCurrentTermId());
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(isforcemute){
									videoView.onForceMuteTips(1);
								}else{
									videoView.onForceMuteTips(2);
								}
							}
						});

						break;
					case MEETING_RECORD_STATE:
						// The record state is stored at once. The icon and, when the state is 0,
						// the stop-record tip are shown through the handler.
						final int recordstate = (int)cmd.data;
						//处理录制图标显示
						localControlModel.setMeetingRecord(recordstate);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								videoView.onMeetRecordIcon(recordstate);
								if(recordstate ==0){
									//提示对话框
									videoView.onStopRecordTips();
								}
							}
						});

						break;
					case INVITE_FAILER:
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								videoView.inviteTips((Integer)cmd.data);
							}
						});
						break;
					// Success uses the same inviteTips method as failure, passing 200 in place of
					// the code a failure event carries.
					case INVITE_SUCCESS:
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								videoView.inviteTips(200);
							}
						});
						break;
					case MEETING_RECORD_ERROR:
						// Shown only to the master. A master id of 0 is excluded, so a current id
						// of 0 cannot match it.
						if (meetVideoModel.getMasterId() != 0 && meetVideoModel.getMasterId() == meetVideoModel.getCurrentTermId()) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										videoView.recordError((String) cmd.data);
									}
								});
						}
						break;

					default:
						break;
				}
			}
		}else if(o instanceof TermEvent){
			if(arg instanceof TermEvent.NotifyCmd){
				final TermEvent.NotifyCmd cmd = (TermEvent.NotifyCmd) arg;
				switch (cmd.type) {
				// Stored lock and record state are replayed through the helpers, which apply the
				// master rule to this list's arrival, and then the list goes to the view. termList
				// runs directly on the notifying thread, not through mHandler.
				case TERM_LIST_FIRST_SUCCESS:
					updateLockConfState(localControlModel.isLockConfState());
					updateRecordConfState(localControlModel.getMeetingRecord());
					videoView.termList((List)cmd.data);
					break;
				case NEW_TERM_JOIN_REFRESH:// 更新一个新会场的加入
					   log.E("SRVideoActivity...NEW_TERM_JOIN_REFRESH");
					   videoView.newTermJoin((MemberInfo)cmd.data);
					 break;
				case TERM_LEAVE_REFRESH:// 会场退出刷新
					// The int cast unboxes an Integer payload, so a null payload throws
					// NullPointerException here and in the camera cases.
					videoView.termLeave((int)cmd.data);
					break;
				case TERM_JOIN_TIPS: //新会场入会提示
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.showJoinTips((MemberInfo)cmd.data);
						}
					});

					break;
				case TERM_LEAVE_TIPS:// 离会提示
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.showLeaveTips((MemberInfo)cmd.data);
						}
					});

					break;
				case OPEN_CAMERA://开启摄像头
					videoView.openOrCloseCamera(true,(int)cmd.data);
					break;
				case CLOSE_CAMERA://关闭摄像头
					videoView.openOrCloseCamera(false,(int)cmd.data);
					break;
				case IS_MUTE_MIC:// 静音
					videoView.remoteMic((MemberInfo)cmd.data);
					break;
				case ON_TERM_LIST_REFRESH:// 会场列表刷新
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							videoView.onTermListRefresh((List) cmd.data);
						}
					});

					break;
				case ON_FORCE_MUTE_TIPS:// 强制静音提示
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							videoView.onForceMuteTips(0);
						}
					});

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Model values are read when the Runnable runs, not when it is posted. For flag 3, a term that
	 * is not the master has its lock state reset and the lock icon cleared. The master asks the
	 * model to fetch the conference state again. showMsg then receives the flag for every value,
	 * including 3.
	 */
	private void showView(final int msgFlag) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				//如果是设置主持人
				if(msgFlag ==3){
					log.E("设置主持人....."+"getMasterId:"+meetVideoModel.getMasterId()+" getCurrentTermId:"+meetVideoModel.getCurrentTermId());
					//如果自己不是主持人，则显示成原生态
					if(meetVideoModel.getMasterId()!= meetVideoModel.getCurrentTermId()){
						localControlModel.setLockConfState(false);
						videoView.onLockConfIcon(false);
					}else{
						//获取当前会议的状态
						meetVideoModel.getConfInfoSates();
					}
				}
				videoView.showMsg(msgFlag);
			}
		});

	}

	@Override
	public void onRenderCallBackCallBack(int yuvTextureId, int i, byte[] y, byte[] u, byte[] v, int w, int h) {
		videoView.onRenderCallBackCallBack(yuvTextureId,i,y,u,v,w,h);
	}

	/**
	 * An id of 0 for either master or current term stores the lock flag without touching the icon.
	 * Otherwise the master stores the flag and shows it, and anyone else is forced to unlocked.
	 * For example, master 5 and current 5 with islockconf true gives a locked icon, while current
	 * 7 gives false. Both branches set state inside the posted Runnable.
	 */
	private void updateLockConfState(final boolean islockconf){
		try {
			log.E("更新锁定会议的状态...getMasterId:"+meetVideoModel.getMasterId()+" getCurrentTermId:"+meetVideoModel.getCurrentTermId()+" islockconf:"+islockconf);
			if(meetVideoModel.getMasterId()==0||meetVideoModel.getCurrentTermId()==0){
				localControlModel.setLockConfState(islockconf);
				return ;
			}
			if(meetVideoModel.getMasterId()== meetVideoModel.getCurrentTermId()) {
				mHandler.post(new Runnable() {
					//主持人锁定会议
					@Override
					public void run() {
						localControlModel.setLockConfState(islockconf);
						videoView.onLockConfIcon(islockconf);
					}
				});
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						localControlModel.setLockConfState(false);
						videoView.onLockConfIcon(false);
					}
				});
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the lock helper, there is no role check here. The state is stored immediately, and
	 * the icon is updated later on the handler thread.
	 */
	private void updateRecordConfState(final int isrecordstate){
		try {
			log.E("更新录制会议的状态...getMasterId:"+meetVideoModel.getMasterId()+" getCurrentTermId:"+meetVideoModel.getCurrentTermId()+" isrecordstate:"+isrecordstate);
			localControlModel.setMeetingRecord(isrecordstate);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					videoView.onMeetRecordIcon(isrecordstate);
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

}
