package com.gartevik.ihold_zxztc.activity.communication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.service.MyIntentService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 沟通各界面测试的小工具：等服务器回答、打开界面刚启动的下一个界面
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the service that MyApplication starts when the app starts (MyIntentService: the image
     * loader, the Rong providers and message listener), as Android would, and waits until it is done.
     */
    public static MyIntentService startApp() {
        // Robolectric only records the service start and never runs it, so the service is built
        // and its intent handled here. This call also takes the intent off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("MyApplication started no service", intent);
        assertTrue(MyIntentService.class.getName().equals(intent.getComponent().getClassName()));
        MyIntentService service = Robolectric.buildIntentService(MyIntentService.class, intent).create().handleIntent().get();
        // Returns only once the ImageLoader singleton reports itself initialised, or fails after
        // the 30 s limit of waitFor.
        waitFor(() -> ImageLoader.getInstance().isInited());
        return service;
    }

    /** Idles the main looper until the condition holds (Volley answers from its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 30 s real-time limit. The condition is checked once more after the loop, so a
        // condition met at the last moment still passes; otherwise the test fails with "timed
        // out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding between idles gives the background threads time to post their answers to
            // the main looper.
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Idles the main looper for a while of real time (to see that nothing comes). */
    public static void idleAWhile() {
        // No condition here, so this always takes the full 2 s.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Waits for the toast (GIToastUtil shows it from another thread). */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent that the app started last, which must be there. */
    public static Intent nextStarted() {
        Application application = RuntimeEnvironment.getApplication();
        // Each call takes the intent off the queue, so a second call sees the next start or fails.
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Starts the activity of the intent as Android does, resolving an implicit intent through the manifest. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // An implicit intent is resolved through the package manager, and its handler must be the
        // expected class.
        if (intent.getComponent() == null) {
            assertNotNull("nothing handles " + intent, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            assertTrue(type.getName().equals(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        } else {
            assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        }
        // setup() takes the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view under root whose text is text (dialog buttons have no ids). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    /**
     * Depth-first, in child order. The first exact text match wins, and null means no view has
     * that text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
