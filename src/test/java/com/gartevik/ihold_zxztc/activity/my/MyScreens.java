package com.gartevik.ihold_zxztc.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.flyco.dialog.widget.MaterialDialog;
import com.gartevik.ihold_zxztc.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the "My" tab do as a user: wait while Volley or a download answers, tap a
 * dialog's button, draw a gesture pattern.
 */
final class MyScreens {

    private MyScreens() {
    }

    /** The last intent that started the service (the app starts other services as well). */
    static Intent startedService(Class<?> service) {
        // The loop keeps going, so the last matching start wins.
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                found = intent;
            }
        }
        assertNotNull(service.getSimpleName() + " not started", found);
        return found;
    }

    /** Waits for a question (a MaterialDialog) and returns it. */
    private static Dialog question() {
        // Only a showing MaterialDialog counts; any other dialog shown meanwhile is waited past.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * FileProvider keeps the folders it shares in a static cache, and the cache outlives a test
     * (Robolectric reuses the class loader) while each test gets a new temporary folder.
     */
    static void forgetFileProviderFolders() throws Exception {
        // The field is private; if the support library renames it, getDeclaredField throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the button with the text in the question shown last. */
    static void tapDialogButton(String text) {
        Dialog dialog = question();
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        // Runs what the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the question shown last (its views' texts joined). */
    static String dialogText() {
        return texts(question().getWindow().getDecorView());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each text ends in "|", so a title "A" above a message "B" gives "A|B|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, takes the first match in depth-first order, and returns
        // null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws a pattern through the points (1 top left ... 9 bottom right) on the gesture screen's
     * drawing view, the one GestureContentView puts into gesture_container.
     */
    static void draw(Activity screen, int... points) {
        // a wrong pattern stays on screen (and the view ignores touches) for 1.3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewGroup container = screen.findViewById(R.id.gesture_container);
        // The drawing view is the first child of the container's first child.
        View drawline = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // One cell per third: on a 900 × 900 view, point 6 (column 2, row 1) is touched at x =
        // 750, y = 450.
        float cellWidth = drawline.getWidth() / 3f;
        float cellHeight = drawline.getHeight() / 3f;
        assertTrue("gesture view not laid out", cellWidth > 0 && cellHeight > 0);
        // All events share one timestamp; only their order matters.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = cellWidth * ((points[i] - 1) % 3) + cellWidth / 2;
            float y = cellHeight * ((points[i] - 1) / 3) + cellHeight / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            drawline.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // Lifting at the last point ends the pattern.
            if (i == points.length - 1) {
                drawline.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets the screen answer the pattern before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
