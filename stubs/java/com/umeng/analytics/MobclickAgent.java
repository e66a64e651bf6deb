/*
 * 替身（stand-in）：代替友盟统计 SDK 的 com.umeng.analytics.MobclickAgent。
 * 统计服务不在这里，页面的进入、离开不作记录。
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Records nothing in this stub; Umeng uses it to start counting the session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
