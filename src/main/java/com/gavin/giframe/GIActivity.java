/*
 * Abstract base Activity. In onCreate it creates a progress dialog and a Volley request queue and
 * registers the activity in GIActivityStack before calling the superclass. onDestroy undoes this:
 * it stops the queue, closes a visible dialog and removes the activity from the stack. The
 * navigation helpers build explicit Intents, optionally with a Bundle, and route them through
 * startIntent; the skip variants also finish the calling activity. textParamMap is created up
 * front, while fileParamList and fileParamMap start null.
 */
package com.gavin.giframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gavin.giframe.ui.FrameActivity;
import com.gavin.giframe.ui.GIActivityStack;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity基类：请求队列、进度框、请求参数集合与页面跳转
 */
public abstract class GIActivity extends FrameActivity {

    /**
     * 当前页面，构造时即赋值，子类在 super.onCreate 之前也可使用
     */
    protected Activity activity = this;

    protected CustomProgressDialog prgDialog;
    protected RequestQueue mQueue;

    protected ArrayList<File> fileParamList;
    protected HashMap<String, String> textParamMap = new HashMap<String, String>();
    protected HashMap<String, ArrayList<File>> fileParamMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GILogUtil.log_state(this.getClass().getName(), "---------onCreate ");

        // Created before super.onCreate so that both are ready when the superclass's onCreate
        // runs.
        prgDialog = new CustomProgressDialog(this, R.style.ConfirmDialogStyle);

        //初始化请求队列（newRequestQueue 已启动队列）
        mQueue = Volley.newRequestQueue(this);

        GIActivityStack.create().addActivity(this);

        // FrameActivity 在这里依次调用 setRootView、initViews、initDatas、setListeners
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        GILogUtil.log_state(this.getClass().getName(), "---------onDestroy ");

        //停止队列
        mQueue.stop();

        // Closed only when showing, through the dialog's own closePrgDialog.
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.closePrgDialog();
        }

        // Removes the entry added to the activity stack in onCreate.
        GIActivityStack.create().finishActivity(this);

        super.onDestroy();
    }

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param cont  当前Activity
     * @param clazz 将要跳转到的Activity
     */
    @Override
    public void skipActivity(Activity cont, Class<?> clazz) {
        // Starts the new page before finishing the caller; without a request code, no result is
        // awaited.
        showActivity(cont, clazz);
        cont.finish();
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz) {
        showActivity(activity, clazz, -1);
    }

    /**
     * 跳转到其他页面，requestCode 大于 -1 时等待返回结果
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        startIntent(activity, intent, requestCode);
    }

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param cont   当前Activity
     * @param clazz  将要跳转到的Activity
     * @param bundle 存储数据
     */
    @Override
    public void skipActivity(Activity cont, Class<?> clazz, Bundle bundle) {
        showActivity(cont, clazz, bundle);
        cont.finish();
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        showActivity(activity, clazz, bundle, -1);
    }

    /**
     * 跳转到其他页面，requestCode 大于 -1 时等待返回结果
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, clazz);
        startIntent(activity, intent, requestCode);
    }

    private void startIntent(Activity activity, Intent intent, int requestCode) {
        // A code of 0 or more waits for a result, e.g. 0 uses startActivityForResult, while −1 or
        // below uses startActivity.
        if (requestCode > -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
