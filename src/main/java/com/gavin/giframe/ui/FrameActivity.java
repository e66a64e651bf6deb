/*
 * Base activity that runs a fixed setup sequence in onCreate: optional FLAG_SECURE, the layout via
 * setRootView, annotation binding, the subclass hooks, then broadcast registration. Alongside the
 * main-thread hooks, initDatasFromThread runs on a new thread. When it returns, a message through
 * a static Handler calls threadDataInited. Every hook has an empty default, and onDestroy
 * unregisters broadcasts before calling super.
 */
package com.gavin.giframe.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.gavin.giframe.utils.GIDefineUtil;

public abstract class FrameActivity extends FragmentActivity implements View.OnClickListener, I_GIActivity, I_GIBroadcast, I_GISkipActivity {

    private interface ThreadDataCallBack{
        void onSuccess();
    }

    private static final int WHICH_MSG = 225808;

    private static ThreadDataCallBack callback;

    /**
     * Static handler is shared by all instances; each completion message carries the callback
     * of the activity that sent it.
     */
    private static Handler threadHandle = new Handler() {
        // The no-argument Handler binds to the looper of the thread that first loads this class,
        // so handleMessage, and with it threadDataInited, run on that thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHICH_MSG) {
                ((ThreadDataCallBack) msg.obj).onSuccess();
                //UI线程内容
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate is called first, before any setup runs.
        super.onCreate(savedInstanceState);

        // FLAG_SECURE is set before any layout exists. It keeps the window out of screenshots and
        // non-secure displays while the global switch is on.
        if (GIDefineUtil.IS_SCREENSHOT_FORBID) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Order matters to subclasses: the layout is set before binding, and both come before any
        // hook runs.
        setRootView();

        BindViewUtil.initBindView(this);

        initializer();

        registerBroadcast();
    }


    @Override
    public void initDatasFromThread() {

    }

    /**
     * 界面加载完成后，线程数据加载完成，通知UI主线程刷新
     */
    protected void threadDataInited(){}

    @Override
    protected void onDestroy() {

        // Broadcasts are unregistered before super.onDestroy, while the activity is still fully
        // alive.
        unRegisterBroadcast();

        super.onDestroy();

    }

    private void initializer() {
        // Each load thread's message carries this activity's own callback.
        final ThreadDataCallBack cb = callback = new ThreadDataCallBack(){

            @Override
            public void onSuccess() {
               threadDataInited();
            }

        };
        // The thread starts before initViews, initDatas and setListeners, so initDatasFromThread
        // must not rely on their results. With a main-thread Handler, the completion message is
        // handled only after onCreate returns.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initDatasFromThread();
                threadHandle.obtainMessage(WHICH_MSG, cb).sendToTarget();
            }
        }).start();

        initViews();
        initDatas();
        setListeners();
    }

    public void changeFragment(int rootId, GIFragment dyFragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in rootId. The tag is the fragment's class name, so
        // the fragment can later be found with findFragmentByTag.
        fragmentTransaction.replace(rootId, dyFragment, dyFragment.getClass().getName());
        // commit is asynchronous and throws IllegalStateException if called after the activity has
        // saved its state.
        fragmentTransaction.commit();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void registerBroadcast() {

    }

    @Override
    public void unRegisterBroadcast() {

    }

    @Override
    public void onClick(View v) {

    }

}
