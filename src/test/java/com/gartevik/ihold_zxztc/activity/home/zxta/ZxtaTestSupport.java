/*
 * Shared helpers for Robolectric tests of the proposal screens. A test logs in against the already
 * running local server and builds a screen from a Bundle of login fields. It then pumps the main
 * looper until a condition on the views holds, and inspects the result by walking view trees for
 * visible text, lists and pager fragments. The helpers keep no state of their own; they read
 * Robolectric's shadows, such as the queue of started intents, the latest dialog and the main
 * looper. loginMember has to run before homeBundle, because homeBundle copies fields from the
 * login result.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案（委员端）测试共用：登录、按调用方的参数打开页面、等待 Volley 应答、按文字找控件
 */
final class ZxtaTestSupport {

    private ZxtaTestSupport() {
    }

    /**
     * 以委员张伟登录（服务端已由 ServerHelper.start 启动）。BaseFragment 由推送 SDK 设置的 Context
     * 取服务器地址，替身只在第一次设置；每个测试有自己的 Application，这里换成本测试的
     */
    static LoginBean loginMember() {
        anet.channel.util.Utils.context = RuntimeEnvironment.getApplication();
        return ServerHelper.login("zhangwei", "123456");
    }

    /** 首页"01"打开政协提案时给的参数 */
    static Bundle homeBundle(LoginBean login, String headTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", headTitle);
        bundle.putInt("intUserRole", login.getIntUserRole());
        bundle.putInt("intIsCBXT", login.getIntIsCBXT());
        // putSerializable only compiles because the declared return type of getObjCode_list is
        // Serializable.
        bundle.putSerializable("sessionBeans", login.getObjCode_list());
        return bundle;
    }

    /**
     * Puts the bundle into the launch Intent as extras and drives the activity through
     * Robolectric's full setup sequence, from create to visible, before returning the instance;
     * any requests the screen fires then are still in flight.
     */
    static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtras(bundle)).setup().get();
    }

    /** 打开 from 刚启动的页面（用它收到的 Intent） */
    static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next started screen, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        // Building from the received intent keeps every extra the previous screen attached.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 让主线程运行，直到条件成立（Volley 在自己的线程上应答），最多 30 秒 */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each pass advances the paused main looper by 50 ms,
        // running due tasks and delivered responses, then checks the condition, then sleeps 20 ms
        // so background threads can progress. If the condition already holds after the first idle,
        // the method returns without sleeping.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait turns into a test failure instead of being
                // swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** 显示中的、文字含 text 的控件，没有时为 null */
    static TextView findText(View view, String text) {
        // A hidden or gone view ends the search for its whole subtree, so a VISIBLE child inside a
        // GONE container is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match uses contains, so searching "ab" finds a label reading "abc", and an empty
        // search text matches the first visible TextView. Button and EditText are TextView
        // subclasses and match too.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 最近显示的对话框中含 text 的控件 */
    static TextView dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown.
        return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /** 视图树中的第一个列表（对话框中的条目列表） */
    static ListView listIn(View view) {
        // Unlike findText, this ignores visibility and returns the first ListView found
        // depth-first.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 点最近显示的列表对话框的第 position 项 */
    static void chooseInDialog(int position) {
        // There are no null checks, so this throws when no dialog exists or the dialog holds no
        // list. The id argument is passed the same value as the position.
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, position, position);
    }

    /** 页签 position 的 fragment 的视图（FragmentPagerAdapter 的标签），未创建时为 null */
    static View page(FragmentActivity activity, int pagerId, int position) {
        // Rebuilds the tag that FragmentPagerAdapter gives with its default item id, which is the
        // position: pager id 42 and position 1 give "android:switcher:42:1". The result is null
        // for a page that was never added.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    /** 列表各行（由适配器生成）中显示的全部文字 */
    static String rowsText(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty string. Otherwise each position adds one line, so two rows
        // give "A B \nC \n".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row; rows are never laid
            // out on screen.
            text.append(texts(adapter.getView(i, null, list))).append("\n");
        }
        return text.toString();
    }

    private static String texts(View view) {
        // Hidden subtrees contribute nothing, and each visible TextView adds its text plus one
        // space.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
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
