/*
 * Shows a splash video and then either waits three seconds and opens the login screen, or, when
 * started with single sign-on extras, logs in at once and opens the main screen. initDatas starts
 * the video, keeps the saved server settings current, and chooses between these paths. The SSO
 * path asks for the phone-state permission in doLogin, builds textParamMap, and sends request code
 * 0. doLogic receives that reply through requestCallBack, stores the returned profile and
 * configuration in shared preferences, and moves on. On any failure, doLogic shows a toast and
 * falls back to the same timed redirect to login.
 */
package com.gartevik.ihold_zxztc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.widget.CustomVideoView;
import com.umeng.message.UTrack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 用途：启动视频页面
 */

public class VideoSplashActivity extends BaseActivity {

    /**
     * Trust number passed in by SSO; when not blank it replaces the username and password in the
     * login request.
     */
    private String SUNCNSSO_TrustNo;
    /**
     * Cached device serial; it starts null, so the first doLogin always reads it from the phone.
     */
    private String deviceCode;
    /**
     * Holds the plain SSO password until doLogin overwrites it with the encrypted form on the
     * credential path.
     */
    private String password;
    private String username;
    private CustomVideoView vv;

    @Override
    public void setRootView() {
        // The video view is built in code and used as the whole content view, so no layout
        // resource is involved.
        vv = new CustomVideoView(this);
        setContentView(vv);
    }

    @Override
    public void initDatas() {
        // Plays the bundled raw splash clip through an android.resource URI made from the package
        // name and resource id.
        vv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        vv.start();

        // Every network reply for this activity is routed to doLogic with its request code;
        // doLogin sends code 0.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        /*单点登陆时使用*/
        String new_username = "";
        String new_password = "";
        boolean isFromSSO = false;
        Bundle extras = getIntent().getExtras();
        // Extras can be present without the SSO keys: getBoolean then gives false and getString
        // gives null, so username may be null later.
        if (extras != null) {
            isFromSSO = extras.getBoolean("isFromSSO");
            new_username = extras.getString("SUNCNSSO_USER");
            new_password = extras.getString("SUNCNSSO_PWD");
            SUNCNSSO_TrustNo = extras.getString("SUNCNSSO_TrustNo");

            // The flag is written on every launch, and reset to false when there are no extras, so
            // a true value from an earlier SSO launch does not carry over.
            GISharedPreUtil.setValue(activity, "isFromSSO", isFromSSO);
        } else {
            GISharedPreUtil.setValue(activity, "isFromSSO", false);
        }

        String server = GISharedPreUtil.getString(activity, "server");
        String port = GISharedPreUtil.getString(activity, "port");
        String versionCode = GIPhoneUtils.getAppVersionName(activity);
        boolean isClearDataByVersionCode = GISharedPreUtil.getBoolean(activity, versionCode);
        // Defaults are restored when server or port is empty, or when the flag stored under the
        // current version name is not true; that key is set right after, so later launches of the
        // same version skip this unless server or port is cleared.
        if (GIStringUtil.isEmpty(server) || GIStringUtil.isEmpty(port) || !isClearDataByVersionCode) {
            GISharedPreUtil.setValue(activity, "server", activity.getResources().getString(
                    R.string.default_server));
            GISharedPreUtil.setValue(activity, "port", activity.getResources().getString(
                    R.string.default_port));
            GISharedPreUtil.setValue(activity, versionCode, true);

            SharedPreferences spSet = getSharedPreferences("SERVER_SETTING", Context.MODE_PRIVATE);
            Map<String, ?> hisServer = spSet.getAll();
            // The saved server history is seeded with entry index 0 only when it is empty, so
            // existing entries are kept.
            if (hisServer == null || hisServer.size() == 0) {
                spSet.edit().putString("serverName" + 0, activity.getResources().getString(
                        R.string.default_server)).apply();
                spSet.edit().putString("serverPort" + 0, activity.getResources().getString(
                        R.string.default_port)).apply();
            }
            // DOMAIN is refreshed only in this branch, after the default server and port have been
            // written.
            DOMAIN = getDoMain();
        }
        // SSO launches log in immediately; all others go to the login screen after DELAY_TIME.
        if (isFromSSO) {
            username = new_username;
            password = new_password;
            doLogin();
        } else {
            //进程延迟指定时间进行跳转页面
            redirectByTime();
        }
        // The base initDatas runs last, after the callback and the chosen path are set up.
        super.initDatas();
    }

