/*
 * Builds the "my" tab from values cached in shared preferences and routes each row through
 * onClick. A row either opens another screen, flips a preference, or starts a request. Update
 * checks (codes 0 and 1) and web-address lookups (codes 2 and 3) all return to doLogic through
 * requestCallBack. onResume re-reads the gesture, fingerprint and push switches, so changes made
 * on other screens appear on return. showRole runs at start, on the menu_change broadcast and
 * after the reminder toggle. Logging out clears the stored password and unlock settings before
 * opening the login screen.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.utils.GIExitUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.GestureEditActivity;
import com.gartevik.ihold_zxztc.activity.GestureVerifyActivity;
import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.bean.AutoUpdateBean;
import com.gartevik.ihold_zxztc.bean.UrlConstantsBean;
import com.gartevik.ihold_zxztc.databinding.ActivityMyBinding;
import com.gartevik.ihold_zxztc.interfaces.Presenter;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.DefineUtil;
import com.gartevik.ihold_zxztc.util.Utils;
import com.umeng.message.IUmengCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 我的：个人信息、履职信息、修改密码、意见反馈、消息推送、指纹登录、手势密码、清除缓存、关于、数据大厅、
 * 领导桌面、检查更新、角色切换、退出登录
 */
public class MyActivity extends BaseActivity implements Presenter {
    /**
     * Set in setRootView; every view on this screen is reached through it.
     */
    private ActivityMyBinding binding;
    /**
     * Cached by showRole; it selects the opposite role to broadcast and is passed to the base-info
     * screen.
     */
    private int intUserRole;
    /**
     * Kept so downloadApk can read the URL and version name after the user confirms.
     */
    private AutoUpdateBean updateBean;//服务器上的最新版本

