/*
 * Robolectric tests of the gesture lock, mostly without a server. Before each test a stored login
 * is written to preferences. lockWith stores a pattern and turns the lock on, and draw traces
 * points on a screen's lock view. The tests then check the tip text, preferences and started
 * intents. A pattern is stored as the points' digits in drawn order, so points 1, 2, 3 and 6
 * become "1236". Only the last-but-one test starts the server, and it stops it in finally because
 * there is no @After.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.GestureEditActivity;
import com.gartevik.ihold_zxztc.activity.GestureVerifyActivity;
import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.SplashActivity;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture lock: setting it (GestureEditActivity, from the My tab), unlocking (from
 * BaseActivity.onRestart and SplashActivity), the five tries, "forgot", and turning it off.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGestureTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeLogin() {
        // The name is shown on the unlock screen; PWD and AUTOLOGIN are set so that a logout's
        // clearing of them is visible.
        GISharedPreUtil.setValue(context, "strName", "张伟");
        GISharedPreUtil.setValue(context, "PWD", "stored");
        GISharedPreUtil.setValue(context, "AUTOLOGIN", true);
    }

    /**
     * Both keys are needed: the pattern alone does not turn the lock on.
     */
    private void lockWith(String pattern) {
        GISharedPreUtil.setValue(context, "gesturePsd", pattern);
        GISharedPreUtil.setValue(context, "pwdSwitch", true);
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_tip)).getText().toString();
    }

    @Test
    public void drawingTheSamePatternTwiceSetsTheGestureLock() {
        Activity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();

        draw(edit, 1, 2, 3, 6);
        assertEquals("请再次绘制解锁图案", tip(edit));
        draw(edit, 1, 2, 3, 6);

        assertEquals("1236", GISharedPreUtil.getString(context, "gesturePsd"));
        assertTrue(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aShortOrDifferentSecondPatternIsNotSaved() {
        Activity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();

        // Three points fall below the four-point minimum, so nothing is kept.
        draw(edit, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", tip(edit));
        draw(edit, 1, 2, 3, 6);
        // A mismatch drops the first pattern, so drawing the same pattern again counts as a new
        // first drawing.
        draw(edit, 1, 4, 7, 8);
        assertEquals("与上次绘制不一致，请重新绘制", tip(edit));
        // the first pattern was dropped: this one starts over
        draw(edit, 1, 4, 7, 8);
        assertEquals("请再次绘制解锁图案", tip(edit));

        assertFalse(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundAsksForTheGestureAndTheRightOneUnlocks() {
        lockWith("1236");
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // pause, stop and then restart imitate leaving the app and coming back.
        controller.pause().stop();
        // onStop found the app in the background
        GISharedPreUtil.setValue(context, "isbackground", true);
        controller.restart();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so the unlock screen receives its extras.
        Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class, started).setup().get();
        assertEquals("张伟", ((TextView) verify.findViewById(R.id.text_phone_number)).getText().toString());
        draw(verify, 1, 2, 3, 6);

        assertTrue(verify.isFinishing());
        assertFalse(GISharedPreUtil.getBoolean(context, "isbackground"));
        assertTrue(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
    }

    @Test
    public void eachWrongPatternIsCountedAndTheFifthLogsOut() {
        lockWith("1236");
        Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();

        // Five tries in total: the first wrong pattern leaves 4, three more leave 1, and the lock
        // stays on until the fifth.
        draw(verify, 1, 4, 7, 8);
        assertEquals("密码错误，还可以再输入4次", tip(verify));
        for (int i = 0; i < 3; i++) {
            draw(verify, 1, 4, 7, 8);
        }
        assertEquals("密码错误，还可以再输入1次", tip(verify));
        assertTrue(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        draw(verify, 1, 4, 7, 8);

        assertLoggedOut(verify);
    }

    @Test
    public void forgettingTheGestureLogsOut() {
        lockWith("1236");
        Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();

        verify.findViewById(R.id.text_forget_gesture).performClick();

        assertLoggedOut(verify);
    }

    /**
     * A logout clears PWD and the pattern to "", turns both switches off, starts LoginActivity and
     * finishes the screen.
     */
    private void assertLoggedOut(Activity verify) {
        assertEquals("", GISharedPreUtil.getString(context, "PWD"));
        assertEquals("", GISharedPreUtil.getString(context, "gesturePsd"));
        assertFalse(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        assertFalse(GISharedPreUtil.getBoolean(context, "AUTOLOGIN"));
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theMyTabTurnsTheLockOffWithTheRightPattern() {
        lockWith("1236");
        // The controller is kept so the tab can be paused and resumed later.
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = controller.get();
        assertTrue(((Switch) my.findViewById(R.id.switch_pwd)).isChecked());

        my.findViewById(R.id.ll_pwd).performClick();
        Intent started = shadowOf(my).getNextStartedActivityForResult().intent;
        Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class, started).setup().get();
        // Opened from the My tab, the unlock screen shows a back button.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_back).getVisibility());
        draw(verify, 1, 2, 3, 6);

        assertFalse(GISharedPreUtil.getBoolean(context, "pwdSwitch"));
        // The switch shows the new state only after a pause and resume.
        controller.pause().resume();
        assertFalse(((Switch) my.findViewById(R.id.switch_pwd)).isChecked());
    }

    @Test
    public void theAppStartsWithTheGestureAndLogsInAgainAfterUnlocking() throws Exception {
        ServerHelper.start();
        try {
            ServerHelper.login("zhangwei", "123456");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            lockWith("1236");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.IntentForResult gesture = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(GestureVerifyActivity.class.getName(), gesture.intent.getComponent().getClassName());
            // Clearing the queue leaves only what the splash starts after it receives the result.
            shadowOf(splash).clearNextStartedActivities();

            Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class, gesture.intent).setup().get();
            draw(verify, 1, 2, 3, 6);
            // Feeds the unlock screen's result code back to the splash with no data intent.
            shadowOf(splash).receiveResult(gesture.intent, shadowOf(verify).getResultCode(), null);

            // The repeated login goes through the server, so the main screen is awaited.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ServerHelper.stop();
        }
    }

    @Test
    public void unlockingAtStartAnswersOkEvenWithAStaleBackgroundFlag() {
        // the process was killed in the background, so no onDestroy cleared the flag
        lockWith("1236");
        GISharedPreUtil.setValue(context, "isbackground", true);
        Activity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();

        draw(verify, 1, 2, 3, 6);

        // The unlock still answers RESULT_OK even though the background flag was left set.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }
}
