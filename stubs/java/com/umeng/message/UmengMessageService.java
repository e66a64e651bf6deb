/*
 * 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.UmengMessageService。
 * 自写：一个 Service，每个启动它的 Intent 交给 onMessage（消息 JSON 在 extra "body" 里），处理完就停止。
 * 推送服务不在这里，只有应用自己启动它时才有消息。
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
