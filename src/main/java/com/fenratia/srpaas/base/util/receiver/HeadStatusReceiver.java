/*
 * Reports wired headset plug and unplug broadcasts to a shared static listener list. One receiver
 * per registered Context is kept in a map so it can be unregistered later.
 */
package com.fenratia.srpaas.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有线耳机插拔广播：告诉观察者耳机是否插着
 */
public class HeadStatusReceiver extends BroadcastReceiver {

    private static final Map<Context, HeadStatusReceiver> receivers = new HashMap<Context, HeadStatusReceiver>();
    private static final List<HeadsetListener> listeners = new ArrayList<HeadsetListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // The plug state extra is 1 when plugged; a missing extra defaults to 0 and is read as
        // unplugged.
        boolean isHead = intent.getIntExtra("state", 0) == 1;
        List<HeadsetListener> current;
        synchronized (listeners) {
            // Copied under the lock so callbacks can change the list while it is being iterated.
            current = new ArrayList<HeadsetListener>(listeners);
        }
        for (HeadsetListener listener : current) {
            listener.onHeadsetStatus(isHead);
        }
    }

    public static synchronized void registerHeadSetReceiver(Context context) {
        // A Context that is already in the map is not registered again.
        if (receivers.containsKey(context)) {
            return;
        }
        HeadStatusReceiver receiver = new HeadStatusReceiver();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        receivers.put(context, receiver);
    }

    public static synchronized void unRegisterHeadSetReceiver(Context context) {
        HeadStatusReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            try {
                // An unregister failure is printed, not thrown; the entry was removed first either
                // way.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addHeadsetListener(HeadsetListener listener) {
        synchronized (listeners) {
            // Each listener is added once, compared by equals.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeHeadsetListener(HeadsetListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface HeadsetListener {
        void onHeadsetStatus(boolean isHead);
    }
}
