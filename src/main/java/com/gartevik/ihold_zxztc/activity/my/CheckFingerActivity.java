/*
 * Confirms a fingerprint and then turns on fingerprint login. initDatas finishes at once, with a
 * toast, when the device has no fingerprint hardware or no enrolled prints; otherwise it starts
 * authentication. A success stores isOpenFingerLogin as true and returns RESULT_OK. The
 * cancellationSignal is cancelled in onDestroy so the sensor stops listening when the screen
 * closes.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;

/**
 * 指纹验证：验证通过后开启指纹登录（isOpenFingerLogin），返回 RESULT_OK
 */
public class CheckFingerActivity extends BaseActivity {
    @BindView(id = R.id.tv_finger_tip)
    private TextView tip_TextView;

    /**
     * Created for each authentication and cancelled in onDestroy; it stays null when initDatas
     * finishes before authenticate runs.
     */
    private CancellationSignal cancellationSignal;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_check_finger);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("指纹验证");
        FingerprintManager fingerprintManager = null;
        // FingerprintManager exists only from API 23, so on older devices it stays null and is
        // treated as unsupported.
        if (Build.VERSION.SDK_INT >= 23) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        }
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            showToast("您的设备不支持指纹识别");
            // finish() is called from initDatas, so the screen closes without waiting for any
            // input.
            finish();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            showToast("请先在系统设置中录入指纹");
            finish();
        } else {
            authenticate(fingerprintManager);
        }
    }

    @TargetApi(23)
    private void authenticate(FingerprintManager fingerprintManager) {
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0; a null handler means the callbacks arrive on the main
        // thread, so the views can be updated directly.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                GISharedPreUtil.setValue(activity, "isOpenFingerLogin", true);
                showToast("指纹验证成功，已开启指纹登录");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // An unrecognised finger does not end the session; the system keeps listening, and
                // the shake animation marks the retry.
                tip_TextView.setText("指纹验证失败，请重试");
                tip_TextView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Shows the system's hint, for example when the finger moved too fast.
                tip_TextView.setText(helpString);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                //取消、尝试次数过多等，验证结束
                if (!isFinishing()) {
                    // Cancelling in onDestroy also reports an error here; by then isFinishing() is
                    // true, so no second toast or finish happens.
                    showToast(errString == null ? null : errString.toString());
                    finish();
                }
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Null when initDatas finished before authenticate, for example on a device without
        // fingerprint hardware.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