    @Override
    public void setRootView() {
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_my);
        binding.setPresenter(this);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int sign, Object result) {
                doLogic(sign, result);
            }
        };
        binding.tvName.setText(GISharedPreUtil.getString(activity, "strName"));
        String strMsg = GISharedPreUtil.getString(activity, "strMsg");
        if (GIStringUtil.isBlank(strMsg)) {
            // The fallback joins sector and faction with a space, and the trim drops that space
            // when one part is empty: an empty sector with faction X shows "X".
            strMsg = GISharedPreUtil.getString(activity, "strSector") + " " + GISharedPreUtil.getString(activity, "strFaction");
        }
        binding.tvMsg.setText(strMsg.trim());
        getPhoto(GISharedPreUtil.getString(activity, "strPhotoUrl"), binding.ivPersonHead);
        //有多个身份时可以切换角色
        int visibility = GISharedPreUtil.getInt(activity, "intIdentity") > 1 ? View.VISIBLE : View.GONE;
        // Both the switch-role row and the reminder row depend on having more than one identity.
        binding.llChangeRole.setVisibility(visibility);
        binding.llSwitch.setVisibility(visibility);
        //使用友盟推送时才能开关推送
        binding.llMessage.setVisibility("0".equals(strUseYouMeng) ? View.VISIBLE : View.GONE);
        //设备有指纹识别时才能开启指纹登录
        binding.llFinger.setVisibility(hasFingerprintHardware() ? View.VISIBLE : View.GONE);
        // The new-version marker next to this label is set by the silent check below.
        binding.tvVersionName.setText("V" + GIPhoneUtils.getAppVersionName(activity));
        showRole();
        showCacheSize();
        // Code 0 only updates the new-version marker and never shows a dialog or error.
        getVersion(0);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        binding.btnLoginout.setOnClickListener(this);
        binding.switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the toggled state; setPush flips it back if the push
                // service call fails.
                setPush(binding.switchCompat.isChecked());
            }
        });
        binding.switchFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.switchFinger.isChecked()) {
                    //先验证登录密码，再验证指纹
                    binding.switchFinger.setChecked(false);
                    // The switch is unchecked at once and shows on only after onResume reads
                    // isOpenFingerLogin back as true.
                    showActivity(activity, CheckPwdActivity.class, 1);
                } else {
                    // Turning fingerprint login off needs no verification.
                    GISharedPreUtil.setValue(activity, "isOpenFingerLogin", false);
                }
            }
        });
    }

    @Override
    public void registerBroadcast() {
        //首页切换角色成功后刷新
        registerReceiver(roleReceiver, new IntentFilter("com.gartevik.ihold_zxztc.menu_change"));
    }

    @Override
    public void unRegisterBroadcast() {
        unregisterReceiver(roleReceiver);
    }

    /**
     * Re-reads the role from preferences, since the broadcast carries nothing that is used here.
     */
    private BroadcastReceiver roleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRole();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //设置或关闭手势密码、开启指纹登录后返回时刷新开关
        binding.switchPwd.setChecked(GISharedPreUtil.getBoolean(activity, "pwdSwitch"));
        // isClosePush is stored inverted, so the push switch shows the negation of the flag.
        binding.switchFinger.setChecked(GISharedPreUtil.getBoolean(activity, "isOpenFingerLogin"));
        binding.switchCompat.setChecked(!GISharedPreUtil.getBoolean(activity, "isClosePush"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Created for every click but filled only by the cases that open detail screens.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_change_role://切换角色，首页收到广播后重新登录
                Intent intent = new Intent("com.gartevik.ihold_zxztc.role_change");
                // Asks for the opposite role: 0 becomes 1, and any other value becomes 0.
                intent.putExtra("intUserRole", intUserRole == 0 ? 1 : 0);
                sendBroadcast(intent);
                break;
            case R.id.ll_duty_info:
                bundle.putString("strUserId", GISharedPreUtil.getString(activity, "strUserId"));
                showActivity(activity, MemberDetaillActivity.class, bundle);
                break;
            case R.id.ll_info:
                bundle.putString("strUserId", GISharedPreUtil.getString(activity, "strUserId"));
                bundle.putInt("intUserRole", intUserRole);
                showActivity(activity, MemberBaseInfoActivity.class, bundle);
                break;
            case R.id.ll_change_pwd:
                showActivity(activity, ChangePwdActivity.class);
                break;
            case R.id.ll_feedback:
                showActivity(activity, FeedBackActivity.class);
                break;
            case R.id.ll_pwd:
                // When a gesture lock is on, it must be verified before it can be turned off (code
                // 2); otherwise a new one is drawn (code 3). The results show up through onResume.
                if (GISharedPreUtil.getBoolean(activity, "pwdSwitch")) {
                    //验证手势密码后关闭
                    bundle.putBoolean("isShowBack", true);
                    showActivity(activity, GestureVerifyActivity.class, bundle, 2);
                } else {
                    showActivity(activity, GestureEditActivity.class, 3);
                }
                break;
            case R.id.ll_clear_cache:
                showDialog("确定清除缓存吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Both the internal and external cache directories are emptied, but the
                        // directories themselves remain.
                        deleteFiles(getCacheDir());
                        deleteFiles(getExternalCacheDir());
                        // Recomputed after deleting, so files that could not be removed still
                        // count.
                        showCacheSize();
                        showToast("缓存已清除");
                    }
                });
                break;
            case R.id.ll_about:
                showActivity(activity, LocalWebViewActivity.class);
                break;
            case R.id.ll_data_hall:
                // Types 1 and 2 come back to doLogic as request codes 2 and 3.
                getUrl(1);
                break;
            case R.id.ll_leader_desktop:
                getUrl(2);
                break;
            case R.id.ll_update:
                getVersion(1);
                break;
            case R.id.ll_switch://登录时是否提醒切换角色（首页“不再提醒”）
                // Flips the reminder flag; showRole then redraws its label from the new value.
                GISharedPreUtil.setValue(activity, "Checked", !GISharedPreUtil.getBoolean(activity, "Checked"));
                showRole();
                break;
            case R.id.ll_loginout:
            // The row and the button share one confirmation dialog.
            case R.id.btn_loginout:
                showDialog("确定退出登录吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        loginOut();
                    }
                });
                break;
        }
    }

    //监听返回键 退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the whole app through GIExitUtil instead of leaving this tab, and the
            // event is consumed.
            GIExitUtil.create().exit(activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //当前角色和角色切换提醒
    private void showRole() {
        // The label names the role to switch to: role 0 shows 切换为工作人员, any other value shows
        // 切换为委员. Duty info is shown only for role 0.
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        binding.tvRole.setText(intUserRole == 0 ? "切换为工作人员" : "切换为委员");
        binding.llDutyInfo.setVisibility(intUserRole == 0 ? View.VISIBLE : View.GONE);
        binding.tvSwitchRoleRight.setText(GISharedPreUtil.getBoolean(activity, "Checked") ? "关闭" : "开启");
    }

    private boolean hasFingerprintHardware() {
        // Same API 23 rule as CheckFingerActivity, so the row is hidden wherever that screen would
        // refuse.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    //开关消息推送
    private void setPush(final boolean isOpen) {
        // The preference is written only after the push service confirms; on failure the switch is
        // reset so it matches the real state.
        IUmengCallback callback = new IUmengCallback() {
            @Override
            public void onSuccess() {
                GISharedPreUtil.setValue(activity, "isClosePush", !isOpen);
            }

            @Override
            public void onFailure(String s, String s1) {
                binding.switchCompat.setChecked(!isOpen);
                showToast(isOpen ? "开启推送失败" : "关闭推送失败");
            }
        };
        if (isOpen) {
            mPushAgent.enable(callback);
        } else {
            mPushAgent.disable(callback);
        }
    }

    /**
     * The first button cancels, the second dismisses and then runs sureListener.
     */
    private void showDialog(String content, final OnBtnClickL sureListener) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(content).btnText("取消", "确定").isTitleShow(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.superDismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.superDismiss();
                sureListener.onBtnClick();
            }
        });
        dialog.show();
    }

    //缓存大小（内部和外部缓存目录：图片缓存、网络请求缓存等）
    private void showCacheSize() {
        // Either directory may be null, which counts as 0 bytes.
        long size = getFolderSize(getCacheDir()) + getFolderSize(getExternalCacheDir());
        // Below 1 MiB the size is shown in KB, otherwise in MB: 1536 bytes gives 1.50KB and
        // 3145728 gives 3.00MB.
        if (size < 1024 * 1024) {
            binding.tvCache.setText(String.format(Locale.US, "%.2fKB", size / 1024.0));
        } else {
            binding.tvCache.setText(String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0));
        }
    }

    /**
     * Recursive sum of file lengths; a null or missing path counts 0, and a directory whose
     * listing fails contributes nothing.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //删除目录下的文件，保留目录本身
    private void deleteFiles(File dir) {
        // Depth-first, so each subdirectory is emptied before its own delete call; the top
        // directory is kept, and delete results are not checked.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFiles(file);
            file.delete();
        }
    }

    //退出登录：清除密码、手势密码、指纹登录和角标，回到登录页
    private void loginOut() {
        // Clears the launcher badge count before the stored login state is wiped.
        ShortcutBadger.removeCount(activity);
        // Clears the stored password, auto-login, gesture lock and fingerprint login, so the next
        // start requires a full login.
        GISharedPreUtil.setValue(activity, "PWD", "");
        GISharedPreUtil.setValue(activity, "AUTOLOGIN", false);
        GISharedPreUtil.setValue(activity, "gesturePsd", "");
        GISharedPreUtil.setValue(activity, "pwdSwitch", false);
        GISharedPreUtil.setValue(activity, "isOpenFingerLogin", false);
        startActivity(new Intent(activity, LoginActivity.class));
        //“我的”是主页的一个标签页，关闭整个主页
        if (getParent() != null) {
            // The parent is finished as well, so the tab host does not stay behind the login
            // screen.
            getParent().finish();
        }
        finish();
    }

    //数据大厅（1）、领导桌面（2）的地址
    private void getUrl(int intType) {
        // The loading dialog is closed at the start of doLogic.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intType", intType + "");
        // Request code intType + 1 (1 becomes 2, 2 becomes 3) keeps these replies apart from the
        // update-check codes 0 and 1.
        doRequestNormal("UrlConstantsServlet", UrlConstantsBean.class, intType + 1);
    }

    //最新版本，sign 0 只显示新版本标记，1 为点击检查更新
    private void getVersion(int sign) {
        // Only a user-triggered check shows the loading dialog; doLogic calls close either way.
        if (sign == 1) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intPlatform", DefineUtil.intPlatform + "");
        // The installed version code is sent as strVersion, and the reply is compared against it
        // in doLogic.
        textParamMap.put("strVersion", GIPhoneUtils.getAppVersionCode(activity) + "");
        doRequestNormal("AutoUpdateServlet", AutoUpdateBean.class, sign);
    }

    private void doLogic(int sign, Object result) {
        prgDialog.closePrgDialog();
        String msg = null;
        try {
            switch (sign) {
                case 0:
                case 1:
                    updateBean = (AutoUpdateBean) result;
                    if (updateBean.getStrRlt().equals("true")) {
                        // A server version code of 12 against an installed 11 shows the marker;
                        // equal or lower hides it.
                        boolean isNew = updateBean.getIntVersionCode() > GIPhoneUtils.getAppVersionCode(activity);
                        binding.tvVersionNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
                        if (sign == 1) {
                            if (isNew) {
                                showDialog("发现新版本V" + updateBean.getStrVersionName() + "，是否下载更新？", new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        downloadApk();
                                    }
                                });
                            } else {
                                showToast("当前已是最新版本");
                            }
                        }
                    } else if (sign == 1) {
                        msg = updateBean.getStrError();
                    }
                    break;
                case 2:
                case 3:
                    UrlConstantsBean urlConstantsBean = (UrlConstantsBean) result;
                    if (urlConstantsBean.getStrRlt().equals("true")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("strUrl", urlConstantsBean.getStrUrl());
                        // Code 2 is the data hall and code 3 the leader desktop; both open as
                        // remote pages in LocalWebViewActivity.
                        bundle.putString("headTitle", sign == 2 ? "数据大厅" : "领导桌面");
                        bundle.putBoolean("isLocal", false);
                        showActivity(activity, LocalWebViewActivity.class, bundle);
                    } else {
                        msg = urlConstantsBean.getStrError();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions during the silent check are not shown to the user.
            if (sign != 0) {
                msg = getString(R.string.data_error);
            }
        }
        showToast(msg);
    }

    //下载新版本安装包，下载完成后打开安装
    private void downloadApk() {
        // The download service starts only after write-storage permission is granted; denying or
        // closing the request does nothing.
        HiPermission.create(activity).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // The file name is the app name, then V and the server's version name, then .apk.
                String strName = getString(R.string.app_name) + "V" + updateBean.getStrVersionName();
                Intent intent = new Intent(activity, DownloadService.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", updateBean.getStrUrl());
                bundle.putString("filename", strName + ".apk");
                bundle.putString("tickerText", strName);
                bundle.putInt("intFile_type", 1);
                intent.putExtras(bundle);
                startService(intent);
            }
        });
    }
}
