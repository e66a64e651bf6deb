/*
 * Shared base for Robolectric meeting tests. Before each test it runs the app's start-up intent
 * service by hand, starts the stub server and stamps every meeting and activity record with the
 * current year; after each test it stops the server. Subclasses log in, then start screens from a
 * Bundle or from the intent an earlier screen queued. waitUntil is their way to wait: it idles the
 * main looper until a condition holds or 15 s pass. The view helpers walk view trees depth first
 * and return the first match or null.
 */
package com.gartevik.ihold_zxztc.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.service.MyIntentService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会议活动、随手拍、全会的测试共用：启动替代后台，按登录保存的设置登录，等界面收到回复，找行和按钮
 */
public abstract class MeetingTestSupport {
    /**
     * Set in startServer and used by record to read what screens wrote.
     */
    protected StubServer server;
    protected Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // 推送SDK替身只在为空时记下应用的Context（fragment由它找服务器设置）：每个测试是新的应用
        anet.channel.util.Utils.context = null;
        // 应用启动时开的初始化服务（图片加载等），像系统一样执行它
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildIntentService(MyIntentService.class, service).create().handleIntent();
        }
        server = ServerHelper.start();
        // 管理列表和相关活动按当年查询：记录放在今年
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Overwrites strYear on each record the store lists for these two kinds.
        for (String kind : new String[]{"meetings", "activities"}) {
            for (JsonObject record : server.store().list(kind)) {
                record.addProperty("strYear", year);
            }
        }
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    protected void login(String user) {
        // Login must succeed: the answer's strRlt has to be the string "true".
        assertEquals("true", ServerHelper.login(user, "123456").getStrRlt());
    }

    protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> clazz, Bundle extras) {
        return start(clazz, new Intent(context, clazz).putExtras(extras));
    }

    /** The screen the activity started last, as the program would start it. */
    protected <T extends Activity> T startNext(Activity from, Class<T> clazz) {
        // Taking the intent removes it from the queue, so a second call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return start(clazz, intent);
    }

    /** Idles the main looper (Volley answers there) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline of 15 s; an already true condition returns at once without idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post answers to the main looper.
            Thread.sleep(5);
        }
    }

    protected static void waitForRows(final ListView list, final int count) throws Exception {
        // Waits for exactly this count, not at least it.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** A row of a list as the adapter draws it. */
    protected static View row(ListView list, int position) {
        // Built with no convertView, so each call draws a new view from the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Toasts are shown from another thread through the main looper: wait for this one. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The record of a kind on the server by strId. */
    protected JsonObject record(String kind, String id) {
        return server.store().find(kind, "strId", id);
    }

    /** The first view under root showing exactly this text. */
    protected static View findText(View root, String text) {
        // Matches the whole text exactly; the root itself counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first list under root (e.g. the items of an action sheet). */
    protected static ListView findList(View root) {
        // The root itself counts; the search goes down child by child in order.
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The fragment of a class that the activity shows. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> clazz) {
        // Takes the first fragment that is an instance of the class, subclasses included.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) return clazz.cast(f);
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> clazz) {
        return fragment(activity, clazz).getView();
    }

    protected static void clickItem(ListView list, int position) {
        // The freshly drawn row is passed as the view and the position is used as the id too.
        list.performItemClick(row(list, position), position, position);
    }
}