    /**
     * 进程延迟指定时间后跳转到登陆页面，并关闭当前页面
     */
    private void redirectByTime() {
        // The Handler is created on the thread running initDatas and posts after 3000 ms; finish()
        // removes the splash so Back does not return to it. doLogic reuses this method after a
        // failed login.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(VideoSplashActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, DELAY_TIME);
    }


    //欢迎页显示时间为3秒
    private static final long DELAY_TIME = 3 * 1000;

    /**
     * The device serial is read only after READ_PHONE_STATE is granted, so the whole request is
     * built inside onGuarantee.
     */
    private void doLogin() {
        HiPermission.create(activity)
                .checkSinglePermission(
                        Manifest.permission.READ_PHONE_STATE,
                        new PermissionCallback() {
                            @Override
                            public void onGuarantee(String permission, int position) {
                                GILogUtil.log_e("onGuarantee");
                                // A new map is created on each grant so no parameters remain from
                                // an earlier attempt.
                                textParamMap = new HashMap<String, String>();
                                if (GIStringUtil.isBlank(deviceCode)) {
                                    deviceCode = GIPhoneUtils.getSerialNumber(activity);
                                    GISharedPreUtil.setValue(activity, "deviceCode", deviceCode);
                                }
                                // If the serial still cannot be read, a toast is shown and no
                                // request is sent.
                                if (GIStringUtil.isBlank(deviceCode)) {
                                    showToast("\u8bbe\u5907\u53f7\u83b7\u53d6\u5931\u8d25\uff0c\u65e0\u6cd5\u8fdb\u884c\u767b\u5f55\uff0c\u8bf7\u68c0\u67e5\u6743\u9650\uff01");
                                } else {
                                    // The stored role is sent only when username matches the saved
                                    // USER or strMobile. For example, with USER saved as "u1" and
                                    // SSO username "u1", intUserRole is added; a null or different
                                    // username resets Checked to false instead.
                                    if (username == null || (!username.equals(GISharedPreUtil.getString(activity, "USER")) && !username.equals(GISharedPreUtil.getString(activity, "strMobile")))) {//判断当前用户是否已经验证过
                                        GISharedPreUtil.setValue(activity, "Checked", false);
                                    } else {
                                        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
                                    }

                                    // With a trust number, no credentials are sent; the number is
                                    // saved, and it is cleared to "" on the credential path.
                                    if (GIStringUtil.isNotBlank(SUNCNSSO_TrustNo)) { // strTrustNo != null 通过集成的SSO登录的方式进入时
                                        textParamMap.put("strTrustNo", SUNCNSSO_TrustNo);
                                        GISharedPreUtil.setValue(activity, "SUNCNSSO_TrustNo", SUNCNSSO_TrustNo);
                                    } else {
                                        textParamMap.put("strUsername", GIAESOperator.getInstance().encrypt(username));
                                        // The password field keeps the encrypted value, and that
                                        // is what doLogic later saves as PWD.
                                        password = GIAESOperator.getInstance().encrypt(password);
                                        textParamMap.put("strPassword", password);
                                        GISharedPreUtil.setValue(activity, "SUNCNSSO_TrustNo", "");
                                    }
                                    textParamMap.put("strUdid", deviceCode);
                                    // strVersion carries the numeric version code, while the reset
                                    // check in initDatas keys on the version name.
                                    textParamMap.put("strVersion", String.valueOf(GIPhoneUtils.getAppVersionCode(activity)));

                                    // Request code 0 is the tag that doLogic handles.
                                    doRequestNormal("AuthServlet", LoginBean.class, 0);
                                }
                            }

                            @Override
                            public void onClose() {
                                GILogUtil.log_e("onClose");
                            }

                            @Override
                            public void onFinish() {
                                GILogUtil.log_e("onFinish");
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                // A denied permission is only logged.
                                GILogUtil.log_e("onDeny");
                            }
                        });

    }

