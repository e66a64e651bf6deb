/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.SRPaasSDK（SDK 入口）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 * 保存视频模块交来的设置，初始化后给出会议、会控和登录服务。没有网络请求：平台地址和密钥
 * 只在服务用它们回答的地方保存。
 */
package org.fenratia.srpaas.sdk;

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
