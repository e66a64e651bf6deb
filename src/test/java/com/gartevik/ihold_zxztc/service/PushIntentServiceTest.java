/*
 * Drives a push message end to end with no real push service. The JSON body is handed to
 * PushIntentService, which must start NotificationService. NotificationService re-checks the login
 * and posts a notification with a custom layout. The notification's content and delete
 * PendingIntents both point at NotificationBroadcast, and the content one opens MainActivity with
 * a fresh LoginBean. Robolectric only records services started by the app, so each hop is run by
 * hand in order.
 */
package com.gartevik.ihold_zxztc.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.communication.Screens;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推送：友盟把消息交给 PushIntentService，NotificationService 重新验证登录后显示自定义通知，
 * 点通知经 NotificationBroadcast 带着新的登录信息打开主界面
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    /**
     * Robolectric's application for the current test; it serves as context and holds the
     * started-service queue and the notification shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The app is started after login, so the stored session exists when a push later asks for
        // it to be re-checked.
        ServerHelper.start();
        ServerHelper.login("zhangwei", "123456");
        Screens.startApp();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** 推送服务送达一条消息：消息 JSON 在 extra "body" 里交给 PushIntentService */
    private void push(String title, String text) throws Exception {
        // The title is sent both as ticker and title; the test then reads only title and text back
        // from the layout.
        JSONObject body = new JSONObject().put("ticker", title).put("title", title).put("text", text);
        JSONObject message = new JSONObject().put("display_type", "custom").put("body", body);
        Intent intent = new Intent(app, PushIntentService.class).putExtra("body", message.toString());
        // startCommand(0, 1) passes flags 0 and start id 1; the service is expected to hand the
        // work on and not post anything itself.
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        // getNextStartedService removes the intent from the queue, so each push consumes exactly
        // the NotificationService start it caused.
        Intent notify = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), notify.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, notify).create().startCommand(0, 2);
    }

    /** 系统把通知的 PendingIntent 广播给 NotificationBroadcast */
    private void deliver(PendingIntent pendingIntent) {
        // getSavedIntent is the Intent wrapped inside the PendingIntent; calling onReceive
        // directly stands in for the system sending the broadcast.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(NotificationBroadcast.class.getName(), intent.getComponent().getClassName());
        new NotificationBroadcast().onReceive(app, intent);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushShowsItsNotificationWhichOpensTheMainScreenLoggedIn() throws Exception {
        push("会议通知", "请于5月20日参加经济界别视频协商会");
        // Posting happens after an asynchronous login check, so the test waits for exactly one
        // notification.
        Screens.waitFor(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // contentView is a RemoteViews; applying it to a throwaway FrameLayout parent inflates the
        // custom layout so its text views can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("会议通知", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请于5月20日参加经济界别视频协商会", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());

        deliver(notification.contentIntent);
        Intent main = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The LoginBean comes from the re-validated login, with strRlt "true" on success; it is
        // not the one saved at start-up.
        LoginBean login = (LoginBean) main.getSerializableExtra("loginBean");
        assertEquals("张伟", login.getStrName());
        assertEquals("true", login.getStrRlt());

        // 划掉通知也经 NotificationBroadcast 上报
        deliver(notification.deleteIntent);

        // 下一条推送替换上一条
        push("提案动态", "您的提案已立案");
        // The count stays at 1 while the object changes, so the second notify takes the first
        // one's place instead of adding a second.
        Screens.waitFor(() -> shadowOf(notifications()).size() == 1
                && shadowOf(notifications()).getAllNotifications().get(0) != notification);
    }

    @Test
    public void aPushWhoseLoginHasExpiredShowsNothing() throws Exception {
        // An unknown session id makes the re-check fail. There is no event to wait for, so the
        // test idles a while and then expects zero notifications.
        GISharedPreUtil.setValue(app, "strSid", "expired-session");
        push("会议通知", "请于5月20日参加经济界别视频协商会");
        Screens.idleAWhile();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
