/*
 * Decides at launch whether to log in automatically or send the user to the login screen, and
 * carries out that login. initDatas resets the server settings to defaults once per app version
 * name, then takes one of three routes. An SSO launch with credentials in the intent extras logs
 * in directly. An enabled gesture lock starts GestureVerifyActivity, whose RESULT_OK reply reloads
 * the saved credentials in onActivityResult. Otherwise a timer opens LoginActivity. doLogin checks
 * READ_PHONE_STATE, builds the AuthServlet parameters and sends request code 0, whose successful
 * reply reaches doLogic through the callback set in initDatas. doLogic stores the returned profile
 * and switches in shared preferences and opens MainActivity, while each failure path, including
 * doError, opens LoginActivity.
 */
package com.gartevik.ihold_zxztc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.android.volley.VolleyError;
import com.umeng.message.UTrack;
import com.zrc.widget.ZrcListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * APP启动界面
 */
public class SplashActivity extends BaseActivity {
    /**
     * Wait in milliseconds before redirectByTime opens the login screen; 1000 ms is one second.
     */
    private static final long DELAY_TIME = 1000;
    /**
     * Credentials used by doLogin. They are set only on the SSO path or after gesture
     * verification. doLogin replaces password with its encrypted form, which doLogic then saves
     * under PWD.
     */
    private String username;
    private String password;
    /**
     * Starts null and is filled from the device serial number once the phone-state permission is
     * granted in doLogin; a blank value stops the login.
     */
    private String deviceCode;
    /**
     * Trust number from the SSO extras; when it is non-blank it is sent in place of username and
     * password.
     */
    private String  SUNCNSSO_TrustNo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the startActivityForResult call for gesture verification. PWD is
        // stored encrypted, so it is decrypted here, and doLogin encrypts it again before sending.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            this.username = GISharedPreUtil.getString(activity, "USER");
            this.password = GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(activity, "PWD"));
            doLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every successful request reply is routed through doLogic, which switches on the request
        // code that was given to doRequestNormal.
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };
        // These locals shadow the fields; their values reach the fields only on the SSO path
        // below.
        String username = "";
        String password = "";

        boolean isFromSSO = false;
        Bundle bundle = getIntent().getExtras();
        // The isFromSSO flag is written in both branches, so a normal launch clears a true value
        // left by an earlier SSO launch.
        if (bundle != null) {
            isFromSSO = bundle.getBoolean("isFromSSO");
            username = bundle.getString("SUNCNSSO_USER");
            password = bundle.getString("SUNCNSSO_PWD");
            SUNCNSSO_TrustNo = bundle.getString("SUNCNSSO_TrustNo");
            GISharedPreUtil.setValue(activity, "isFromSSO", isFromSSO);
        } else {
            GISharedPreUtil.setValue(activity, "isFromSSO", isFromSSO);
        }
        String SERVER = GISharedPreUtil.getString(activity, "server");
        String PORT = GISharedPreUtil.getString(activity, "port");
        final String versionCode = GIPhoneUtils.getAppVersionName(activity);
        boolean isChecked = GISharedPreUtil.getBoolean(activity, versionCode);
        // The version name serves as a preference key marking whether defaults were applied for
        // this version. Example: the first launch of version 2.1 finds key "2.1" false, so server
        // and port are reset and the key is set true. Later launches skip this block unless server
        // or port becomes empty.
        if (GIStringUtil.isEmpty(SERVER) || GIStringUtil.isEmpty(PORT) || !isChecked) {
            GISharedPreUtil.setValue(activity, "server", activity.getResources().getString(R.string.default_server));
            GISharedPreUtil.setValue(activity, "port", activity.getResources().getString(R.string.default_port));
            GISharedPreUtil.setValue(activity, versionCode, true);
            SharedPreferences preferences = getSharedPreferences("SERVER_SETTING", Context.MODE_PRIVATE);
            Map<String, ?> predMap = preferences.getAll();
            // The saved server list is seeded with entry 0 only when it is empty, so entries the
            // user added survive a version change.
            if (predMap == null || predMap.size() == 0) {
                preferences.edit().putString("serverName0", activity.getResources().getString(R.string.default_server)).apply();
                preferences.edit().putString("serverPort0", activity.getResources().getString(R.string.default_port)).apply();
            }
            //获取链接地址
            DOMAIN = getDoMain();
        }
        if (isFromSSO) {
            this.username = username;
            this.password = password;
            doLogin();
        } else {
            // With the gesture lock switched on, login waits for GestureVerifyActivity; its
            // RESULT_OK reply continues in onActivityResult.
            boolean pwdFlag = GISharedPreUtil.getBoolean(activity, "pwdSwitch");
            if (pwdFlag) {
                //启动时不是从后台返回，手势验证通过后要回到这里登录
                GISharedPreUtil.setValue(activity, "isbackground", false);
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, GestureVerifyActivity.class);
                startActivityForResult(intent, 0);
            } else {
                // With neither SSO nor a gesture lock there is no automatic login, only a delayed
                // move to the login screen.
                redirectByTime();
            }
        }
    }

    /**
     * Nothing is sent until the READ_PHONE_STATE check calls back. onDeny and a blank device code
     * both open LoginActivity instead of sending a request.
     */
    private void doLogin() {
        HiPermission.create(activity).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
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
                GILogUtil.log_e("onDeny");
                showToast("设备号获取失败，无法进行登录，请检查权限！");
                skipActivity(activity, LoginActivity.class);
            }

            @Override
            public void onGuarantee(String permission, int position) {
                GILogUtil.log_e("onGuarantee");
                textParamMap = new HashMap<String, String>();
                // The serial number is read only while deviceCode is blank, and it is also saved
                // under the deviceCode preference.
                if (GIStringUtil.isBlank(deviceCode)) {
                    deviceCode = GIPhoneUtils.getSerialNumber(activity);
                    GISharedPreUtil.setValue(activity, "deviceCode", deviceCode);
                }
                if (GIStringUtil.isBlank(deviceCode)) {
                    showToast("设备号获取失败，无法进行登录，请检查权限！");
                    skipActivity(activity, LoginActivity.class);
                } else {
                    String loginUsername = GISharedPreUtil.getString(activity, "USER");
                    String strMobile = GISharedPreUtil.getString(activity, "strMobile");


                    // When the username matches the stored USER or strMobile from the last
                    // successful login, the saved intUserRole is sent with the request; for a
                    // different user the Checked flag is cleared instead.
                    if (loginUsername.equals(username) || (strMobile.equals(username))) {
                        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
                    } else {
                        GISharedPreUtil.setValue(activity, "Checked", false);
                    }
                    // The field itself is overwritten, so after this line password holds the
                    // encrypted text, and that is the form doLogic stores.
                    password = GIAESOperator.getInstance().encrypt(password);
                    // A trust number takes priority over credentials. The stored SUNCNSSO_TrustNo
                    // is updated either way, set to the number or cleared to an empty string.
                    if(GIStringUtil.isNotBlank(SUNCNSSO_TrustNo)){
                        textParamMap.put("strTrustNo", SUNCNSSO_TrustNo);
                        GISharedPreUtil.setValue(activity, "SUNCNSSO_TrustNo", SUNCNSSO_TrustNo);

                    }else {
                        textParamMap.put("strUsername", GIAESOperator.getInstance().encrypt(username));
                        textParamMap.put("strPassword", password);
                        GISharedPreUtil.setValue(activity, "SUNCNSSO_TrustNo", "");
                    }
                    textParamMap.put("strUdid", deviceCode);
                    textParamMap.put("strVersion", String.valueOf(GIPhoneUtils.getAppVersionCode(activity)));
                    // Request code 0 is the one doLogic handles, and LoginBean.class is given as
                    // the reply type to match the cast there.
                    doRequestNormal("AuthServlet", LoginBean.class, 0);
                }
            }
        });

    }

    /**
     * Only request code 0 is handled; for any other code info stays null and no toast is shown.
     * Each outcome of the login reply ends in one screen change and at most one toast.
     */
    private void doLogic(int requestCode, Object object) {
        String info = null;
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                // Any exception while reading the reply, such as a failed cast or a null field,
                // lands in the catch, which shows the generic data error and opens LoginActivity.
                try {
                    LoginBean loginBean = (LoginBean) object;
                    // Success is the exact string "true"; any other value shows the error text
                    // carried in the reply.
                    if (loginBean.getStrRlt().equals("true")) {
                        GISharedPreUtil.setValue(activity, "USER", username);
                        GISharedPreUtil.setValue(activity, "PWD", password);
                        // The connection is started without waiting for it; the move to
                        // MainActivity goes ahead whatever these callbacks report.
                        RongIM.connect(loginBean.getStrToken(), new RongIMClient.ConnectCallback() {

                            @Override
                            public void onTokenIncorrect() {
                            }

                            @Override
                            public void onSuccess(String userId) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        String userId = loginBean.getStrSid();
                        String userName = loginBean.getStrName();
                        GISharedPreUtil.setValue(activity, "strSRAppId", loginBean.getStrSRAppId());
                        GISharedPreUtil.setValue(activity, "strSRSecretKey", loginBean.getStrSRSecretKey());
                        GISharedPreUtil.setValue(activity, "strSRToken", loginBean.getStrSRToken());
                        GISharedPreUtil.setValue(activity, "strSRMAINURL", loginBean.getStrSRMAINURL());
                        GISharedPreUtil.setValue(activity, "strSRNickName", loginBean.getStrSRNickName());
                        GISharedPreUtil.setValue(activity, "strSRUserId", loginBean.getStrSRUserId());
                        GISharedPreUtil.setValue(activity, "strUserId", loginBean.getStrUserId());
                        GISharedPreUtil.setValue(activity, "strSid", userId);
                        GISharedPreUtil.setValue(activity, "strName", userName);
                        GISharedPreUtil.setValue(activity, "strMsg", loginBean.getStrMsg());
                        GISharedPreUtil.setValue(activity, "strPubUnitId", loginBean.getStrPubUnitId());
                        GISharedPreUtil.setValue(activity, "intUserRole", loginBean.getIntUserRole());
                        GISharedPreUtil.setValue(activity, "strUnitId", loginBean.getStrUnitId());
                        GISharedPreUtil.setValue(activity, "strMobile", loginBean.getStrMobile());
                        GISharedPreUtil.setValue(activity, "strWebUrl", loginBean.getStrWebUrl());
                        GISharedPreUtil.setValue(activity, "strMobile", loginBean.getStrMobile());
                        GISharedPreUtil.setValue(activity, "strSector", loginBean.getStrSector());
                        GISharedPreUtil.setValue(activity, "strFaction", loginBean.getStrFaction());
                        GISharedPreUtil.setValue(activity, "strDuty", loginBean.getStrDuty());
                        GISharedPreUtil.setValue(activity, "intContactRole", loginBean.getIntContactRole());
                        GISharedPreUtil.setValue(activity, "strLoginUserType", loginBean.getStrLoginUserType());
                        // A blank photo URL is stored as an empty string, so a value from an
                        // earlier login does not remain.
                        if (GIStringUtil.isNotBlank(loginBean.getStrPhotoUrl())) {
                            GISharedPreUtil.setValue(activity, "strPhotoUrl", loginBean.getStrPhotoUrl());
                        } else {
                            GISharedPreUtil.setValue(activity, "strPhotoUrl", "");
                        }
                        GISharedPreUtil.setValue(activity, "intIdentity", loginBean.getIntIdentity());
                        //开关设置
                        LoginBean.AppConfig cppccAppConfig = loginBean.getCppccAppConfig();
                        GISharedPreUtil.setValue(activity, "strContentType", cppccAppConfig.getStrContentType());
                        GISharedPreUtil.setValue(activity, "strContentTitle1", cppccAppConfig.getStrContentTitle1());
                        GISharedPreUtil.setValue(activity, "strContentTitle2", cppccAppConfig.getStrContentTitle2());
                        GISharedPreUtil.setValue(activity, "strFlowType", cppccAppConfig.getStrFlowType());
                        GISharedPreUtil.setValue(activity, "strUseCaseNo", cppccAppConfig.getStrUseCaseNo());
                        GISharedPreUtil.setValue(activity, "strUseCbdw", cppccAppConfig.getStrUseCbdw());
                        GISharedPreUtil.setValue(activity, "strUseCbxt", cppccAppConfig.getStrUseCbxt());
                        GISharedPreUtil.setValue(activity, "strUseCbdwBack", cppccAppConfig.getStrUseCbdwBack());
                        GISharedPreUtil.setValue(activity, "strShowDygc", cppccAppConfig.getStrShowDygc());
                        GISharedPreUtil.setValue(activity, "strShowXsfs", cppccAppConfig.getStrShowXsfs());
                        GISharedPreUtil.setValue(activity, "strShowTjcbdw", cppccAppConfig.getStrShowTjcbdw());
                        GISharedPreUtil.setValue(activity, "strFlowShowCbdwPre", cppccAppConfig.getStrFlowShowCbdwPre());
                        GISharedPreUtil.setValue(activity, "strFlowCaseDistType", cppccAppConfig.getStrFlowCaseDistType());
                        GISharedPreUtil.setValue(activity, "strUseInfoDist", cppccAppConfig.getStrUseInfoDist());
                        GISharedPreUtil.setValue(activity, "strUseVideo", cppccAppConfig.getStrUseVideo());
                        GISharedPreUtil.setValue(activity, "isExistUserByCppccSession", loginBean.getIsExistUserByCppccSession());
                        GISharedPreUtil.setValue(activity, "strUseMobileBook", cppccAppConfig.getStrUseMobileBook());
                        GISharedPreUtil.setValue(activity, "strUseMemberExam", cppccAppConfig.getStrUseMemberExam());
                        GISharedPreUtil.setValue(activity, "strSubmitFlow", cppccAppConfig.getStrSubmitFlow());
                        GISharedPreUtil.setValue(activity, "strUseYouMeng", cppccAppConfig.getStrUseYouMeng());
                        //添加友盟别名
                        if (GIStringUtil.isNotBlank(cppccAppConfig.getStrUseYouMeng()) && cppccAppConfig.getStrUseYouMeng().equals("0")) {
                            mPushAgent.addAlias(username, "username", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    GILogUtil.log_i("addAliasisSuccess==" + isSuccess + "\nmessage==" + message);
                                }
                            });
                        }
                        GISharedPreUtil.setValue(activity, "strUseSaoMQianD", cppccAppConfig.getStrUseSaoMQianD());
                        ArrayList<LoginBean.SessionBean> objSession_list = loginBean.getObjCode_list();
                        // Only the first session entry is saved. With a null or empty list, the
                        // previously stored session keys are left unchanged.
                        if (objSession_list != null && objSession_list.size() > 0) {
                            GISharedPreUtil.setValue(activity, "strSessionCode",
                                    objSession_list.get(0).getStrSessionCode());
                            GISharedPreUtil.setValue(activity, "strSessionName",
                                    objSession_list.get(0).getStrSessionName());
                            GISharedPreUtil.setValue(activity, "strSessionId",
                                    objSession_list.get(0).getStrSessionId());
                        }
                        info = "欢迎您，" + userName;
                        // MainActivity receives the whole LoginBean and the device code in its
                        // extras.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginBean", loginBean);
                        bundle.putString("deviceCode", deviceCode);
                        skipActivity(activity, MainActivity.class, bundle);
                    } else {
                        info = loginBean.getStrError();
                        skipActivity(activity, LoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    info = getString(R.string.data_error);
                    skipActivity(activity, LoginActivity.class);
                }
                break;
        }
        if (info != null)
            showToast(info);
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // The header colour resource is stored under prgColor on every resume.
        GISharedPreUtil.setValue(this, "prgColor", getResources().getColor(R.color.view_head_bg));
    }

    /**
     * 自动登录的请求失败时转到登录页（启动页没有界面）
     */
    @Override
    public void doError(VolleyError volleyError, ZrcListView listView) {
        // The base error handling runs first, and LoginActivity is opened afterwards.
        super.doError(volleyError, listView);
        skipActivity(activity, LoginActivity.class);
    }

    /**
     * <延时跳转页面>
     */
    private void redirectByTime() {
        // The no-argument Handler binds to the calling thread's looper, so the runnable runs there
        // after DELAY_TIME. finish then removes the splash screen so Back does not return to it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, DELAY_TIME);
    }
}
