/*
 * Turns headset connection-state broadcasts into callbacks on a static listener list.
 * registerBluetoothSetReceiver creates and registers one receiver per Context and keeps it in a
 * static map, so unregistering can find that same instance. Every registered receiver delivers to
 * the same shared listeners. Each listener is added once and can be removed at any time.
 */
package com.fenratia.srpaas.base.util.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙耳机连接广播：状态 0 已断开，1 连接中，2 已连接，3 断开中，告诉观察者
 */
public class BluetoothStatusReceiver extends BroadcastReceiver {

    private static final Map<Context, BluetoothStatusReceiver> receivers = new HashMap<Context, BluetoothStatusReceiver>();
    private static final List<BluetoothListener> listeners = new ArrayList<BluetoothListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // The state defaults to disconnected when the extra is missing; the value is passed
        // through unchanged, together with the default adapter.
        int status = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        List<BluetoothListener> current;
        synchronized (listeners) {
            // A snapshot taken under the lock lets listeners add or remove themselves during the
            // callback without a concurrent-modification error.
            current = new ArrayList<BluetoothListener>(listeners);
        }
        for (BluetoothListener listener : current) {
            listener.onBluetooth(status, BluetoothAdapter.getDefaultAdapter());
        }
    }

    public static synchronized void registerBluetoothSetReceiver(Context context) {
        // Registering the same Context twice is a no-op.
        if (receivers.containsKey(context)) {
            return;
        }
        BluetoothStatusReceiver receiver = new BluetoothStatusReceiver();
        context.registerReceiver(receiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        receivers.put(context, receiver);
    }

    public static synchronized void unRegisterBluetoothSetRReceiver(Context context) {
        BluetoothStatusReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            try {
                // An unregister error for a receiver the platform no longer knows is caught and
                // printed; the map entry has already been removed.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addBluetoothListener(BluetoothListener listener) {
        synchronized (listeners) {
            // contains uses equals, so an equal listener is kept only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeBluetoothListener(BluetoothListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface BluetoothListener {
        void onBluetooth(int status, BluetoothAdapter bluetoothAdapter);
    }
}
