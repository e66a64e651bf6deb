/*
 * Tests of the two-step fingerprint setup without a server. Before each test the login password is
 * stored encrypted in preferences. CheckPwdActivity compares the typed text against it.
 * CheckFingerActivity is driven through Robolectric's FingerprintManager shadow: tests set its
 * hardware and enrolled-finger state and fire its authentication callbacks.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Turning on fingerprint login: CheckPwdActivity checks the login password, then
 * CheckFingerActivity checks a finger on the reader (the framework's fingerprint service, which
 * Robolectric stands in for).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFingerprintTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The last test relies on this shadow starting with no hardware detected.
     */
    private ShadowFingerprintManager reader;

    @Before
    public void storeLogin() {
        // Stored in the encrypted form that the account tests also read back with decrypt.
        GISharedPreUtil.setValue(context, "PWD", GIAESOperator.getInstance().encrypt("123456"));
        reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private static void next(Activity check, String password) {
        ((EditText) check.findViewById(R.id.et_password)).setText(password);
        check.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void theLoginPasswordLeadsToTheFingerprintCheck() {
        Activity check = Robolectric.buildActivity(CheckPwdActivity.class).setup().get();

        next(check, "123456");

        assertEquals(CheckFingerActivity.class.getName(),
                shadowOf(check).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void anEmptyOrWrongPasswordIsRefused() {
        Activity check = Robolectric.buildActivity(CheckPwdActivity.class).setup().get();

        next(check, "");
        waitForToast("请输入登录密码！");
        next(check, "654321");
        waitForToast("登录密码输入错误，请重试！");
        // Neither refused attempt started any screen.
        assertEquals(null, shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void aRecognisedFingerTurnsOnFingerprintLoginAfterAWrongOne() {
        reader.setIsHardwareDetected(true);
        // One enrolled finger lets the screen start listening.
        reader.setDefaultFingerprints(1);
        Activity finger = Robolectric.buildActivity(CheckFingerActivity.class).setup().get();

        // These calls invoke the callback the screen registered. A failure only changes the tip
        // and leaves the login flag off; a success stores the flag, answers OK and finishes.
        reader.authenticationFails();
        assertEquals("指纹验证失败，请重试", ((TextView) finger.findViewById(R.id.tv_finger_tip)).getText().toString());
        assertFalse(GISharedPreUtil.getBoolean(context, "isOpenFingerLogin"));
        reader.authenticationSucceeds();

        assertTrue(GISharedPreUtil.getBoolean(context, "isOpenFingerLogin"));
        assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());
        assertTrue(finger.isFinishing());
    }

    @Test
    public void withoutAReaderOrAnEnrolledFingerNothingIsTurnedOn() {
        // With no hardware the screen refuses at once and finishes.
        Activity finger = Robolectric.buildActivity(CheckFingerActivity.class).setup().get();
        waitForToast("您的设备不支持指纹识别");
        assertTrue(finger.isFinishing());

        reader.setIsHardwareDetected(true);
        // With hardware but zero enrolled fingers, a different toast is shown.
        Activity noFinger = Robolectric.buildActivity(CheckFingerActivity.class).setup().get();
        waitForToast("请先在系统设置中录入指纹");
        assertTrue(noFinger.isFinishing());
        assertFalse(GISharedPreUtil.getBoolean(context, "isOpenFingerLogin"));
    }
}
