/*
 * 替身（stand-in）：代替推送 SDK 带来的 anet.channel.util.Utils。
 * context 是应用的 Context，推送 SDK 启动时设置：这里由 com.umeng.message.PushAgent 替身的 getInstance 设置。
 */
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
