/*
 * Base fragment that defers its setup until the view exists and the fragment is visible.
 * isCanLoadData checks both conditions, and lazyLoad then runs initView, initData, setListeners
 * and registerBroadcast. onCreateView inflates through the abstract inflaterView, binds annotated
 * fields and tries the lazy load. It also starts a thread that runs initDataFromThread, then posts
 * this fragment to a static Handler, which calls threadDataInited on it.
 */
package com.gavin.giframe.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment
 *
 */
public abstract class FrameFragment extends Fragment implements View.OnClickListener, I_GIBroadcast, I_GISkipActivity {

    private interface ThreadDataCallBack {
        void onSuccess();
    }

    private static final int WHICH_MSG = 225809;

    private static ThreadDataCallBack callback;

    private static Handler threadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHICH_MSG) {
                // The message carries the fragment that started the load.
                ((FrameFragment) msg.obj).threadDataInited();
                //UI线程内容
            }
        }
    };

    private View view = null;

    protected boolean isInit = false;
    protected boolean isLoad = false;

    protected void stopLoad() {
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView(View view) {
    }

    protected void setListeners() {
    }

    @Override
    public void registerBroadcast() {
    }

    @Override
    public void unRegisterBroadcast() {
    }

    protected void initData() {
    }

    protected void initDataFromThread() {
        callback = new ThreadDataCallBack() {

            @Override
            public void onSuccess() {
                threadDataInited();
            }

        };
    }

    /**
     * 界面加载完成后，线程数据加载完成，通知UI主线程刷新
     */
    protected void threadDataInited() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflaterView(inflater, container, savedInstanceState);

        BindViewUtil.initBindView(this, view);

        // isInit is set before the check below. A fragment that is already visible loads at once,
        // while one hidden by setUserVisibleHint(false) waits for a later true.
        isInit = true;

        isCanLoadData();

        // initDataFromThread runs on the new thread, at the same time as any lazyLoad hooks;
        // threadDataInited is then called on the Handler's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initDataFromThread();
                threadHandle.obtainMessage(WHICH_MSG, FrameFragment.this).sendToTarget();
            }
        }).start();

        return view;
    }

    private void isCanLoadData() {

        //所以条件是view初化完毕且对用户可见的时候
        if (!getUserVisibleHint() || !isInit) {
            return;
        } else {
            // Because isInit stays true, every later setUserVisibleHint(true) runs lazyLoad again
            // and repeats the setup hooks.
            lazyLoad();
        }

    }

    protected void lazyLoad() {

        initView(view);

        initData();

        setListeners();

        registerBroadcast();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This may be called before onCreateView. In that case isInit is false, and the load waits
        // for the check in onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        isLoad = true;
        isCanLoadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {

        // Runs before super.onDestroy, pairing with the registerBroadcast call in lazyLoad.
        unRegisterBroadcast();

        super.onDestroy();
    }

}
