/*
 * Helpers shared by the Robolectric tests of the information screens: they start the stub server,
 * open screens with optional extras, run the main looper until a reply has been delivered, and
 * read list rows and dialogs as visible text. A test usually calls startServer in setup, logs in,
 * calls start, then calls waitFor on count or row. Volley answers on its own thread and the result
 * is posted to the main looper. Every read therefore has to sit inside waitFor, or it sees the
 * screen before the data arrives. next and startNext check the Intent a screen has just fired, and
 * can then open that target.
 */
package com.gartevik.ihold_zxztc.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息、新闻、搜索、联系群众、履职各测试共用：按调用方的参数打开页面、等待 Volley 应答、读列表和对话框
 */
final class InfoTestSupport {

    private InfoTestSupport() {
    }

    /**
     * 启动替代服务端；推送 SDK 替身只在第一次设置 anet 的 Context（Fragment 的请求用它取服务器地址），
     * 所以先清掉，让它换成本测试的应用
     */
    static StubServer startServer() throws Exception {
        // This must run before ServerHelper.start so the new server pairs with this test's
        // application.
        anet.channel.util.Utils.context = null;
        return ServerHelper.start();
    }

    /** 把一条记录复制 n 份（新的 strId）加进服务端数据 */
    static void addCopies(StubServer server, String table, String id, int n) {
        // Each pass looks up the original by its own id and deep-copies it, so the stored original
        // keeps its strId. For example, id "mn1" with n 22 adds "mn1-0" to "mn1-21", and the table
        // grows by exactly n.
        for (int i = 0; i < n; i++) {
            JsonObject added = server.store().find(table, "strId", id).deepCopy();
            added.addProperty("strId", id + "-" + i);
            server.store().add(table, added);
        }
    }

    /** 打开页面，bundle 为调用方给的参数（调用方不给时为 null） */
    static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // setup() takes the activity through create, start and resume, so requests fired there are
        // already sent but not yet answered.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 打开 from 刚启动的 screen（用它收到的 Intent） */
    static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = next(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** from 刚启动的页面的 Intent，须是 screen */
    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the Intent it returns, so a second check of the same
        // launch finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing Intent is compared as a null class name, so the assertion reports expected
        // versus null instead of throwing a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** 让主线程运行，直到条件成立（Volley 在自己的线程上应答），最多 10 秒 */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling advances the looper clock by 50 ms and runs the tasks that are due, including
            // Volley's delivery of a finished reply; the condition is only checked afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets the network threads make progress, so each try costs about
                // 70 ms and 10 s allows roughly 140 tries.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** 分页签页面第 index 页的视图（页面自己的 myViews，栏目取到后才有） */
    static View page(final Activity activity, int index) {
        // myViews stays null until the column request has been answered, so the pages can't be
        // read before then.
        waitFor(() -> ReflectionHelpers.getField(activity, "myViews") != null);
        // This reads the private field by name; if the field is renamed, every page() call fails.
        List<View> views = ReflectionHelpers.getField(activity, "myViews");
        return views.get(index);
    }

    /** 列表的行数（还没有适配器时为 -1） */
    static int count(AdapterView<?> list) {
        // -1 keeps "no adapter yet" apart from an empty list, so waiting for 0 rows can't pass
        // before the first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** 列表第 position 行显示的文字 */
    static String row(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // With a null convertView the adapter builds a fresh row view for that position rather
        // than returning the one on screen.
        return texts(adapter.getView(position, null, (ViewGroup) list));
    }

    /** 最近显示的对话框里的文字 */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet this gives "", so string checks fail normally instead of
        // throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** 视图中显示的、文字为 text 的控件，没有时为 null */
    static TextView findText(View view, String text) {
        // Invisible and gone views are skipped with their whole subtree, so hidden labels never
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the whole text. The search is depth-first in child order, and the
        // first hit wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 视图中显示的全部文字，以空格分隔 */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each label adds its text plus a space, so labels "A" and "B" in one row give "A B ".
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
