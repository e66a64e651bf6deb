/*
 * Persists server addresses and login credentials in the shared "sharedPreferences" file, then
 * starts, rejoins or stops conferences by starting or stopping ConfServer, for a host app. The
 * join methods first set isLinkJoin, then call initSrpaasSDK to store credentials and initialise
 * ImMeetManage, and then call joinMeet, which passes the nickname, join type, conference id and
 * password to the service as Intent extras. The single instance observes ThirdEvent and DataEvent:
 * SDK init failures go to the one ThirdApiListener, reconnect requests replay the conference
 * recorded by reconectJoinMeet, and meeting-state changes are cached in meetState. That cached
 * state decides whether onBackMeeting, getParticipantInfoList and getMeetingInfo can act. Instance
 * methods that read preferences through the static mContext need getIntance to have been called
 * first.
 */
package com.fenratia.srpaas.video.third;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.base.util.receiver.NetStateReceiver;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.DataEvent;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;
import com.fenratia.srpaas.video.passsdk.manages.ConferenceInfo;
import com.fenratia.srpaas.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.srpaas.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.srpaas.video.passsdk.manages.Participant;
import com.fenratia.srpaas.video.server.ConfServer;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.yueyun.im.ImMeetManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.AuthInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.sdk.AuthServer;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * 第三方接口
 */
public class ThirdApi implements Observer {
    /**
     * Serves both as the log tag and as the name passed to StringUtil.writeToFile when reconnect
     * details are written out.
     */
    private final static String TAG = "com.fenratia.srpaas.video.third.ThirdApi";
    private final static SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * The one instance handed out by getIntance; created on the first call and kept for the life
     * of the process.
     */
    private static ThirdApi api = null;
    /**
     * Application context, replaced on every getIntance call; every instance method that opens the
     * preferences file or starts an activity goes through it.
     */
    private static Context mContext;
    private final int REQ_CODE_BASIC_PERMISSION = 100;
    private final int REQUEST_CODE_SETTING = 300;
    /**
     * Holds at most one listener; it receives onJoinError when ThirdEvent reports INIT_SDK_FAILER.
     */
    ThirdApiListener listener = null;
    /**
     * Pending-rejoin flag, set by reconectJoinMeet and cleared by isReconnectMeeting or
     * endMeeting(Context) once they have started the rejoin.
     */
    private boolean isReconnect = false;
    /**
     * Conference id and password recorded by reconectJoinMeet for the pending rejoin; reset to
     * empty after a rejoin is started.
     */
    private String confId = "", confPwd = "";
    /**
     * Join type recorded with the pending rejoin; ReconnectJoinMeeting only writes it to the log
     * file.
     */
    private int joinType = 0;
    //视频会议的信息
    private ThirdMeetInfo meetInfo = null;
    //会议状态，1 表示会议中
    private int meetState = Configure.MeetState.MEETING_LOAD;
    /**
     * Assigned from MeetVideoModelImpl.getInstance() each time participant or meeting info is
     * requested.
     */
    private MeetVideoModelImpl meetVideoModel;
    //判断是否有链接加会
    private boolean isLinkJoin = false;

    /**
     * Synchronized so that concurrent first calls still create only one instance. Only the
     * application context is kept, so no Activity is held by the static field.
     */
    public static synchronized ThirdApi getIntance(Context context) {
        mContext = context.getApplicationContext();
        if (api == null) {
            api = new ThirdApi();
            return api;
        } else {
            return api;
        }
    }

    /**
     * Registers this object with both event sources, so update() starts receiving notifications
     * from then on. Any exception from the SDK's SSL setup is caught, so the instance is still
     * created.
     */
    public ThirdApi() {
        ThirdEvent.getInstance().addObserver(this);
        DataEvent.getInstance().addObserver(this);
        try {
            //接口请求  初始化 OKhttps SSL 端口请求证书
            log.E("ThirdApi......initOkHttpSSL");
            SRPaasSDK.getInstance().initOkHttpSSL();
        } catch (Exception e) {
        }
    }

