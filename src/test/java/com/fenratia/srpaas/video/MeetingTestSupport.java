/*
 * Shared steps for the meeting tests under Robolectric. After a caller starts the conference
 * service, runService finds that start in the shadow application's record and runs its command.
 * openStartedScreen then builds the meeting activity from the intent the service started, and
 * enterMeeting chains these and waits for the loading overlay to disappear. Because the SDK
 * answers on its own threads, waitInMeeting, settle and waitUntil pump the main looper in small
 * steps with short real sleeps. One service controller and one screen controller live in static
 * fields across calls, and leave or stopService must run at the end of each test to clear them.
 */
package com.fenratia.srpaas.video;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.video.server.ConfServer;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 视频会议测试的共用步骤：调用方启动 ConfServer 后，按它的方式打开会议界面；等SDK（替身）在自己的线程上回调；
 * 离开会议并关掉服务（SDK 是进程内单例，每个测试结束时都要离会）。
 */
final class MeetingTestSupport {

    /**
     * Created by the first runService and reused, so later commands reach the same service
     * instance until stopService destroys it.
     */
    private static ServiceController<ConfServer> service;
    /**
     * The meeting activity these helpers currently drive; opening a new one first closes this one.
     */
    private static ActivityController<SRVideoActivity> screen;

    private MeetingTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 用户在权限弹框里都允许了 */
    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 调用方刚启动的 ConfServer：运行它，打开它启动的会议界面 */
    static ActivityController<SRVideoActivity> openMeetingScreen() {
        runService();
        return openStartedScreen();
    }

    /** 打开会议服务刚启动的会议界面 */
    static ActivityController<SRVideoActivity> openStartedScreen() {
        // The local variable named screen is the intent and hides the static field of the same
        // name, so the field is written through the class name below.
        Intent screen = nextStarted(false, SRVideoActivity.class.getName());
        assertNotNull("会议界面没有打开", screen);
        // The previous activity goes through pause, stop and destroy before the new one is built,
        // so two meeting screens are never alive at the same time.
        closeScreen();
        // setup takes the new activity through create, start, postCreate, resume and visible,
        // using the intent the service started.
        MeetingTestSupport.screen = Robolectric.buildActivity(SRVideoActivity.class, screen).setup();
        return MeetingTestSupport.screen;
    }

    /** 调用方刚启动 ConfServer：服务处理这条命令 */
    static void runService() {
        Intent command = nextStarted(true, ConfServer.class.getName());
        assertNotNull("ConfServer 没有启动", command);
        if (service == null) {
            service = Robolectric.buildService(ConfServer.class, command).create();
        }
        // Every command, including the first, goes through startCommand with flags 0 and start id
        // 1. Idling the main looper afterwards lets the work the service posted run before this
        // returns.
        service.withIntent(command).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开会议界面并等到入会成功（正在加载的遮罩隐藏、头部显示会议号） */
    static SRVideoActivity enterMeeting() throws Exception {
        runService();
        return waitInMeeting(openStartedScreen().get());
    }

    /** 等到入会成功 */
    static SRVideoActivity waitInMeeting(final SRVideoActivity activity) throws Exception {
        waitUntil("没有入会", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The meeting counts as joined once meet_loading is GONE; settle then gives
                // follow-up callbacks time to arrive.
                return activity.findViewById(R.id.meet_loading).getVisibility() == View.GONE;
            }
        });
        settle();
        return activity;
    }

    /** 下一个启动的服务或界面（跳过应用启动时的其他服务） */
    static Intent nextStarted(boolean isService, String className) {
        Intent intent;
        do {
            intent = isService ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !className.equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** 让主线程处理完SDK线程发来的消息 */
    static void settle() throws InterruptedException {
        // Ten rounds of 100 ms looper time plus 10 ms real sleep: about 1 s of looper time and 100
        // ms of wall time for SDK threads to post their messages.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void waitUntil(String message, Callable<Boolean> condition) throws Exception {
        // The 30 s deadline is wall-clock time, not looper time, and is checked only after the
        // condition fails, so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue(message, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** 自己的摄像头是否开着（会议模型里本终端的状态） */
    static boolean isCameraOn() {
        // Reads the current member's camera flag from the meeting model singleton.
        return com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl.getInstance().getCurrentMemberInfo().isIscamera_on();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static PopupWindow latestPopup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** 离开会议（非主持人点离开并确认，主持人选"离开会议"），等界面关闭，再关掉会议服务 */
    static void leave(final SRVideoActivity activity) throws Exception {
        // An activity that is already finishing skips the clicks, but the service is still
        // stopped.
        if (!activity.isFinishing()) {
            activity.findViewById(R.id.btnEnd).performClick();
            settle();
            // Takes the most recently created dialog, expected to be the one the end button just
            // opened.
            View dialog = latestDialog().getWindow().getDecorView();
            // A non-host's dialog has the confirm button btnSubmit; when it is missing, the host's
            // "leave meeting" button btnLMeet is clicked instead.
            View submit = dialog.findViewById(R.id.btnSubmit);
            (submit != null ? submit : dialog.findViewById(R.id.btnLMeet)).performClick();
            waitUntil("离会后界面没有关闭", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
        }
        stopService();
    }

    /** 关掉会议界面（走完它的生命周期） */
    static void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    static void stopService() throws InterruptedException {
        // Settling first lets pending SDK callbacks arrive while the screen and service still
        // exist.
        settle();
        closeScreen();
        if (service != null) {
            // Destroying the controller ends the service, and clearing the field makes the next
            // runService build a fresh one.
            service.destroy();
            service = null;
        }
    }
}
