/*
 * Base class for tests that start from the launcher entry. Before each test it starts the stub
 * server and runs the init service that MyApplication queued. Its helpers go on from there: they
 * build SplashActivity from the launch intent, follow each started intent to the next screen, fill
 * in the login form, and wait for Volley replies. Every screen built through build is kept in a
 * static list and torn down after the test. The RealTabs shadows make the main screen's tabs run
 * as on a device.
 */
package com.gartevik.ihold_zxztc.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.LoginActivity;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.SplashActivity;
import com.gartevik.ihold_zxztc.activity.home.HomeActivity;
import com.gartevik.ihold_zxztc.service.MyIntentService;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 从启动入口走的测试的公用部分：启动替代服务器，运行 MyApplication 开启的初始化服务，
 * 像桌面图标一样启动 SplashActivity，打开它启动的下一个页面，在登录页输入并登录，等 Volley 应答。
 * 主界面的标签页像在设备上一样启动（RealTabs）
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
        RealTabs.RealLocalActivityManager.class})
public abstract class StartFlow {

    // Stub server of the current test; subclasses change its store to set up cases.
    protected StubServer server;
    /** 测试里建起的页面，测试结束时销毁（停掉首页的滚动定时器等） */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The server must be up before the init service runs, in case that service calls it.
        server = ServerHelper.start();
        runStartService();
    }

    @After
    public void stopServer() {
        // Each built screen is paused, stopped, and destroyed. A screen that has already ended
        // throws, and that error is swallowed so the remaining screens are still cleaned up.
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // 已经结束的页面
            }
        }
        // The list is static, so it is emptied to keep screens from one test out of the next.
        screens.clear();
        ServerHelper.stop();
    }

    /** 应用启动时 MyApplication 开启的后台初始化（图片加载、融云监听），像 Android 一样运行它 */
    public static void runStartService() {
        Application app = RuntimeEnvironment.getApplication();
        // Taking the intent also removes it from the queue; the assertions fail if MyApplication
        // queued no service or queued a different one.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("MyApplication 没有启动初始化服务", service);
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
        // When ImageLoader already reports being initialised, the service is not run again, though
        // its intent is still taken off the queue.
        if (!ImageLoader.getInstance().isInited()) {
            Robolectric.buildIntentService(MyIntentService.class, service).create().handleIntent();
        }
        // 读取设备号需要的权限（用户已允许）
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** 像桌面图标一样启动应用的入口；extras 为单点登录的调用方给的参数，可为 null */
    public static SplashActivity launch(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is what the launcher would send; the assertion
        // checks it targets SplashActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return build(SplashActivity.class, intent);
    }

    /** 从入口等到登录页（启动页 1 秒后打开它） */
    public static LoginActivity toLogin() {
        SplashActivity splash = launch(null);
        // The splash screen opens the login screen after a one-second delay, so the looper clock
        // is moved forward a second before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, LoginActivity.class);
    }

    /** 在登录页输入用户名、密码并点登录 */
    public static void typeAndLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click sends the request asynchronously; callers wait for a toast or for a started
        // activity.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** 从入口登录，返回登录后打开的主界面（首页的数据已到） */
    public static MainActivity login(String user) {
        // Every stub user is logged in with the same password, "123456".
        LoginActivity login = toLogin();
        typeAndLogin(login, user, "123456");
        return main(login);
    }

    /** from 登录成功后打开的主界面，等首页的数据（IndexDataServlet）到了才有新闻列表的 adapter */
    public static MainActivity main(Activity from) {
        // Login finishes asynchronously, so the test waits until the screen has started something
        // before reading the intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        MainActivity main = next(from, MainActivity.class);
        HomeActivity home = home(main);
        // The news list's adapter is only set once IndexDataServlet has answered, so its presence
        // means the home data has arrived.
        waitFor(() -> ((ListView) home.findViewById(R.id.zrcListview)).getAdapter() != null);
        return main;
    }

    /** 主界面的首页标签 */
    public static HomeActivity home(MainActivity main) {
        // The home tab's id is "tab_tag_home"; the result is null if that tab was never started.
        return (HomeActivity) main.getLocalActivityManager().getActivity("tab_tag_home");
    }

    /** from 打开的下一个页面，按它收到的 Intent 建起来 */
    public static <T extends Activity> T next(Activity from, Class<T> clazz) {
        // The intent is taken off the queue, so calling next twice on the same screen looks at
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " 没有打开页面", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return build(clazz, intent);
    }

    /** 按 intent 建起页面（到可见为止） */
    public static <T extends Activity> T build(Class<T> clazz, Intent intent) {
        // setup brings the activity through create, start, postCreate, and resume until it is
        // visible; the controller is kept for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** 清掉替代服务器里这些种类的记录，测试只用自己放进去的 */
    protected void clear(String... kinds) {
        for (String kind : kinds) {
            // Each record of each named kind is removed from the store.
            for (JsonObject record : server.store().list(kind)) {
                server.store().remove(kind, record);
            }
        }
    }

    /** 在替代服务器里放一条记录（字段名、值依次给出） */
    protected JsonObject record(String kind, Object... fields) {
        JsonObject record = new JsonObject();
        // Arguments come as name and value pairs. Integer values are stored as numbers and
        // everything else is cast to String, so another type throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Integer) {
                record.addProperty((String) fields[i], (Integer) fields[i + 1]);
            } else {
                record.addProperty((String) fields[i], (String) fields[i + 1]);
            }
        }
        return server.store().add(kind, record);
    }

    /** 点栅格或列表里名为 name 的一项 */
    public static void clickItem(AdapterView<?> list, String name) {
        // Only the first item whose tv_name matches is clicked, using its position as the id. If
        // nothing matches, an AssertionError lists the missing name.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(nameAt(list, i))) {
                list.performItemClick(null, i, i);
                // Idling runs whatever the click posted, such as starting an activity, before the
                // caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("没有“" + name + "”");
    }

    /** root 里显示着 text 的文字控件 */
    public static TextView findText(View root, String text) {
        // The search is depth-first and returns the first match. It does not go inside
        // AdapterViews, whose children are recycled rows; nameAt and clickItem cover those.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** root 里第一个 clazz 类的控件 */
    public static <V extends View> V find(View root, Class<V> clazz) {
        // The search is pre-order and depth-first, and unlike findText it also goes inside
        // AdapterViews; if none is found, it returns null.
        if (clazz.isInstance(root)) {
            return clazz.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), clazz);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 栅格第 position 项显示的名称 */
    public static String nameAt(AdapterView<?> list, int position) {
        // A new row view is built from the adapter with no convertView, so the result does not
        // depend on what is on screen; each row must contain a tv_name TextView.
        View item = list.getAdapter().getView(position, null, (ViewGroup) list);
        return ((TextView) item.findViewById(R.id.tv_name)).getText().toString();
    }
}
