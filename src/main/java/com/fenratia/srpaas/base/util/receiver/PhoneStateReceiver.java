/*
 * Translates phone-state broadcasts into an int and calls every registered PhoneChangeObserver
 * with it. One receiver is registered on the application Context and remembered in static fields.
 * Observers sit in a static list with its own lock.
 */
package com.fenratia.srpaas.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话状态广播：挂断 0，响铃 1，接听 2，通知所有观察者
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private static final List<PhoneChangeObserver> observers = new ArrayList<PhoneChangeObserver>();
    private static PhoneStateReceiver receiver;
    private static Context registeredContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String extra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        int state;
        // Ringing gives 1 and off-hook gives 2; idle, a missing extra or any other value gives 0.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(extra)) {
            state = 1;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extra)) {
            state = 2;
        } else {
            state = 0;
        }
        List<PhoneChangeObserver> current;
        synchronized (observers) {
            // A snapshot lets observers register or unregister during callbacks.
            current = new ArrayList<PhoneChangeObserver>(observers);
        }
        for (PhoneChangeObserver observer : current) {
            observer.onPhoneChangeStatus(state);
        }
    }

    /**
     * 注册电话广播（每个应用只注册一次，用应用的Context）
     */
    public static synchronized void registerPhoneSetReceiver(Context context) {
        Context appContext = context.getApplicationContext();
        // Registers only when no receiver exists or the application Context has changed, so
        // repeated calls from the same app are no-ops.
        if (receiver == null || registeredContext != appContext) {
            receiver = new PhoneStateReceiver();
            registeredContext = appContext;
            appContext.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
    }

    public static void registerObserver(PhoneChangeObserver observer) {
        // Null is ignored, and equal observers are stored only once.
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(PhoneChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