    /**
     * 比較版本号，版本号变了需要将保存的内容清除，然后再重新赋值DO_MAIN.xml 内容
     *
     * @param context
     * @param versionCode
     */
    public static void cleanSharedPreference(Context context, int versionCode) {
        // Mode 4 is Context.MODE_MULTI_PROCESS, so other processes such as the conference service
        // see these values. The passed context is used, so getIntance need not have been called.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreferences", 4);
        // The passed version is used as the default, so on a first run with no stored code the two
        // values match and nothing is cleared.
        int code = sharedPreferences.getInt("version_code", versionCode);
        log.E("ThirdApi..cleanSharedPreference.......versionCode:" + versionCode + " code:" + code);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A changed version blanks the three address keys and raises IS_UPDATE_CONFIGURE. Example:
        // stored 5, passed 6 gives empty do_main, server_adress and request_http_https, then 6 is
        // stored.
        if (versionCode != code) {
            editor.putString("do_main", "");
            editor.putString("server_adress", "");
            editor.putString("request_http_https", "");
            editor.putBoolean("IS_UPDATE_CONFIGURE", true);
            log.E("ThirdApi..cleanSharedPreference....清除DO_MAIN...");
        }
        // The current version is written in every case, so the next call with the same number
        // clears nothing.
        editor.putInt("version_code", versionCode);
        editor.commit();
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Returns "" only when both arguments are empty. Otherwise it returns the stored do_main, or
     * builds and stores a new one when any of the three cached values is missing.
     */
    public String initVideoProperties(String requestHttp_https, String serverAdress) {
        log.E("ThirdApi..initVideoProperties.......http:" + requestHttp_https + " serverAdress:" + serverAdress);
        //缓存服务器地址
        if (StringUtil.isEmpty(requestHttp_https) && StringUtil.isEmpty(serverAdress)) {
            return "";
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
            String requestHttpStr = sharedPreferences.getString("request_http_https", "");
            String ServerAdress = sharedPreferences.getString("server_adress", "");
            String doMainStr_http = sharedPreferences.getString("do_main", "");
            log.E("ThirdApi..initVideoProperties...2....ServerAdress:" + ServerAdress + " ----requestHttp_https:" + requestHttpStr + "  ----doMain: " + doMainStr_http);
            // Cached settings take priority. If all three keys already hold values, the arguments
            // are ignored and the stored domain is returned unchanged.
            if (StringUtil.isEmpty(requestHttpStr) || StringUtil.isEmpty(ServerAdress) || StringUtil.isEmpty(doMainStr_http)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("server_adress", serverAdress);
                requestHttpStr = StringUtil.getSplitHttp(requestHttp_https, "://");
                editor.putString("request_http_https", requestHttpStr);
                doMainStr_http = requestHttpStr + "://" + serverAdress;
                editor.putString("do_main", doMainStr_http);
                // The flag is raised whenever new addresses are written here, so isUpdateConfigure
                // reports true afterwards.
                editor.putBoolean("IS_UPDATE_CONFIGURE", true);
                editor.commit();
                log.E("ThirdApi..initVideoProperties...3....ServerAdress:" + serverAdress + " -----http:" + requestHttpStr + "  ----doMain: " + doMainStr_http);
            }
            return doMainStr_http;
        }

    }

    /**
     * 更新配置
     *
     * @param serverAdress
     * @param requestHttp_https
     * @param isUpdate
     */
    public void updateAdressUrl(String serverAdress, String requestHttp_https, boolean isUpdate) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        // Nothing is written unless both values are non-empty. When they are, all three address
        // keys are rewritten together, so do_main always matches the other two.
        if (!StringUtil.isEmpty(serverAdress) && !StringUtil.isEmpty(requestHttp_https)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("server_adress", serverAdress);
            requestHttp_https = StringUtil.getSplitHttp(requestHttp_https, "://");
            editor.putString("request_http_https", requestHttp_https);
            editor.putString("do_main", requestHttp_https + "://" + serverAdress);
            // The caller chooses the flag value, unlike setServerAdress, which always clears it.
            editor.putBoolean("IS_UPDATE_CONFIGURE", isUpdate);
            editor.commit();
            log.E("ThirdApi..SettingServerDialog....updateAdressUrl...IS_UPDATE_CONFIGURE:" + sharedPreferences.getBoolean("IS_UPDATE_CONFIGURE", false));
        }
    }

