/*
 * 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.PushAgent。
 * 推送服务不在这里：onAppStart 不做事，addAlias 回答设置未成功；
 * enable/disable 回答成功（没有推送服务，开着也收不到推送）。
 * 像真的推送 SDK 启动时一样，getInstance 设置 anet.channel.util.Utils.context 为应用的 Context。
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        anet.channel.util.Utils.context = context.getApplicationContext();
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * 开启推送
     */
    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    /**
     * 关闭推送
     */
    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }

    /**
     * 给设备设别名；没有推送服务，回答未成功
     */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) {
            // Always reports failure in this stub; Umeng reports whether its server set the alias.
            callBack.onMessage(false, "推送服务未接入，别名 " + aliasType + ":" + alias + " 未设置");
        }
    }
}
