/*
 * Makes the tabs of a TabActivity really start under Robolectric. Empty shadows take the place of
 * Robolectric's own TabActivity, TabHost, and TabSpec shadows, so the framework code runs. The
 * LocalActivityManager shadow builds each tab's activity with Robolectric, keeps one controller
 * per tab id, and pauses and resumes them as tabs switch. StartFlow registers these shadows.
 */
package com.gartevik.ihold_zxztc.start;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面（MainActivity，TabActivity）的标签页在 Robolectric 里也像在设备上一样启动：
 * Robolectric 自带的 TabActivity、TabHost、TabSpec 影子只记下标签、不启动标签页，这里用不做事的影子换掉它们；
 * LocalActivityManager 要经 ActivityThread 启动子 Activity，Robolectric 做不到，这里改用 Robolectric 建起子 Activity，
 * 父 Activity 为主界面，界面嵌进标签页的内容区（不单独加到窗口上）
 */
public final class RealTabs {

    /**
     * Only a holder for the nested shadow classes; it is never instantiated.
     */
    private RealTabs() {
    }

    /**
     * These shadows add no methods, so calls go to the real framework classes; the first one
     * inherits ShadowActivityGroup's behaviour, the others Robolectric's base behaviour.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class RealLocalActivityManager {
        @RealObject
        private LocalActivityManager real;
        /**
         * Controllers per tab id, in the order the tabs were first opened; destruction follows
         * that order.
         */
        private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        /**
         * Id of the tab shown last; null until the first startActivity.
         */
        private String currentId;

        /** 启动（或回到）标签页 id 的 Activity，返回它的窗口 */
        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // Leaving a tab pauses its activity; asking again for the same tab pauses nothing.
            ActivityController<? extends Activity> current = currentId == null ? null : started.get(currentId);
            if (current != null && !id.equals(currentId)) {
                current.pause();
            }
            // A tab is built only once; later calls reuse its controller and ignore the new
            // intent.
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                try {
                    Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    controller = Robolectric.buildActivity(clazz, intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // The child's parent becomes the manager's own mParent, the main screen, just as
                // on a device.
                shadowOf(controller.get()).setParent(ReflectionHelpers.<Activity>getField(real, "mParent"));
                // A new tab is taken all the way to resumed before it is remembered.
                controller.create().start().postCreate(null).resume();
                started.put(id, controller);
            } else if (!id.equals(currentId)) {
                // Returning to an earlier tab resumes it; repeating the current id changes
                // nothing.
                controller.resume();
            }
            currentId = id;
            // The tab's window is returned so that TabHost can place its decor view in the tab
            // content area.
            return controller.get().getWindow();
        }

        /** 主界面销毁时销毁各标签页 */
        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Every tab that was ever opened is paused, stopped, and destroyed, whatever the
            // finishing flag says; the map is then emptied.
            for (ActivityController<? extends Activity> controller : started.values()) {
                controller.pause().stop().destroy();
            }
            started.clear();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            // Gives null for a tab id never started.
            return controller == null ? null : controller.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Before any tab starts, currentId is null; the map has no null key, so this gives
            // null.
            return getActivity(currentId);
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }
    }
}
