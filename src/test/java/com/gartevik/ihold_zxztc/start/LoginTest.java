/*
 * Walks the launch and login paths through the real activities against the stub server. It covers
 * the splash timer and server seeding, form login, and auto login. It also covers the
 * server-choice dialog, single sign-on by name or by trust number, gesture unlock, and fingerprint
 * login. Each test prepares shared preferences, then goes through StartFlow's helpers: launch,
 * toLogin, typeAndLogin, and main. These build each screen from the intent the previous one
 * started.
 */
package com.gartevik.ihold_zxztc.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.GestureVerifyActivity;
import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.SplashActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.widget.GestureDrawline;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动与登录：启动页准备服务器设置后打开登录页；用户名密码登录进入首页，密码错误、未填写时留在登录页；
 * 登录页选择服务器；其他应用单点登录；手势密码解锁后自动登录
 */
public class LoginTest extends StartFlow {

    /**
     * Preferences are read and written through this application context; Robolectric gives each
     * test a fresh set.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newVersionSeedsTheServerSettingAndOpensLoginAfterASecond() {
        // Storing false under the current version name makes this start count as a first run of
        // the version, which triggers the server seeding checked below.
        GISharedPreUtil.setValue(context, GIPhoneUtils.getAppVersionName(context), false);
        SplashActivity splash = launch(null);

        assertEquals("127.0.0.1", GISharedPreUtil.getString(context, "server"));
        assertEquals("8080/zxztc", GISharedPreUtil.getString(context, "port"));
        assertEquals("8080/zxztc", serverSetting().getString("serverPort0", null));
        // Nothing is started before the delay; advancing the main looper's clock by a second
        // releases the delayed start of LoginActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rightPasswordReachesHomeWithTheStoredUsersNameAndMenu() {
        MainActivity main = login("zhangwei");

        waitForToast("欢迎您，张伟");
        assertEquals("张伟", GISharedPreUtil.getString(context, "strName"));
        // The password is stored encrypted with GIAESOperator, so the test decrypts it before
        // comparing it with the plain one.
        assertEquals("123456", GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(context, "PWD")));
        assertEquals("0", GISharedPreUtil.getString(context, "strUseCbdwBack"));
        assertEquals(0, main.getTabHost().getCurrentTab());
        GridView grid = (GridView) home(main).findViewById(R.id.gv_home);
        // 14 项功能：首页显示前 7 项和“更多”
        assertEquals(8, grid.getCount());
        assertEquals("政协提案", nameAt(grid, 0));
        assertEquals("提案酝酿", nameAt(grid, 6));
        assertEquals("更多", nameAt(grid, 7));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersError() {
        LoginActivity login = toLogin();
        typeAndLogin(login, "zhangwei", "654321");

        waitForToast("用户名或密码错误！");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login leaves the session id as an empty string.
        assertEquals("", GISharedPreUtil.getString(context, "strSid"));
    }

    @Test
    public void emptyUserOrPasswordIsRefusedWithAMessage() {
        LoginActivity login = toLogin();
        typeAndLogin(login, "", "123456");
        waitForToast("请输入用户名！");
        // A password of a single space is refused like an empty one.
        typeAndLogin(login, "zhangwei", " ");
        waitForToast("请输入密码！");

        // Idling another second makes sure no delayed navigation shows up after the refusals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", GISharedPreUtil.getString(context, "strSid"));
    }

    @Test
    public void autoLoginSignsTheNextStartInWithoutTheForm() {
        LoginActivity login = toLogin();
        ((CheckBox) login.findViewById(R.id.cb_auto_login)).setChecked(true);
        // Logging in with the checkbox ticked stores AUTOLOGIN, which is asserted below.
        typeAndLogin(login, "zhangwei", "123456");
        main(login);
        assertTrue(GISharedPreUtil.getBoolean(context, "AUTOLOGIN"));

        // The second pass starts again from the splash screen; the username is filled in and
        // MainActivity opens without a click on login.
        LoginActivity again = toLogin();
        assertEquals("zhangwei", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        main(again);
    }

    @Test
    public void serverChosenOnTheLoginScreenAnswersTheNextLogin() {
        // 新版本第一次启动：服务器设置回到默认（8080），那里没有服务器
        GISharedPreUtil.setValue(context, GIPhoneUtils.getAppVersionName(context), false);
        // After the version reset the only server is the default one on port 8080, where nothing
        // listens, so a login would fail until a server is chosen.
        LoginActivity login = toLogin();
        login.findViewById(R.id.tv_server).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView history = (ListView) dialog.findViewById(R.id.lv_server);
        // The history list shows the saved default as its first row, formatted "host : port".
        assertEquals("127.0.0.1 : 8080/zxztc", history.getItemAtPosition(0));
        ((EditText) dialog.findViewById(R.id.et_port)).setText(server.port() + "/zxztc");
        // The port typed into the dialog points at the stub server's real port; confirming stores
        // it as serverPort1, next to the default serverPort0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("服务器设置成功");
        assertEquals(server.port() + "/zxztc", serverSetting().getString("serverPort1", null));

        typeAndLogin(login, "zhangwei", "123456");
        main(login);
        waitForToast("欢迎您，张伟");
    }

    @Test
    public void singleSignOnFromAnotherAppOpensHome() {
        // The extras imitate another app handing over a username and password together with the
        // SSO flag.
        Bundle sso = new Bundle();
        sso.putBoolean("isFromSSO", true);
        sso.putString("SUNCNSSO_USER", "zhangwei");
        sso.putString("SUNCNSSO_PWD", "123456");
        MainActivity main = main(launch(sso));

        waitForToast("欢迎您，张伟");
        assertEquals("张伟", ((LoginBean) main.getIntent().getSerializableExtra("loginBean")).getStrName());
        assertEquals("123456", GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(context, "PWD")));
    }

    @Test
    public void singleSignOnWithATrustNumberLogsItsHolderInOnly() {
        // 只带信任号、没有用户名的单点登录：没有用户持有的信任号被拒绝
        Bundle sso = new Bundle();
        // This time there is a trust number but no username: the splash screen must look up whose
        // number it is.
        sso.putBoolean("isFromSSO", true);
        sso.putString("SUNCNSSO_TrustNo", "trust-1");
        SplashActivity splash = launch(sso);

        // The sign-on call answers asynchronously, so the test waits until the splash screen
        // starts its next screen, which falls back to LoginActivity with an error.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, LoginActivity.class);
        waitForToast("用户名或密码错误！");

        // 张伟的记录里的信任号
        sso.putString("SUNCNSSO_TrustNo", "trust-u1");
        // A trust number stored on a user's record logs that user straight into MainActivity.
        main(launch(sso));
        waitForToast("欢迎您，张伟");
    }

    @Test
    public void gestureLockStartLogsInAfterUnlocking() {
        // Turning the gesture switch on, with saved credentials and the background flag, makes the
        // splash screen open GestureVerifyActivity instead of the login form.
        GISharedPreUtil.setValue(context, "pwdSwitch", true);
        GISharedPreUtil.setValue(context, "gesturePsd", "123");
        GISharedPreUtil.setValue(context, "USER", "zhangwei");
        GISharedPreUtil.setValue(context, "PWD", GIAESOperator.getInstance().encrypt("123456"));
        // 上次进程在后台被结束，留下了“在后台”的标记
        GISharedPreUtil.setValue(context, "isbackground", true);
        SplashActivity splash = launch(null);
        Intent gestureIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), gestureIntent.getComponent().getClassName());
        GestureVerifyActivity gesture = build(GestureVerifyActivity.class, gestureIntent);

        // The finger goes along the top row of the grid, from cell 0 to cell 2.
        draw(find(gesture.getWindow().getDecorView(), GestureDrawline.class), 0, 1, 2);
        assertTrue(gesture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gesture).getResultCode());
        // Robolectric does not return results between activities by itself, so the gesture
        // screen's RESULT_OK is handed to the splash screen here.
        shadowOf(splash).receiveResult(gestureIntent, Activity.RESULT_OK, null);
        main(splash);
        waitForToast("欢迎您，张伟");
    }

    @Test
    public void aRecognisedFingerLogsTheStoredUserInAgain() {
        // The first login stores the user and a live session; the fingerprint path reuses both.
        login("zhangwei");
        GISharedPreUtil.setValue(context, "isOpenFingerLogin", true);
        ShadowFingerprintManager reader = enrolledReader();
        LoginActivity again = toLogin();
        waitForToast("请验证指纹登录");

        // A failed scan only shows a retry message and opens nothing; the later success logs in.
        reader.authenticationFails();
        waitForToast("指纹验证失败，请重试");
        assertNull(shadowOf(again).getNextStartedActivity());
        reader.authenticationSucceeds();
        main(again);
        waitForToast("欢迎您，张伟");
    }

    @Test
    public void fingerprintLoginIsOfferedOnlyWhenTurnedOnAndNeedsALiveSession() {
        login("zhangwei");
        ShadowFingerprintManager reader = enrolledReader();
        toLogin();
        // Without isOpenFingerLogin the login screen never asks for a finger, even though a reader
        // is enrolled.
        assertFalse(ShadowToast.showedToast("请验证指纹登录"));

        GISharedPreUtil.setValue(context, "isOpenFingerLogin", true);
        // The session id is replaced with an unknown one, so a recognised finger is refused by the
        // server and the user stays on the login screen.
        GISharedPreUtil.setValue(context, "strSid", "expired");
        LoginActivity again = toLogin();
        reader.authenticationSucceeds();
        waitForToast("登录已失效，请重新登录！");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private ShadowFingerprintManager enrolledReader() {
        // Shadow.extract gives Robolectric's shadow of the fingerprint service; it is made to
        // report hardware present and one enrolled finger.
        ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        return reader;
    }

    private SharedPreferences serverSetting() {
        // The server history lives in a separate preferences file, SERVER_SETTING, apart from the
        // default one that holds "server" and "port".
        return context.getSharedPreferences("SERVER_SETTING", Context.MODE_PRIVATE);
    }

    /** 手指依次划过九宫格的这些点（0 为左上，8 为右下） */
    private static void draw(GestureDrawline view, int... points) {
        // Every event shares one timestamp; only the positions matter to the view.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column p % 3 and row p / 3, at the centre of its cell. For example,
            // point 5 is at x = width/3 * 2.5 and y = height/3 * 1.5.
            float x = view.getWidth() / 3f * (points[i] % 3 + 0.5f);
            float y = view.getHeight() / 3f * (points[i] / 3 + 0.5f);
            // The first point is a DOWN and the rest are MOVEs; with no points, no event is sent
            // at all.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The UP goes at the last point's position, ending the stroke there.
            if (i == points.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling the main looper lets the view's checks and the activity's reaction run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
