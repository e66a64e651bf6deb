package org.fenratia.srpaas.sdk;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here).
 * It keeps the settings that the video module hands over and, once initialised, gives out the
 * meeting, control and login services. No networking: the platform address and keys are kept
 * only where the services answer with them.
 */
public class SRPaasSDK {

    private static volatile SRPaasSDK instance;

    private boolean initialized = false;
    private MeetingService meetingService;
    private MeetingControlService meetingControlService;
    private AuthServer authServer;

    private String doMain = "";
    private String inviteUrl = "";
    private String uid = "";
    private String nickName = "";

    private SRPaasSDK() {
    }

    public static SRPaasSDK getInstance() {
        if (instance == null) {
            synchronized (SRPaasSDK.class) {
                if (instance == null) {
                    instance = new SRPaasSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化：创建会议、会控和登录服务
     *
     * @param writeSdkLogFile 是否写SDK日志文件（这里没有引擎日志，不写）
     */
    public synchronized void initialize(boolean writeSdkLogFile) {
        if (initialized) {
            return;
        }
        meetingService = new MeetingService(this);
        meetingControlService = new MeetingControlService(meetingService);
        authServer = new AuthServer(meetingService);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingControlService getMeetingControlService() {
        return meetingControlService;
    }

    public AuthServer getAuthServer() {
        return authServer;
    }

    public void setDoMain(String doMain) {
        this.doMain = doMain;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    /**
     * 平台接口地址：没有网络请求，不保存
     */
    public void setPassUrl(String passUrl) {
    }

    /**
     * 应用的密钥只给平台接口用，这里只留下本终端的用户id和昵称
     */
    public void setAppKey(String appId, String secretKey, String uid, String userId, String extra1, String extra2, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    /**
     * 没有网络请求，无需设置SSL
     */
    public void initOkHttpSSL() {
    }

    String getDoMain() {
        return doMain;
    }

    String getInviteUrl() {
        return inviteUrl;
    }

    String getUid() {
        return uid;
    }

    String getNickName() {
        return nickName;
    }
}
