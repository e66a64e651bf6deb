package com.gartevik.ihold_zxztc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.start.StartFlow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the launcher activity of the manifest under Robolectric, against the
 * replacement back-end (started in-process, with the start-up service MyApplication starts), then
 * each activity it starts in turn (up to -Dsteps, default 5), printing what each screen shows. On
 * the login screen it logs in as -Duser (default zhangwei) with -Dpassword (default 123456), so
 * that it goes on into the home tab of the main screen. Not a test of the suite (its name doesn't
 * end in Test); run it with: mvn -B test -Dtest=AppStart
 */
public class AppStart extends StartFlow {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String shownToast = null;
        // The number of steps comes from -Dsteps, default 5. The loop stops early once no further
        // activity is started.
        for (int step = 0; step < Integer.getInteger("steps", 5) && intent != null; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> screen;
            try {
                // If the class can't be loaded, the run prints its name and stops there.
                screen = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + name + ": not in the build yet (see README, sources still out of the build)");
                return;
            }
            Activity activity = build(screen, intent);
            idle();
            System.out.println("== " + screen.getName());
            print(activity.getWindow().getDecorView());
            if (activity instanceof LoginActivity) {
                String user = System.getProperty("user", "zhangwei");
                System.out.println("   -- 登录：" + user);
                typeAndLogin((LoginActivity) activity, user, System.getProperty("password", "123456"));
                idle();
            }
            // The latest toast persists across steps, so it is printed only when it differs from
            // the last one printed.
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(shownToast)) {
                System.out.println("   toast: " + toast);
                shownToast = toast;
            }
            // The activity's own started intent is used first, else one started through the
            // application.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    /** Lets timers run and Volley answer. */
    private static void idle() throws InterruptedException {
        // Thirty rounds of 100 ms on the main looper's clock plus 20 ms real sleep: about 3
        // virtual seconds and 600 ms of real time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Prints the text of each visible text view (an empty field's hint in brackets). */
    private static void print(View view) {
        // An invisible view hides all its children, so they are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // An empty EditText shows its hint in brackets, e.g. "[密码]".
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            // Text that is empty or only whitespace is not printed.
            if (!text.trim().isEmpty()) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
