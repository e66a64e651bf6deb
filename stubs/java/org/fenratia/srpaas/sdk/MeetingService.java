/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.MeetingService（会议服务）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 * 按视频模块等待的方式回答：开始或加入会议得到 OnMeetPort 和 OnRspJoinConfSuccess，再报告录制用的一个媒体处理器
 * 和它的一个屏幕，模块随后要的参会人列表里只有本终端，共享被同意，离会得到 OnExitConfCallBack。
 * 回调在同一个 SDK 线程上依次到来，不在调用方的线程上。
 * 没有媒体传输：发送的帧丢弃，也没有远端画面。
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.ConfInfoStatus;
import org.fenratia.srpaas.entry.InviteInfo;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.SRMediaPInfo;
import org.fenratia.srpaas.entry.TermInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MeetingService {

    /** 本终端在会议中的终端号：会议里只有本终端 */
    private static final int OWN_TERM_ID = 1;
    /** 用户终端 */
    private static final int USER_TYPE = 1;
    /** 录制用的媒体处理器（MP）的通道号和它唯一的屏幕：1 混合屏 */
    private static final int MP_CHANNEL_ID = 1;
    private static final int MP_SCREEN_ID = 1;
    private static final int MP_SCREEN_TYPE = 1;

    private final SRPaasSDK sdk;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SRPaasSDK-callback");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** 只有一个监听：后注册的替换先注册的 */
    private volatile MeetingServiceListener listener;

    // 当前会议，不在会议中时 confId 为 null
    private String confId;
    private int masterId;
    private int duoTermId;
    private boolean confLocked;
    private boolean forceMute;
    private int recState;
    // 本终端的状态
    private String termName;
    private boolean muted;
    private boolean cameraOn;
    private boolean handUp;

    MeetingService(SRPaasSDK sdk) {
        this.sdk = sdk;
    }

    public void addMeetingServiceListener(MeetingServiceListener listener) {
        this.listener = listener;
    }

    /**
     * 开始会议：新会议号，本终端为主持人
     */
    public void StartMeeting(MeetInfo meetInfo) {
        String number = String.valueOf(System.currentTimeMillis() / 1000);
        enterConference(number, meetInfo, true);
    }

    /**
     * 加入会议：会议号为空或不是数字时回调会议错误
     */
    public void joinMeeting(MeetInfo meetInfo) {
        final String number = meetInfo.getM_subject();
        if (number == null || number.length() == 0) {
            post(new Callback() {
                @Override
                void call(MeetingServiceListener l) {
                    l.onHttpMeetingError(10008, "会议号为空");
                }
            });
        } else if (!number.matches("[0-9]+")) {
            post(new Callback() {
                @Override
                void call(MeetingServiceListener l) {
                    l.onHttpMeetingError(10001, "会议不存在");
                }
            });
        } else {
            enterConference(number, meetInfo, false);
        }
    }

    private synchronized void enterConference(final String number, MeetInfo meetInfo, boolean isChair) {
        confId = number;
        masterId = isChair ? OWN_TERM_ID : 0;
        duoTermId = 0;
        confLocked = false;
        forceMute = false;
        recState = 0;
        termName = meetInfo.getNickName() == null ? sdk.getNickName() : meetInfo.getNickName();
        muted = meetInfo.isMute();
        cameraOn = meetInfo.isCameraOn();
        handUp = false;

        final MeetingInfo info = new MeetingInfo();
        info.setM_subject(number);
        info.setM_confId(number);
        info.setConfPwd(meetInfo.getM_confPwd() == null ? "" : meetInfo.getM_confPwd());
        info.setUserName(isChair ? termName : "");
        info.setM_startTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        info.setAudioenable(meetInfo.getAudioenable() == null ? "1" : meetInfo.getAudioenable());
        info.setVideoenable(meetInfo.getVideoenable() == null ? "1" : meetInfo.getVideoenable());
        info.setCamaraautoenable(cameraOn ? "1" : "0");
        info.setMicautoenable(muted ? "0" : "1");
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.OnMeetPort(info);
                l.OnRspJoinConfSuccess(OWN_TERM_ID, number);
                // 先报媒体处理器（还没有屏幕），再报它上了一个屏幕（1 增加）；模块会往这个列表里添加
                SRMediaPInfo mp = new SRMediaPInfo();
                mp.setChannelid(MP_CHANNEL_ID);
                List<SRMediaPInfo> mps = new ArrayList<SRMediaPInfo>();
                mps.add(mp);
                l.onAllMPInfoCallBack(mps);
                l.onMPScreenInfoCallback(MP_CHANNEL_ID, MP_SCREEN_ID, MP_SCREEN_TYPE, 1);
            }
        });
    }

    /**
     * 离会：结束会议时没有别的终端要通知（主持人随后离开会议），离开会议后回调 OnExitConfCallBack
     */
    public synchronized void leaveMeetingWithCmd(SRPaas.eLeaveMeetingCmd cmd, final String reason) {
        if (cmd == SRPaas.eLeaveMeetingCmd.eLeaveEndMeeting) {
            return;
        }
        confId = null;
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.OnExitConfCallBack(reason);
            }
        });
    }

    /**
     * 参会人列表：只有本终端
     */
    public synchronized int getRequestTerminalmList() {
        if (confId == null) {
            return -1;
        }
        final TermInfo own = new TermInfo();
        own.setTermid(OWN_TERM_ID);
        own.setTername(termName);
        own.setSuid(getSuid());
        own.setUsertype(USER_TYPE);
        own.setOnline(true);
        own.setIscamera_on(cameraOn);
        own.setIsmuted(muted);
        own.setIshandup(handUp);
        final List<TermInfo> list = new ArrayList<TermInfo>();
        list.add(own);
        final int master = masterId;
        final int duo = duoTermId;
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onRspConfTermList(true, master, duo, list, null);
            }
        });
        return 0;
    }

    /**
     * 会议状态：锁定、强制静音、录制
     */
    public synchronized void getConfInfoState() {
        if (confId == null) {
            return;
        }
        final ConfInfoStatus status = new ConfInfoStatus();
        status.setConflocked(confLocked);
        status.setForcemute(forceMute);
        status.setRecstate(recState);
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onRspConfInfoStatusCallBack(true, status, null);
            }
        });
    }

    /**
     * 本终端的用户id（数字），不是数字时为0
     */
    public int getSuid() {
        try {
            return Integer.parseInt(sdk.getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDoMain() {
        return sdk.getDoMain();
    }

    public String getInviteUrl() {
        return sdk.getInviteUrl();
    }

    /**
     * 本终端打开、关闭摄像头：只通知别的终端，不回调本终端
     * （本终端收到自己的 onOpenCameraCallBack 会当作主持人打开了自己的摄像头）
     */
    public synchronized void openCamera(int termId) {
        if (termId == OWN_TERM_ID) {
            cameraOn = true;
        }
    }

    public synchronized void closeCamera(int termId) {
        if (termId == OWN_TERM_ID) {
            cameraOn = false;
        }
    }

    /**
     * 选看远端视频：会议里没有别的终端，没有画面回调
     */
    public void requestSelectRemoteVideo(List<TermInfo> termInfos) {
    }

    /**
     * 申请共享：同意
     */
    public synchronized void requestStartSendDualVideo() {
        if (confId == null) {
            return;
        }
        duoTermId = OWN_TERM_ID;
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onRspSendDualVideoCallBack(true, null);
            }
        });
    }

    public synchronized void requestStopSendDualVideo() {
        if (duoTermId == OWN_TERM_ID) {
            duoTermId = 0;
        }
    }

    /**
     * 回复别的终端的共享请求：会议里没有别的终端
     */
    public void resposeSendDualVideoProxy(int termId, boolean accept, String reason) {
    }

    // 发送的视频、共享画面：没有媒体服务器，丢弃
    public void sendDataStreamVideo(int channel, byte[] data, int width, int height, int rotate, boolean isFrontCamera, int length) {
    }

    public void sendDataStreamYUV(int channel, int width, int height, byte[] data) {
    }

    public void sendDataStreamRGB(int channel, int width, int height, int[] data) {
    }

    /**
     * 邀请：收下邀请
     */
    public void meetingInvite(InviteInfo inviteInfo) {
        post(new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onInviteSuccess();
            }
        });
    }

    /**
     * 本终端的运行状态（如通话中）只通知别的终端
     */
    public void setRunningStatusNotify(int staClass, int staSubCls, String staStr) {
    }

    /**
     * 扬声器/听筒：没有音频引擎
     */
    public void setSpeakerMode(int mode) {
    }

    synchronized boolean isOwnTerm(int termId) {
        return confId != null && termId == OWN_TERM_ID;
    }

    synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    synchronized void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }

    synchronized void setTermName(String termName) {
        this.termName = termName;
    }

    synchronized void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    synchronized void setConfLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }

    synchronized void setForceMute(boolean forceMute) {
        this.forceMute = forceMute;
    }

    synchronized void setRecState(int recState) {
        this.recState = recState;
    }

    /**
     * 在SDK线程上按顺序回调
     */
    void post(Runnable callback) {
        callbackThread.execute(callback);
    }

    /**
     * 回调时取当前的监听，没有监听则丢弃
     */
    abstract class Callback implements Runnable {
        @Override
        public void run() {
            MeetingServiceListener l = listener;
            if (l != null) {
                call(l);
            }
        }

        abstract void call(MeetingServiceListener l);
    }
}