    /**
     * Replaces any earlier listener instead of adding to a list.
     */
    public void addThirdApiListener(ThirdApiListener listener) {
        this.listener = listener;
    }

    public void removeThirdApiListener() {
        listener = null;
    }

    /**
     * 开始会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     */
    public void startMeeting(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd) {
        // isLinkJoin must be reset before initSrpaasSDK, which reads it to decide whether the
        // credentials go to the regular keys or the third_* keys.
        isLinkJoin = false;
        log.E("ThirdApi。。joinMeet...startMeeting.开始会议。。。doMain:" + doMainStr);
        initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName);
        this.joinMeet(mContext, nickName, confSubject, confPwd, 3);
    }

    /**
     * 开启语音会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     */
    public void startAudioMeeting(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd) {
        log.E("ThirdApi。。joinMeet...startAudioMeeting.开始音频会议。。。doMain:" + doMainStr);
        isLinkJoin = false;
        // Same flow as startMeeting, except that joinMeet receives join type 4.
        initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName);
        this.joinMeet(mContext, nickName, confSubject, confPwd, 4);
    }

    /**
     * 加入视频会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     */
    public void joinMeeting(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd) {
        isLinkJoin = false;
        log.E("ThirdApi...joinMeeting..加入视频会议..confid：" + confSubject + "   doMain:" + doMainStr);
        // The conference id is handed to DataEvent before the service is started.
        DataEvent.getInstance().saveTempJoinConfid(confSubject);
        initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName);
        this.joinMeet(mContext, nickName, confSubject, confPwd, 2);
    }

    /**
     * 加入链接视频会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     */
    public void joinMeetingUrlConf(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd) {
        // Delegates to joinUrlConf with join type 13 and no other change.
        joinUrlConf(mContext, passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName, confSubject, confPwd, 13);
    }

    /**
     * 加入链接视频||音频会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     */
    public void joinUrlConf(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd, int joinType) {
        // isNetConnect() is called inside the log message, so the network check runs on every
        // call, but its result only appears in the log.
        log.E("ThirdApi..joinUrlConf...链接视频会议.confid:" + confSubject + "  isNetConnect(): " + isNetConnect() + " type: " + joinType + "  doMain:" + doMainStr + "  appId:" + appId);
        // Link joins store their credentials under the third_* keys, which leaves the regular keys
        // that ReconnectJoinMeeting reads unchanged.
        isLinkJoin = true;
        initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName);
        this.joinMeet(mContext, nickName, confSubject, confPwd, joinType);
    }

    /**
     * 加入链接音频会议
     *
     * @param mContext
     * @param passUrlRoot
     * @param appId
     * @param secretKey
     * @param doMainStr
     * @param invite_url
     * @param uid
     * @param nickName
     * @param confSubject
     * @param confPwd
     * @param joinType
     */
    public void joinUrlAudioConf(Context mContext, String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickName, String confSubject, String confPwd, int joinType) {
        log.E("ThirdApi..joinUrlConf...链接音频会议.confid:" + confSubject + "  isNetConnect(): " + isNetConnect() + " type: " + joinType + "  doMain:" + doMainStr + "  appId:" + appId);
        // Same as joinUrlConf. The caller supplies the join type here as well.
        isLinkJoin = true;
        initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickName);
        this.joinMeet(mContext, nickName, confSubject, confPwd, joinType);
    }

    /**
     * 结束链接会议
     */
    public void endUrlConf(Context mContext, String sessionToken) {
        // Forwards the session token to ConfStateEvent.endUrlConf.
        ConfStateEvent.getInstance().endUrlConf(sessionToken);
    }

    /**
     * Every join path ends here. ConfServer receives the values as Intent extras named nickName,
     * join_type, confid and conf_pwd.
     */
    private void joinMeet(Context mContext, String nickName, String confSubject, String confPwd, int joinType) {
        log.E("ThirdApi..joinMeet...startServer..." + mContext.getPackageName() + "  confid: " + confSubject);
        Intent intent = new Intent(mContext, ConfServer.class);
        // Limits the Intent to this app's own package.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("nickName", nickName);
        intent.putExtra("join_type", joinType);
        intent.putExtra("confid", confSubject);
        intent.putExtra("conf_pwd", confPwd);
        // startService returns at once; the conference itself is run by ConfServer.
        mContext.startService(intent);
    }

    public void stopServer(Context mContext) {
        // A null context is ignored instead of throwing.
        if (mContext == null)
            return;
        Intent intent = new Intent(mContext, ConfServer.class);
        mContext.stopService(intent);
    }

    /**
     * Called from update() with the static application context when ThirdEvent sends
     * IS_RECONNECT_MEETING. It does nothing unless reconectJoinMeet has set the flag.
     */
    public void isReconnectMeeting(Context mContext) {
        if (mContext == null)
            return;
        log.E("ThirdApi..reconnectJoinMeeting...mContext:" + ThirdApi.mContext + " isReconnect:" + isReconnect);
        if (isReconnect) {

            log.E("ThirdApi..reconnectJoinMeeting...重新加入会议..confId:" + confId);
            ReconnectJoinMeeting(mContext, confId, confPwd);
            // The pending state is cleared after the rejoin starts, so each reconectJoinMeet call
            // leads to at most one rejoin.
            isReconnect = false;
            confId = "";
            confPwd = "";
        }

    }

    /**
     * 结束会议服务
     *
     * @param mContext
     */
    public void endMeeting(Context mContext) {
        // Stops the conference service, then starts the pending rejoin if one was recorded. The
        // rejoin is ordered after stopService.
        log.E("ThirdApi......stopService...isReconnect" + isReconnect);
        Intent intent = new Intent(mContext, ConfServer.class);
        mContext.stopService(intent);
        if (isReconnect) {
            log.E("ThirdApi..........reconnectJoinMeeting...重新加入会议");
            ReconnectJoinMeeting(mContext, confId,confPwd);
            isReconnect = false;
            // Only the flag and id are reset here; confPwd keeps its value until the next
            // reconectJoinMeet.
            confId = "";
        }
    }

    /**
     * 结束视频线程
     */
    public void endMeeting() {
        ConfStateEvent.getInstance().endUrlConfVideo();
    }

    /**
     * Rebuilds the login from the regular keys (pass_url_root, appId, secretKey, uid, nickName,
     * do_main, invite_url), which is the data saved by the last non-link join. isLinkJoin is left
     * as it is, so initSrpaasSDK writes these values back to whichever key set the last join
     * chose.
     */
    private void ReconnectJoinMeeting(Context mContext, String confId,String pwd) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        if (sharedPreferences != null) {
            String passUrlRoot = sharedPreferences.getString("pass_url_root", "");
            String appId = sharedPreferences.getString("appId", "");
            String secretKey = sharedPreferences.getString("secretKey", "");
            String uid = sharedPreferences.getString("uid", "");
            String nickname = sharedPreferences.getString("nickName", "");
            String doMainStr = sharedPreferences.getString("do_main", "");
            String invite_url = sharedPreferences.getString("invite_url", "");
            log.E("ThirdApi..........reconnectJoinMeeting...重新加入会议...confid:" + this.confId + "   uid:" + uid + "  pass_url_root:" + passUrlRoot + "  doMain: " + doMainStr);
            // The stored pass_url_root was already prefixed with do_main when it was saved, so the
            // contains check in initSrpaasSDK leaves it as it is.
            initSrpaasSDK(passUrlRoot, appId, secretKey, doMainStr, invite_url, uid, nickname);
            StringUtil.writeToFile(TAG, "SRVideoActivity..重新加入会议...confId:" + this.confId + "  joinType:" + joinType);
            // The rejoin always uses join type 2, whatever type was recorded.
            this.joinMeet(mContext, nickname, confId, pwd,2);
        }

    }


    /**
     * 获取服务器地址的名称
     *
     * @return
     */
    public String getServerAdress() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        String serverName = sharedPreferences.getString("server_adress", "");
        log.E("ThirdApi..getServerAdress..getString...DO_MAIN:" + sharedPreferences.getString("do_main", "") + "  serverName: " + serverName);
        // Returns the stored address, or "" when the key is absent or empty.
        if (serverName != null && !serverName.equals("")) {

            return serverName;
        } else {

            return "";
        }
    }

    /**
     * 获取服务器地址的http
     *
     * @return
     */
    public String getServerHttp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        String requestHttp_https = sharedPreferences.getString("request_http_https", "");
        log.E("ThirdApi..getServerAdress..getString...DO_MAIN:" + sharedPreferences.getString("do_main", "") + "  requestHttp_https: " + requestHttp_https);
        if (requestHttp_https != null && !requestHttp_https.equals("")) {

            // The stored scheme is passed through StringUtil.getSplitHttp again before it is
            // returned.
            return StringUtil.getSplitHttp(requestHttp_https, "://");
        } else {

            return "";
        }
    }

    /**
     * 判断是否需要更新配置
     *
     * @return
     */
    public boolean isUpdateConfigure() {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        // Defaults to true, so an install that has never stored the flag is treated as needing
        // configuration.
        return sharedPreferences.getBoolean("IS_UPDATE_CONFIGURE", true);
    }

    /**
     * 设置服务器地址和http
     *
     * @param serverAdresss
     * @param requestHttp_https
     * @return serverAdress+http
     */
    public String setServerAdress(String serverAdresss, String requestHttp_https) {
        // Both values must be non-empty; otherwise nothing is saved and "" is returned.
        if (!StringUtil.isEmpty(serverAdresss) && !StringUtil.isEmpty(requestHttp_https)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
            String doMain = sharedPreferences.getString("do_main", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("server_adress", serverAdresss);
            requestHttp_https = StringUtil.getSplitHttp(requestHttp_https, "://");
            editor.putString("request_http_https", requestHttp_https);
            String doMainStr = requestHttp_https + "://" + serverAdresss;
            editor.putString("do_main", doMainStr);
            // Marks the configuration as set, so isUpdateConfigure returns false afterwards.
            editor.putBoolean("IS_UPDATE_CONFIGURE", false);

            editor.commit();
            log.E("setServerAdress..getString...DO_MAIN:" + sharedPreferences.getString("do_main", "") + "  serverAdress:" + serverAdresss);
            // The stored domain is read before the commit. The properties are reloaded only if
            // it differs from the new domain.
            if (doMain == null || !doMain.equals(doMainStr)) {
                VideoProperties.loadProperties(doMainStr);
            }

            return doMainStr;
        } else {

            return "";
        }
    }

    /**
     * 获取do_Main
     *
     * @return
     */
    public String getSharePreferDoMain(String doMnStr) {
        // A stored domain takes priority over the argument. The argument is returned only when
        // do_main is empty or missing.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        String doMainStr = sharedPreferences.getString("do_main", "");
        log.E("ThirdApi...getSharePreferDoMain...doMain:" + doMainStr + "  doMainStr:" + doMnStr);
        if (!StringUtil.isEmpty(doMainStr)) {
            doMnStr = doMainStr;
        }
        return doMnStr;
    }

    /**
     * Does nothing if mContext is null, which happens before getIntance has run. It writes the
     * credentials and then initialises ImMeetManage with the same prefixed URLs.
     */
    private void initSrpaasSDK(String passUrlRoot, String appId, String secretKey, String doMainStr, String invite_url, String uid, String nickname) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
            if (passUrlRoot == null || !passUrlRoot.contains(doMainStr)) {
                passUrlRoot = doMainStr + passUrlRoot;
            }
            if (invite_url == null || !invite_url.contains(doMainStr)) {
                invite_url = doMainStr + invite_url;
            }
            log.E("ThirdApi..initSrpaasSDK。。。pass_url_root: " + passUrlRoot + " invite_url: " + invite_url + " doMainStr: " + doMainStr+" isLinkJoin:"+isLinkJoin);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // isLinkJoin chooses the key set. Empty values are skipped in both branches, so they
            // never overwrite data stored earlier.
            if (isLinkJoin){
                if (!StringUtil.isEmpty(passUrlRoot)) {
                    editor.putString("third_pass_url_root", passUrlRoot);

                }
                if (!StringUtil.isEmpty(appId)) {
                    editor.putString("third_app_id", appId);
                }
                if (!StringUtil.isEmpty(secretKey)) {
                    editor.putString("third_secretKey", secretKey);
                }
                if (!StringUtil.isEmpty(doMainStr)) {
                    editor.putString("third_domain", doMainStr);
                }
                if (!StringUtil.isEmpty(uid)) {
                    editor.putString("third_uid", uid);
                }
                if (!StringUtil.isEmpty(nickname)) {
                    editor.putString("third_username", nickname);
                }
            }else {
                if (!StringUtil.isEmpty(passUrlRoot)) {
                    editor.putString("pass_url_root", passUrlRoot);

                }
                if (!StringUtil.isEmpty(appId)) {
                    editor.putString("appId", appId);
                }
                if (!StringUtil.isEmpty(secretKey)) {
                    editor.putString("secretKey", secretKey);
                }
                if (!StringUtil.isEmpty(doMainStr)) {
                    editor.putString("do_main", doMainStr);
                }
                if (!StringUtil.isEmpty(uid)) {
                    editor.putString("uid", uid);
                }
                if (!StringUtil.isEmpty(nickname)) {
                    editor.putString("nickName", nickname);
                }
            }

            // invite_url is stored under the same key for both kinds of join.
            if (!StringUtil.isEmpty(invite_url)) {
                editor.putString("invite_url", invite_url);
            }
            // commit() writes synchronously, so the values can be read back right away, as
            // initServerAddr does.
            editor.commit();
            log.E("ThirdApi..initSrpaasSDK..getString...DO_MAIN:" + sharedPreferences.getString("do_main", "") + " thirdDomain:" + sharedPreferences.getString("third_domain", ""));
            ImMeetManage.getInstance().init(mContext, passUrlRoot, appId, secretKey, doMainStr, invite_url);
        }
    }


    /**
     * 判断网络是否可用
     *
     * @return
     */
    private boolean isNetConnect() {
        // The result comes only from NetStateReceiver.isNetworkAvailable().
        log.E("ThirdApi..onNetworkDisConnected...isNetConnect..." + NetStateReceiver.isNetworkAvailable());
        if (!NetStateReceiver.isNetworkAvailable()) {
            if (listener != null) {
                ErrCode errCode = new ErrCode();
                errCode.setErrorCode(101);
                errCode.setErrorMsg("网络连接异常");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Receives notifications from the two observables registered in the constructor. The arg must
     * be the matching NotifyCmd type, or the cast throws.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ThirdEvent) {
            // For INIT_SDK_FAILER, the data must be an ErrCode.
            ThirdEvent.NotifyCmd notifyCmd = (ThirdEvent.NotifyCmd) arg;
            switch (notifyCmd.type) {
                case INIT_SDK_FAILER:
                    ErrCode errCode = (ErrCode) notifyCmd.data;
                    if (listener != null) {
                        listener.onJoinError(errCode.getErrorCode(), errCode.getErrorMsg());
                    }
                    break;
                case IS_RECONNECT_MEETING:
                    // Passes the static application context, so the rejoin does not depend on any
                    // caller's context.
                    isReconnectMeeting(mContext);
                    break;
            }
        } else if (o instanceof DataEvent) {
            DataEvent.NotifyCmd notifyCmd = (DataEvent.NotifyCmd) arg;
            switch (notifyCmd.type) {
                case MEETING_STATE:
                    // The data must be a non-null Integer. This cached state decides whether
                    // onBackMeeting, getParticipantInfoList and getMeetingInfo can act.
                    meetState = (Integer) notifyCmd.data;
                    break;
            }
        }
    }

    /**
     * 会议异常时记录重新加入会议的信息
     *
     * @param confSubject
     * @param conf_pwd
     * @param type
     */
    public void reconectJoinMeet(String confSubject, String conf_pwd, int type) {
        // An empty conference id is ignored and leaves any earlier pending rejoin in place.
        // Otherwise the new values replace the old ones.
        if (!StringUtil.isEmpty(confSubject)) {
            log.E("ThirdApi....会议异常重新加入会议...confSubject:" + confSubject + " joinType:" + type);
            StringUtil.writeToFile(TAG, "ThirdApi....会议异常重新加入会议...confSubject:" + confSubject + "  joinType:" + type);
            isReconnect = true;
            confPwd = conf_pwd;
            confId = confSubject;
            joinType = type;
        }
    }

    /**
     * 初始化登录服务器地址信息
     *
     * @param context
     * @param pass_url_root
     * @param appid
     * @param skey
     * @param doMain_str
     * @param invite_url
     */
    public void initServerAddr(Context context, String pass_url_root, String appid, String skey, String doMain_str, String invite_url) {
        // Stores server settings without user details before login.
        log.E("ThirdApi..initSrpaasSDK..初始化登录服务器地址...pass_url_root:" + pass_url_root + "  appId:" + appid + "  doMain:" + doMain_str + "  invite_url:" + invite_url);
        // isLinkJoin is cleared so that initSrpaasSDK writes the regular keys that
        // ReconnectJoinMeeting later reads.
        isLinkJoin = false;
        // setDoMain writes do_main only if the value changed; initSrpaasSDK then stores the same
        // domain again along with the other settings.
        setDoMain(doMain_str);
        // Empty uid and nickname are skipped by initSrpaasSDK, so a user's stored identity
        // survives this call.
        initSrpaasSDK(pass_url_root, appid, skey, doMain_str, invite_url, "", "");
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreferences", 4);
        // Reads back the prefixed root that initSrpaasSDK just committed, or the earlier stored
        // value if the argument was empty, and gives that to the SDK.
        String passUrlRoot = sharedPreferences.getString("pass_url_root", "");
        log.E("ThirdApi..initSrpaasSDK..初始化登录服务器地址...pass_url_root_:" + passUrlRoot);
        SRPaasSDK.getInstance().setPassUrl(passUrlRoot);
    }

    //获取用户昵称
    public String getNickname() {
        // A stored nickname is returned as is. Otherwise a name is generated once and saved, so
        // later calls return the same name.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        String nickName = sharedPreferences.getString("nickName", "");
        if (!StringUtil.isEmpty(nickName)) {
            return nickName;
        }
        // Math.random() * 10 truncated to an int gives 0 to 9, so the generated names are "sr0" to
        // "sr9".
        double num = Math.random() * 10;
        nickName = "sr" + (int) num;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nickName", nickName);
        editor.commit();
        return nickName;
    }

    //获取UID
    public String getUid() {
        // Same create-once pattern as getNickname: a random id is saved the first time and reused
        // after that.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
        String uid = sharedPreferences.getString("uid", "");
        if (!StringUtil.isEmpty(uid)) {
            return uid;
        }
        // The value is truncated to an int from 0 to 9999999, so the id has between one and seven
        // digits, without leading zeros.
        double num = Math.random() * 10000000;
        uid = String.valueOf((int) num);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("uid", uid);
        editor.commit();
        return uid;
    }

    //创建群组
    public void createGroup(String group_name) {

    }

    /**
     * 设置服务器请求 地址
     *
     * @param doMainStr
     */
    public void setDoMain(String doMainStr) {
        // Empty input is ignored. The value is written only when it differs from the stored one.
        if (!StringUtil.isEmpty(doMainStr)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("sharedPreferences", 4);
            String doMainStr_ = sharedPreferences.getString("do_main", "");
            if (StringUtil.isEmpty(doMainStr_) || !doMainStr_.equals(doMainStr)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("do_main", doMainStr);
                editor.commit();
            }
            // Logs the value stored before this call, not the new one.
            log.E("ThirdApi..设置当前服务器的地址....doMainStr:" + doMainStr_);
        }
    }

    /**
     * Server settings are stored first, so the SDK already has the pass URL when Login runs.
     */
    public void onLogin(Context mContext, String account, String pwd, String appid, String skey, String doMain_str, String pass_url_root, String invite_url) {
        initServerAddr(mContext, pass_url_root, appid, skey, doMain_str, invite_url);
        AuthServer authServer = SRPaasSDK.getInstance().getAuthServer();
        AuthInfo authInfo = new AuthInfo();
        authInfo.setAccount(account);
        authInfo.setPwd(pwd);
        authInfo.setAppid(appid);
        authInfo.setType("1");

        // Login runs on a new thread, so this method returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                authServer.Login(authInfo);
            }
        }).start();
    }

    /**
     * 回到会议界面
     */
    public boolean onBackMeeting() {
        // Opens the conference screen only while the last reported state is MEETING_ING; otherwise
        // it returns false and does nothing.
        if (meetState == Configure.MeetState.MEETING_ING) {
            Intent intent = new Intent(mContext, SRVideoActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context, not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 获取会议成员信息
     */
    public void getParticipantInfoList(OnGetParticipantInfoListener listener) {
        // The listener argument takes the place of the ThirdApiListener field in this method. When
        // no meeting is in progress, it receives error 1001 with a localised message.
        if (meetState != Configure.MeetState.MEETING_ING) {//当前没有会议
            if (listener != null)
                listener.onFailed(1001, mContext.getResources().getString(R.string.sr_not_meeting));
            return;
        }
        meetVideoModel = MeetVideoModelImpl.getInstance();
        List<MemberInfo> memberInfos = meetVideoModel.getMemberInfoList();
        // A null or empty member list is reported as onSuccess(null), not as an empty list.
        if (memberInfos != null && memberInfos.size() > 0) {
            List<Participant> participants = new ArrayList<>();
            int size = memberInfos.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memberInfo = memberInfos.get(i);
                // Null entries are skipped. Each remaining member is mapped with getSuid as uid
                // and getTername as nickname.
                if (memberInfo != null) {
                    Participant participant = new Participant();
                    participant.setUid(memberInfo.getSuid());
                    participant.setNikeName(memberInfo.getTername());
                    participants.add(participant);
                }
            }
            if (listener != null) {
                listener.onSuccess(participants);
            }
        } else {
            if (listener != null) {
                listener.onSuccess(null);
            }
        }

    }

    /**
     * 获取会议信息
     */
    public void getMeetingInfo(OnGetMeetingInfoListener listener) {
        if (meetState != Configure.MeetState.MEETING_ING) {//当前没有会议
            if (listener != null)
                listener.onFailed(1001, mContext.getResources().getString(R.string.sr_meetinginfo_error));
            return;
        }
        meetVideoModel = MeetVideoModelImpl.getInstance();
        // This local variable takes the place of the meetInfo field; the field is not changed. A
        // missing current meeting is reported as onSuccess(null).
        MeetingInfo meetInfo= meetVideoModel.getCurrentMeetInfo();
        if (meetInfo == null) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        // Builds a ConferenceInfo from the SDK's MeetingInfo: the subject becomes the conference
        // id, and the conference name becomes the subject.
        ConferenceInfo conferenceInfo = new ConferenceInfo();
        conferenceInfo.setConfId(meetInfo.getM_subject());
        conferenceInfo.setConfPwd(meetInfo.getConfPwd());
        conferenceInfo.setStartTime(meetInfo.getM_startTime());
        conferenceInfo.setEndTime(meetInfo.getM_endTime());
        conferenceInfo.setNikeName(meetInfo.getUserName());
        conferenceInfo.setConfSubject(meetInfo.getConfName());
        if (listener != null) {
            listener.onSuccess(conferenceInfo);
        }
    }
}
