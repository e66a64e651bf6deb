/*
 * Debounces keyword input on a Handler bound to the given Looper. Each optionSearch call replaces
 * the pending search message, so getKeyword runs once, on that Looper's thread, with the last
 * keyword. It runs only after INTERVAL ms pass with no new call. The listener is read when the
 * message is handled, so it may be set after input starts.
 */
package com.gartevik.ihold_zxztc.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 输入框延时搜索：每次输入都交给optionSearch，停止输入一段时间后，
 * 在给定的Looper所在线程上用最后一次输入的关键字回调一次getKeyword
 */
public class OptionSearch {
    private static final int MSG_SEARCH = 1;
    private static final long INTERVAL = 500; // 停止输入多久后开始搜索（毫秒）
    private IFinishListener listener;
    private Handler handler;

    public OptionSearch(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Any message left pending while no listener is set is dropped without a callback.
                if (msg.what == MSG_SEARCH && listener != null) {
                    listener.getKeyword((String) msg.obj);
                }
            }
        };
    }

    public void setListener(IFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 输入改变时调用：取消上一次未执行的搜索，重新计时
     */
    public void optionSearch(String keyword) {
        // Removing first is what restarts the timer. For example, calls at 0 and 300 ms give one
        // callback at 800 ms with the second keyword.
        handler.removeMessages(MSG_SEARCH);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SEARCH, keyword), INTERVAL);
    }

    /**
     * 输入停止后回调关键字
     */
    public interface IFinishListener {
        void getKeyword(String keyword);
    }
}
