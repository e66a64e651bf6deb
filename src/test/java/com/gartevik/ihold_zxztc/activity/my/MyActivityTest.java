/*
 * Robolectric tests of the My tab after login, against the stub server that is started and stopped
 * around each test. Each test logs in as a given account, builds MyActivity, clicks a row and
 * checks what follows: a started intent, a broadcast, a dialog, a started service or a stored
 * preference. Started intents come from the activity's shadow queue, and getNextStartedActivity
 * removes each one, so rowsOpenTheirScreens reads them in the order the rows are clicked. The
 * write-storage permission is granted before any screen is built.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.GestureEditActivity;
import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.dialogText;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.startedService;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "My" tab (MyActivity, the fifth tab MainActivity starts without extras) after login: the
 * header and the rows of ActivityMyBinding.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ServerHelper.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    /**
     * Logs in before building the tab so the header and rows reflect that account; every account
     * used here has the same password.
     */
    private MyActivity openMyTab(String user) {
        ServerHelper.login(user, "123456");
        return Robolectric.buildActivity(MyActivity.class, new Intent(context, MyActivity.class)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent it reads from the queue and throws if nothing was started.
     */
    private static String nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheLoggedInMemberAndANewerVersion() {
        MyActivity my = openMyTab("zhangwei");

        // The newer-version badge appears only after the server answers, so the other header
        // fields are asserted after this wait.
        waitFor(() -> my.findViewById(R.id.tv_version_new).getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(my, R.id.tv_name));
        assertEquals("经济界/民盟", text(my, R.id.tv_msg));
        assertEquals("V1.0.3", text(my, R.id.tv_version_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_duty_info).getVisibility());
        // one role only: nothing to switch
        assertEquals(View.GONE, my.findViewById(R.id.ll_change_role).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() {
        MyActivity my = openMyTab("zhangwei");

        my.findViewById(R.id.ll_info).performClick();
        Intent info = shadowOf(my).getNextStartedActivity();
        assertEquals(MemberBaseInfoActivity.class.getName(), info.getComponent().getClassName());
        // Both member rows pass the logged-in user's id.
        assertEquals("u1", info.getStringExtra("strUserId"));
        my.findViewById(R.id.ll_duty_info).performClick();
        Intent duty = shadowOf(my).getNextStartedActivity();
        assertEquals(MemberDetaillActivity.class.getName(), duty.getComponent().getClassName());
        assertEquals("u1", duty.getStringExtra("strUserId"));
        my.findViewById(R.id.ll_change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), nextStarted(my));
        my.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted(my));
        my.findViewById(R.id.ll_about).performClick();
        assertEquals(LocalWebViewActivity.class.getName(), nextStarted(my));
        my.findViewById(R.id.ll_pwd).performClick();
        assertEquals(GestureEditActivity.class.getName(), nextStarted(my));
    }

    @Test
    public void aMemberWhoIsAlsoStaffSwitchesRole() {
        // This account holds both roles, so the switch row is shown without waiting.
        MyActivity my = openMyTab("zhaomin");
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_change_role).getVisibility());
        assertEquals("切换为工作人员", text(my, R.id.tv_role));

        my.findViewById(R.id.ll_change_role).performClick();

        // Index 0 is the first broadcast sent in this test; it asks for role 1.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.gartevik.ihold_zxztc.role_change", broadcast.getAction());
        assertEquals(1, broadcast.getIntExtra("intUserRole", -1));
        // HomeActivity switched the login and told the tabs
        GISharedPreUtil.setValue(context, "intUserRole", 1);
        // Sent through the context, the broadcast reaches the tab's receiver on the main looper,
        // which is why the text change is awaited.
        context.sendBroadcast(new Intent("com.gartevik.ihold_zxztc.menu_change").putExtra("intUserRole", 1));
        waitFor(() -> text(my, R.id.tv_role).equals("切换为委员"));
        assertEquals(View.GONE, my.findViewById(R.id.ll_duty_info).getVisibility());
        // the role reminder of the home page can be turned back on
        my.findViewById(R.id.ll_switch).performClick();
        assertTrue(GISharedPreUtil.getBoolean(context, "Checked"));
        assertEquals("关闭", text(my, R.id.tv_switch_role_right));
    }

    @Test
    public void clearsTheCacheAfterConfirming() throws Exception {
        // The file is written before the tab is built, so the cache size shown at creation
        // includes its 2048 bytes.
        File cached = new File(context.getCacheDir(), "image.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MyActivity my = openMyTab("zhangwei");
        // Only "not zero" is checked, because the exact size shown depends on whatever else is in
        // the cache.
        assertFalse(text(my, R.id.tv_cache).equals("0.00KB"));

        my.findViewById(R.id.ll_clear_cache).performClick();
        assertTrue(dialogText().contains("确定清除缓存吗？"));
        tapDialogButton("确定");

        // After confirming, the file is gone and the label is back to zero.
        assertFalse(cached.exists());
        assertEquals("0.00KB", text(my, R.id.tv_cache));
    }

    @Test
    public void pushCanBeTurnedOffWhenUmengIsUsed() throws Exception {
        // The config flag is changed in the server's store before login and before the tab is
        // built.
        ServerHelper.start().store().settings("appConfig").addProperty("strUseYouMeng", "0");
        MyActivity my = openMyTab("zhangwei");
        Switch push = my.findViewById(R.id.switch_compat);
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_message).getVisibility());
        assertTrue(push.isChecked());

        // A click on a Switch toggles it, and turning push off stores isClosePush as true.
        push.performClick();

        assertTrue(GISharedPreUtil.getBoolean(context, "isClosePush"));
    }

    @Test
    public void fingerprintLoginStartsWithThePasswordCheck() {
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        MyActivity my = openMyTab("zhangwei");
        Switch finger = my.findViewById(R.id.switch_finger);
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_finger).getVisibility());

        finger.performClick();

        // The click only starts CheckPwdActivity for a result, and the switch stays off until that
        // flow answers.
        assertEquals(CheckPwdActivity.class.getName(), shadowOf(my).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(finger.isChecked());
    }

    @Test
    public void dataHallOpensTheServersPage() {
        MyActivity my = openMyTab("zhangwei");

        my.findViewById(R.id.ll_data_hall).performClick();
        // The page opens only after a server round trip. peek waits without consuming the intent,
        // so getNextStartedActivity can still read it.
        waitFor(() -> shadowOf(my).peekNextStartedActivity() != null);

        Intent page = shadowOf(my).getNextStartedActivity();
        assertEquals(LocalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("page/data_hall.html", page.getStringExtra("strUrl"));
        assertEquals("数据大厅", page.getStringExtra("headTitle"));
        // The default is true, so this passes only if the extra was explicitly set to false.
        assertFalse(page.getBooleanExtra("isLocal", true));
    }

    @Test
    public void anUpdateIsDownloadedAsAnApkAfterConfirming() {
        MyActivity my = openMyTab("zhangwei");

        my.findViewById(R.id.ll_update).performClick();
        assertTrue(dialogText().contains("发现新版本V1.0.4，是否下载更新？"));
        tapDialogButton("确定");

        Intent download = startedService(DownloadService.class);
        // The download extras carry the server-relative path, a file name built from the label and
        // the new version, and type 1.
        assertEquals("upload/apk/zxztc_hfszx_1.0.4.apk", download.getStringExtra("url"));
        assertEquals("政协履职V1.0.4.apk", download.getStringExtra("filename"));
        assertEquals(1, download.getIntExtra("intFile_type", 0));
    }

    @Test
    public void loggingOutClearsTheStoredLoginAndOpensLogin() {
        MyActivity my = openMyTab("zhangwei");
        // Set to true first so that the logout's clearing of it can be seen.
        GISharedPreUtil.setValue(context, "pwdSwitch", true);

        my.findViewById(R.id.btn_loginout).performClick();
        tapDialogButton("确定");

        assertEquals("", GISharedPreUtil.getString(context, "PWD"));
        assertFalse(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        assertFalse(GISharedPreUtil.getBoolean(context, "AUTOLOGIN"));
        assertEquals(LoginActivity.class.getName(), nextStarted(my));
        assertTrue(my.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MyActivity my = openMyTab("zhangwei");

        // The first back press only shows the toast; the process is still alive.
        my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次返回键退出程序");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(my.isFinishing());
    }
}
