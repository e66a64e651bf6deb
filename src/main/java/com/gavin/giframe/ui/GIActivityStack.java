/*
 * Keeps every activity registered at creation in one process-wide stack so that finishAllActivity
 * and AppExit can close them together. Pages are expected to call addActivity when created and
 * finishActivity when destroyed.
 */
package com.gavin.giframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开页面的栈，用于退出程序时关闭全部页面
 */
public class GIActivityStack {

    private static final GIActivityStack instance = new GIActivityStack();

    /**
     * Accessed only inside methods synchronized on this single instance.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static GIActivityStack create() {
        return instance;
    }

    /**
     * 页面创建时入栈
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 页面销毁时出栈
     */
    public synchronized void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭栈中全部页面
     */
    public synchronized void finishAllActivity() {
        // Iterates over a copy so the loop does not depend on the stack staying unchanged while
        // pages are being finished.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出程序：关闭全部页面（包括不在栈中的 TabActivity 所在任务），再结束进程
     */
    public void AppExit(Context context) {
        finishAllActivity();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An activity embedded in a tab host is finished through its parent, so finishAffinity
            // closes the whole task.
            Activity root = activity.getParent() != null ? activity.getParent() : activity;
            root.finishAffinity();
        }
        // Killing the process ends whatever the finish calls left running, so code after AppExit
        // should not expect to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
