/*
 * Signs the user in against AuthServlet in one of three ways: the typed username and password,
 * automatic login with the saved password when auto login is on, or a fingerprint check that sends
 * the saved session id instead of a password. Each path sends request code 0, and its response is
 * handled by doLogic, which on success stores the account, SR video credentials, app switches and
 * first session in shared preferences, connects RongIM and opens MainActivity. The server dialog
 * edits the server and port keys plus a numbered history kept in a separate preferences file.
 */
package com.gartevik.ihold_zxztc.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.HashMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 登录界面：用户名密码登录（与启动页 SplashActivity 相同的请求与保存），服务器地址设置
 */
public class LoginActivity extends BaseActivity {
    @BindView(id = R.id.et_username)
    private EditText username_EditText;
    @BindView(id = R.id.et_password)
    private EditText password_EditText;
    @BindView(id = R.id.tv_password, click = true)
    private TextView password_TextView;
    @BindView(id = R.id.cb_auto_login)
    private CheckBox autoLogin_CheckBox;
    @BindView(id = R.id.btn_login, click = true)
    private Button login_Button;
    @BindView(id = R.id.tv_server, click = true)
    private TextView server_TextView;

    /**
     * Holds the username of the attempt in flight; doLogic saves this value, not the field's
     * current text, on success.
     */
    private String username;
    /**
     * Password of the attempt in flight, saved encrypted by doLogic on success.
     */
    private String password;
    /**
     * Sent as strUdid; loaded from preferences in initDatas and created once in doLogin when
     * blank.
     */
    private String deviceCode;
    private boolean isPwdVisible = false;
    /**
     * Kept so onDestroy can cancel a pending fingerprint scan.
     */
    private CancellationSignal cancellationSignal;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        password_TextView.setTypeface(iconFont);
        password_TextView.setText(R.string.fontion_pwd_gone);
        // Starts masked, matching isPwdVisible false and the hidden-password glyph.
        password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Successful responses arrive here; doLogic acts only on request code 0.
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };
        deviceCode = GISharedPreUtil.getString(activity, "deviceCode");
        username_EditText.setText(GISharedPreUtil.getString(activity, "USER"));
        boolean isAutoLogin = GISharedPreUtil.getBoolean(activity, "AUTOLOGIN");
        autoLogin_CheckBox.setChecked(isAutoLogin);
        //自动登录：用保存的用户名和密码直接登录
        String savedPassword = GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(activity, "PWD"));
        // PWD is stored encrypted and decrypted just above. Auto login takes precedence: with
        // AUTOLOGIN on and a saved password the request goes out at once, and fingerprint is tried
        // only otherwise, on API 23 or later and only when it was enabled.
        if (isAutoLogin && GIStringUtil.isNotBlank(savedPassword)) {
            password_EditText.setText(savedPassword);
            username = username_EditText.getText().toString().trim();
            password = savedPassword;
            doLogin();
        } else if (GISharedPreUtil.getBoolean(activity, "isOpenFingerLogin") && GIStringUtil.isNotBlank(savedPassword)
                && Build.VERSION.SDK_INT >= 23) {
            fingerLogin(savedPassword);
        }
    }

    //指纹登录：指纹验证通过后用保存的用户和会话登录
    @TargetApi(23)
    private void fingerLogin(final String savedPassword) {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // No prompt when there is no sensor or no enrolled finger; the user then logs in by hand.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        showToast("请验证指纹登录");
        cancellationSignal = new CancellationSignal();
        // Called with no CryptoObject and no Handler, so the callbacks arrive on the main looper.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Username is read from the field as it is now; password is set to the saved one
                // so a success in doLogic stores the same value again.
                username = username_EditText.getText().toString().trim();
                password = savedPassword;
                textParamMap = new HashMap<String, String>();
                textParamMap.put("strUsername", GIAESOperator.getInstance().encrypt(username));
                // Sends the saved session id and isFingerprint in place of strPassword, unlike
                // doLogin.
                textParamMap.put("strSid", GISharedPreUtil.getString(activity, "strSid"));
                textParamMap.put("isFingerprint", "true");
                textParamMap.put("strUdid", deviceCode);
                textParamMap.put("strVersion", String.valueOf(GIPhoneUtils.getAppVersionCode(activity)));
                prgDialog.showLoadDialog();
                doRequestNormal("AuthServlet", LoginBean.class, 0);
            }

            @Override
            public void onAuthenticationFailed() {
                // Fires on each unrecognised finger while the scan keeps running.
                showToast("指纹验证失败，请重试");
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Stops a fingerprint scan still running when the screen closes, before the base teardown.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                GIUtil.closeSoftInput(activity);
                username = username_EditText.getText().toString().trim();
                // Trimmed, so leading or trailing spaces are never sent.
                password = password_EditText.getText().toString().trim();
                // Blank checks run before doLogin; auto login bypasses them and starts only when
                // the saved password is non-blank.
                if (GIStringUtil.isBlank(username)) {
                    showToast("请输入用户名！");
                } else if (GIStringUtil.isBlank(password)) {
                    showToast("请输入密码！");
                } else {
                    doLogin();
                }
                break;
            case R.id.tv_password:
                // Toggles masked and plain text, swapping the icon-font glyph to match.
                isPwdVisible = !isPwdVisible;
                password_TextView.setText(isPwdVisible ? R.string.fontion_pwd_visible : R.string.fontion_pwd_gone);
                password_EditText.setTransformationMethod(isPwdVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_server:
                showServerDialog();
                break;
        }
    }

    private void doLogin() {
        // READ_PHONE_STATE must be granted before a device id can be read; a denial ends the
        // attempt with a toast and no request.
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
            }

            @Override
            public void onGuarantee(String permission, int position) {
                textParamMap = new HashMap<String, String>();
                // The device id is created once and cached under deviceCode, so later logins reuse
                // it even if reading the serial would fail.
                if (GIStringUtil.isBlank(deviceCode)) {
                    deviceCode = GIPhoneUtils.getSerialNumber(activity);
                    GISharedPreUtil.setValue(activity, "deviceCode", deviceCode);
                }
                if (GIStringUtil.isBlank(deviceCode)) {
                    showToast("设备号获取失败，无法进行登录，请检查权限！");
                } else {
                    // If USER is saved as "user1" and the login is again as "user1", or as the
                    // saved mobile, the stored intUserRole is sent; any other user sends none and
                    // Checked is reset to false.
                    String loginUsername = GISharedPreUtil.getString(activity, "USER");
                    String strMobile = GISharedPreUtil.getString(activity, "strMobile");
                    //同一用户再次登录时沿用上次的角色
                    if (username.equals(loginUsername) || username.equals(strMobile)) {
                        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
                    } else {
                        GISharedPreUtil.setValue(activity, "Checked", false);
                    }
                    textParamMap.put("strUsername", GIAESOperator.getInstance().encrypt(username));
                    textParamMap.put("strPassword", GIAESOperator.getInstance().encrypt(password));
                    GISharedPreUtil.setValue(activity, "SUNCNSSO_TrustNo", "");
                    textParamMap.put("strUdid", deviceCode);
                    textParamMap.put("strVersion", String.valueOf(GIPhoneUtils.getAppVersionCode(activity)));
                    prgDialog.showLoadDialog();
                    // Request code 0 routes the response to the case 0 branch of doLogic.
                    doRequestNormal("AuthServlet", LoginBean.class, 0);
                }
            }
        });
    }

    private void doLogic(int requestCode, Object object) {
        String info = null;
        switch (requestCode) {
            case 0:
                // The dialog closes before parsing, so it does not stay up on a bad response.
                prgDialog.closePrgDialog();
                // Any exception while reading the bean, such as a null field or a wrong type, is
                // caught and shown as data_error.
                try {
                    LoginBean loginBean = (LoginBean) object;
                    // Success is the literal string "true"; anything else shows strError.
                    if (loginBean.getStrRlt().equals("true")) {
                        GISharedPreUtil.setValue(activity, "USER", username);
                        GISharedPreUtil.setValue(activity, "PWD", GIAESOperator.getInstance().encrypt(password));
                        // AUTOLOGIN is saved from the checkbox here, so ticking or unticking it
                        // takes effect only after a successful login.
                        GISharedPreUtil.setValue(activity, "AUTOLOGIN", autoLogin_CheckBox.isChecked());
                        // connect is started and not awaited; its callbacks are empty, so a RongIM
                        // failure does not stop the login.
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
                        String userName = loginBean.getStrName();
                        // Each value is stored under a key named after its field, and anything
                        // reading them must use the same keys.
                        GISharedPreUtil.setValue(activity, "strSRAppId", loginBean.getStrSRAppId());
                        GISharedPreUtil.setValue(activity, "strSRSecretKey", loginBean.getStrSRSecretKey());
                        GISharedPreUtil.setValue(activity, "strSRToken", loginBean.getStrSRToken());
                        GISharedPreUtil.setValue(activity, "strSRMAINURL", loginBean.getStrSRMAINURL());
                        GISharedPreUtil.setValue(activity, "strSRNickName", loginBean.getStrSRNickName());
                        GISharedPreUtil.setValue(activity, "strSRUserId", loginBean.getStrSRUserId());
                        GISharedPreUtil.setValue(activity, "strUserId", loginBean.getStrUserId());
                        GISharedPreUtil.setValue(activity, "strSid", loginBean.getStrSid());
                        GISharedPreUtil.setValue(activity, "strName", userName);
                        GISharedPreUtil.setValue(activity, "strMsg", loginBean.getStrMsg());
                        GISharedPreUtil.setValue(activity, "strPubUnitId", loginBean.getStrPubUnitId());
                        GISharedPreUtil.setValue(activity, "intUserRole", loginBean.getIntUserRole());
                        GISharedPreUtil.setValue(activity, "strUnitId", loginBean.getStrUnitId());
                        GISharedPreUtil.setValue(activity, "strMobile", loginBean.getStrMobile());
                        GISharedPreUtil.setValue(activity, "strWebUrl", loginBean.getStrWebUrl());
                        GISharedPreUtil.setValue(activity, "strSector", loginBean.getStrSector());
                        GISharedPreUtil.setValue(activity, "strFaction", loginBean.getStrFaction());
                        GISharedPreUtil.setValue(activity, "strDuty", loginBean.getStrDuty());
                        GISharedPreUtil.setValue(activity, "intContactRole", loginBean.getIntContactRole());
                        GISharedPreUtil.setValue(activity, "strLoginUserType", loginBean.getStrLoginUserType());
                        GISharedPreUtil.setValue(activity, "strPhotoUrl", GIStringUtil.nullToEmpty(loginBean.getStrPhotoUrl()));
                        GISharedPreUtil.setValue(activity, "intIdentity", loginBean.getIntIdentity());
                        GISharedPreUtil.setValue(activity, "isExistUserByCppccSession", loginBean.getIsExistUserByCppccSession());
                        //开关设置
                        LoginBean.AppConfig cppccAppConfig = loginBean.getCppccAppConfig();
                        // If the response has no config block, this line throws and the catch
                        // shows data_error, while the values saved above stay saved.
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
                        GISharedPreUtil.setValue(activity, "strUseMobileBook", cppccAppConfig.getStrUseMobileBook());
                        GISharedPreUtil.setValue(activity, "strUseMemberExam", cppccAppConfig.getStrUseMemberExam());
                        GISharedPreUtil.setValue(activity, "strSubmitFlow", cppccAppConfig.getStrSubmitFlow());
                        GISharedPreUtil.setValue(activity, "strUseYouMeng", cppccAppConfig.getStrUseYouMeng());
                        GISharedPreUtil.setValue(activity, "strUseSaoMQianD", cppccAppConfig.getStrUseSaoMQianD());
                        //添加友盟别名
                        if (GIStringUtil.isNotBlank(cppccAppConfig.getStrUseYouMeng()) && cppccAppConfig.getStrUseYouMeng().equals("0")) {
                            // The alias is added only when strUseYouMeng is exactly "0"; blank or
                            // any other value skips it.
                            mPushAgent.addAlias(username, "username", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    GILogUtil.log_i("addAliasisSuccess==" + isSuccess + "\nmessage==" + message);
                                }
                            });
                        }
                        ArrayList<LoginBean.SessionBean> objSession_list = loginBean.getObjCode_list();
                        // Only the first session is stored; an empty or missing list leaves the
                        // previous session keys as they were.
                        if (objSession_list != null && objSession_list.size() > 0) {
                            GISharedPreUtil.setValue(activity, "strSessionCode", objSession_list.get(0).getStrSessionCode());
                            GISharedPreUtil.setValue(activity, "strSessionName", objSession_list.get(0).getStrSessionName());
                            GISharedPreUtil.setValue(activity, "strSessionId", objSession_list.get(0).getStrSessionId());
                        }
                        info = "欢迎您，" + userName;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginBean", loginBean);
                        bundle.putString("deviceCode", deviceCode);
                        // The bundle carries loginBean and deviceCode to MainActivity.
                        skipActivity(activity, MainActivity.class, bundle);
                    } else {
                        info = loginBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    info = getString(R.string.data_error);
                }
                break;
        }
        // info stays null for request codes other than 0, so no toast is shown then.
        if (info != null)
            showToast(info);
    }

    /**
     * 服务器设置：填写或从历史记录中选择服务器地址和端口，保存后之后的请求发往新地址
     */
    private void showServerDialog() {
        // History lives here as serverName0/serverPort0, serverName1/serverPort1 and so on; the
        // loop stops at the first missing index, so the numbering must stay contiguous.
        final SharedPreferences preferences = getSharedPreferences("SERVER_SETTING", Context.MODE_PRIVATE);
        final ArrayList<String> servers = new ArrayList<String>();
        final ArrayList<String> ports = new ArrayList<String>();
        final ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; preferences.contains("serverName" + i); i++) {
            servers.add(preferences.getString("serverName" + i, ""));
            ports.add(preferences.getString("serverPort" + i, ""));
            // Each item reads "host : port", the same form used to spot duplicates when saving.
            items.add(servers.get(i) + " : " + ports.get(i));
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_server_setting, null);
        final EditText server_EditText = (EditText) view.findViewById(R.id.et_server);
        final EditText port_EditText = (EditText) view.findViewById(R.id.et_port);
        ListView server_ListView = (ListView) view.findViewById(R.id.lv_server);
        // Fields start with the server and port currently saved in the default preferences.
        server_EditText.setText(GISharedPreUtil.getString(activity, "server"));
        port_EditText.setText(GISharedPreUtil.getString(activity, "port"));
        server_ListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        server_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                server_EditText.setText(servers.get(position));
                port_EditText.setText(ports.get(position));
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("服务器设置")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String server = server_EditText.getText().toString().trim();
                        String port = port_EditText.getText().toString().trim();
                        // A blank server keeps the old settings, though the dialog still closes;
                        // the port may be blank.
                        if (GIStringUtil.isBlank(server)) {
                            showToast("请输入服务器地址！");
                            return;
                        }
                        // After both are saved, DOMAIN is recomputed from getDoMain below, so the
                        // next request uses the new address.
                        GISharedPreUtil.setValue(activity, "server", server);
                        GISharedPreUtil.setValue(activity, "port", port);
                        //新的地址记入历史记录
                        if (!items.contains(server + " : " + port)) {
                            // Appends at index servers.size(), the next free slot: with entries 0
                            // and 1 saved, a new pair goes to serverName2 and serverPort2.
                            preferences.edit().putString("serverName" + servers.size(), server)
                                    .putString("serverPort" + servers.size(), port).apply();
                        }
                        //获取链接地址
                        DOMAIN = getDoMain();
                        showToast("服务器设置成功");
                    }
                }).show();
    }
}