    /**
     * Only tag 0 is handled; any other tag leaves toastMsg null, so nothing happens.
     */
    private void doLogic(int tag, Object result) {
        String toastMsg = null;
        if (tag == 0) {
            try {
                final LoginBean loginBean = (LoginBean) result;
                // Success requires strRlt to be exactly "true". A null strRlt, a null app config,
                // or any other exception falls into the catch, which shows data_error and
                // redirects to login, even if some values were already saved.
                if (loginBean.getStrRlt().equals("true")) {//登录成功
                    // Registers the username as a push alias of type "username"; the result is
                    // only logged.
                    mPushAgent.addAlias(username, "username", new UTrack.ICallBack() {//给用户设置别名
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            GILogUtil.log_i("addAliasisSuccess==" + isSuccess + "\nmessage==" + message);
                        }
                    });
                    GISharedPreUtil.setValue(activity, "USER", username);
                    // On the trust-number path, password was never encrypted, so PWD holds the raw
                    // SSO value.
                    GISharedPreUtil.setValue(activity, "PWD", password);

                    RongIM.connect(loginBean.getStrToken(), new RongIMClient.ConnectCallback() {//融云RongIM_token_Start

                        @Override
                        public void onTokenIncorrect() {
                        }

                        @Override
                        public void onSuccess(String userid) {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                    final String sid = loginBean.getStrSid();
                    final String name = loginBean.getStrName();
                    GISharedPreUtil.setValue(activity, "strSRAppId", loginBean.getStrSRAppId());
                    GISharedPreUtil.setValue(activity, "strSRSecretKey", loginBean.getStrSRSecretKey());
                    GISharedPreUtil.setValue(activity, "strSRToken", loginBean.getStrSRToken());
                    GISharedPreUtil.setValue(activity, "strSRMAINURL", loginBean.getStrSRMAINURL());
                    GISharedPreUtil.setValue(activity, "strSRNickName", loginBean.getStrSRNickName());
                    GISharedPreUtil.setValue(activity, "strSRUserId", loginBean.getStrSRUserId());

                    GISharedPreUtil.setValue(activity, "strUserId", loginBean.getStrUserId());
                    GISharedPreUtil.setValue(activity, "strSid", sid);
                    GISharedPreUtil.setValue(activity, "strName", name);
                    GISharedPreUtil.setValue(activity, "strMsg", loginBean.getStrMsg());
                    GISharedPreUtil.setValue(activity, "strPubUnitId", loginBean.getStrPubUnitId());
                    // The role saved here is what doLogin sends as intUserRole on the next login
                    // by the same user.
                    GISharedPreUtil.setValue(activity, "intUserRole", loginBean.getIntUserRole());

                    GISharedPreUtil.setValue(activity, "strUnitId", loginBean.getStrUnitId());
                    GISharedPreUtil.setValue(activity, "strMobile", loginBean.getStrMobile());
                    GISharedPreUtil.setValue(activity, "strWebUrl", loginBean.getStrWebUrl());
                    GISharedPreUtil.setValue(activity, "strMobile", loginBean.getStrMobile());
                    GISharedPreUtil.setValue(activity, "strSector", loginBean.getStrSector());
                    GISharedPreUtil.setValue(activity, "strDuty", loginBean.getStrDuty());
                    GISharedPreUtil.setValue(activity, "intContactRole", loginBean.getIntContactRole());
                    // A blank photo URL is stored as "" so an earlier user's photo is not kept.
                    if (GIStringUtil.isNotBlank(loginBean.getStrPhotoUrl())) {
                        GISharedPreUtil.setValue(activity, "strPhotoUrl", loginBean.getStrPhotoUrl());
                    } else {
                        GISharedPreUtil.setValue(activity, "strPhotoUrl", "");
                    }
                    GISharedPreUtil.setValue(activity, "intIdentity", loginBean.getIntIdentity());

                    LoginBean.AppConfig appConfig = loginBean.getCppccAppConfig();
                    GISharedPreUtil.setValue(activity, "strContentType", appConfig.getStrContentType());//登陆成功，保存参数
                    GISharedPreUtil.setValue(activity, "strContentTitle1", appConfig.getStrContentTitle1());
                    GISharedPreUtil.setValue(activity, "strContentTitle2", appConfig.getStrContentTitle2());
                    GISharedPreUtil.setValue(activity, "strFlowType", appConfig.getStrFlowType());
                    GISharedPreUtil.setValue(activity, "strUseCaseNo", appConfig.getStrUseCaseNo());
                    GISharedPreUtil.setValue(activity, "strUseCbdw", appConfig.getStrUseCbdw());
                    GISharedPreUtil.setValue(activity, "strUseCbxt", appConfig.getStrUseCbxt());
                    GISharedPreUtil.setValue(activity, "strShowDygc", appConfig.getStrShowDygc());
                    GISharedPreUtil.setValue(activity, "strShowXsfs", appConfig.getStrShowXsfs());
                    GISharedPreUtil.setValue(activity, "strShowTjcbdw", appConfig.getStrShowTjcbdw());
                    GISharedPreUtil.setValue(activity, "strFlowShowCbdwPre", appConfig.getStrFlowShowCbdwPre());
                    GISharedPreUtil.setValue(activity, "strFlowCaseDistType", appConfig.getStrFlowCaseDistType());
                    GISharedPreUtil.setValue(activity, "strUseInfoDist", appConfig.getStrUseInfoDist());
                    GISharedPreUtil.setValue(activity, "strUseVideo", appConfig.getStrUseVideo());
                    GISharedPreUtil.setValue(activity, "isExistUserByCppccSession", loginBean.getIsExistUserByCppccSession());
                    GISharedPreUtil.setValue(activity, "strUseMobileBook", appConfig.getStrUseMobileBook());
                    GISharedPreUtil.setValue(activity, "strUseMemberExam", appConfig.getStrUseMemberExam());
                    GISharedPreUtil.setValue(activity, "strSubmitFlow", appConfig.getStrSubmitFlow());


                    ArrayList<LoginBean.SessionBean> objCode_list = loginBean.getObjCode_list();
                    // Only the first session is stored; a null or empty list leaves any previously
                    // saved session values unchanged.
                    if (objCode_list != null && !objCode_list.isEmpty()) {
                        GISharedPreUtil.setValue(activity, "strSessionCode", objCode_list.get(0).getStrSessionCode());
                        GISharedPreUtil.setValue(activity, "strSessionName", objCode_list.get(0).getStrSessionName());
                        GISharedPreUtil.setValue(activity, "strSessionId", objCode_list.get(0).getStrSessionId());
                    }
                    // The whole LoginBean and the device code go to the main screen in a bundle,
                    // so LoginBean must be Serializable.
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("loginBean", loginBean);
                    bundle.putString("deviceCode", deviceCode);
                    // The main screen opens after a one-second delay, followed by a greeting toast
                    // that ends with the returned name.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            skipActivity(activity, MainActivity.class, bundle);
                            showToast("\u6b22\u8fce\u60a8\uff0c" + name);
                        }
                    }, 1000);
                } else {
                    toastMsg = loginBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                toastMsg = getString(R.string.data_error);
            }
        }
        // On failure the message is shown and the login screen opens after DELAY_TIME. If the
        // server's error text is null, neither happens.
        if (toastMsg != null) {
            showToast(toastMsg);
            redirectByTime();
        }
    }

}
