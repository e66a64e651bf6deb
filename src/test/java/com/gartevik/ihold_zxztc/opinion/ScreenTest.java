/*
 * State flows through two fields that loginAs sets. server is read and written through record and
 * by the tests. login supplies the role and code list that tile copies into extras. loginAs
 * therefore has to run first in every test. Every controller that start creates is kept and torn
 * down in closeScreens before the server stops. Within this class only settle and waitFor advance
 * the main looper, so each click that sends a request is followed by one of them, either directly
 * or through toast, choose or press.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.service.MyIntentService;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the opinion, history and brewing tests share: a fresh replacement server and a login, the screens started as
 * their callers start them (and closed after the test), waiting while Volley answers.
 */
abstract class ScreenTest {

    /**
     * Set by loginAs and null until then, so record needs a login first.
     */
    protected StubServer server;
    protected LoginBean login;
    /**
     * Every controller that start has built, destroyed in closeScreens in the order the screens
     * were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Starts a fresh server and logs in as the user (password 123456). */
    protected void loginAs(String user) throws Exception {
        server = ServerHelper.start();
        // the background set-up that MyApplication starts (image loader, SDKs), as at the app's start
        Intent setUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The set-up service runs only when the app has queued one and the image loader is not yet
        // initialized. ImageLoader is a singleton, so tests that find it initialized skip this
        // step.
        if (setUp != null && !ImageLoader.getInstance().isInited()) {
            // Builds the service and delivers a single start command (flags 0, start id 1). The
            // wait then covers set-up that completes later.
            Robolectric.buildService(MyIntentService.class, setUp).create().startCommand(0, 1);
            waitFor(() -> ImageLoader.getInstance().isInited());
        }
        login = ServerHelper.login(user, "123456");
        // A login whose strRlt is not true fails the test at once, with the user named in the
        // message.
        assertTrue("login " + user, "true".equals(login.getStrRlt()));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Each screen is paused, stopped and destroyed before the server stops.
            controller.pause().stop().destroy();
        }
        ServerHelper.stop();
    }

    /** The extras of a home tile: headTitle = the tile's name, as HomeActivity passes them. */
    protected Bundle tile(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", name);
        // Besides headTitle, the tile passes the login's role and session code list, so tile must
        // come after loginAs.
        bundle.putInt("intUserRole", login.getIntUserRole());
        bundle.putSerializable("sessionBeans", login.getObjCode_list());
        return bundle;
    }

    /** Starts a screen with extras, as its caller does, and lets its first requests answer. */
    protected <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return start(screen, intent);
    }

    /** Starts the screen of an intent another screen started (its extras as the caller gave them). */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent means the click started no screen, and the test fails with this message.
        assertNotNull("no screen was started", intent);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controllers.add(controller);
        // setup takes the activity through create, start, postCreate, resume and visible. settle
        // then lets its first requests answer before the screen is returned.
        controller.setup();
        settle();
        return controller.get();
    }

    /** The screen that the activity started last (with or without a request code). */
    protected Intent next(Activity activity) {
        // Takes the recorded intent off the shadow, so a second call returns the next one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the main looper run until Volley has answered every request (at most 10 s). */
    protected void settle() {
        // quiet counts idle milliseconds and resets on any pass that found work. The loop ends
        // after 300 quiet, or after 10 s in all without failing. For example, work on one pass
        // followed by 30 idle passes of 10 each ends the loop.
        long quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && quiet < 300) {
            // isIdle is read before idle() runs, so ran tells whether this pass had queued work.
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives Volley's threads time to post their responses to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // quiet grows by a fixed 10 per pass, whatever time the pass actually took.
            quiet = ran ? 0 : quiet + 10;
        }
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Unlike settle, this loop stops as soon as the condition holds.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The condition is checked once more after the loop, so it fails only if the condition
        // still does not hold.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The rows of a list (without headers and footers). */
    protected List<Object> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        // A null adapter yields an empty list. Null items are skipped, so the result can be
        // shorter than getCount.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                rows.add(item);
            }
        }
        return rows;
    }

    /** The view of row position of a list, bound by its adapter. */
    protected View rowView(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A fresh view is bound on each call (convertView is null). Its listeners are the
        // adapter's own, but it is not the view on screen.
        return adapter.getView(position, null, list);
    }

    /** Picks an item of the list dialog on screen (NormalListDialog). */
    protected void choose(String item) {
        // Takes the first ListView in the latest dialog's window and matches items by their string
        // form.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // The id passed to the click is the position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Presses the button with this text of the dialog on screen (MaterialDialog). */
    protected void press(String button) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, button).performClick();
        settle();
    }

    /** The first view of a type (with this text, for text views) under root. */
    protected static <V extends View> V find(View root, Class<V> type, String withText) {
        // A non-null withText assumes the matched type is a TextView. The search is depth-first
        // with root checked first, so the first match in child order wins.
        if (type.isInstance(root) && (withText == null || withText.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, withText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        // Throws if no view with this id exists under view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The last toast (toasts are posted from another thread, so the looper runs first). */
    protected String toast() {
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A record of the server by kind and id field. */
    protected JsonObject record(String kind, String field, String value) {
        return server.store().find(kind, field, value);
    }

    protected static String field(JsonObject record, String name) {
        // A missing field reads as an empty string, so comparisons on absent fields do not throw.
        return record.has(name) ? record.get(name).getAsString() : "";
    }
}
