/*
 * 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.UTrack。
 * 推送服务不在这里，消息的点击、忽略不作上报（msg 可为 null）。
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * Sends nothing in this stub; Umeng reports the click.
     */
    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }

    public void setClearPrevMessage(boolean clearPrevMessage) {
    }
}
