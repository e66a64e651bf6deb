/*
 * Maps connectivity broadcasts to NetChangeObserver callbacks. Each broadcast rereads the active
 * network through getNetBean, then calls onNetConnected with it, or onNetDisConnect when there is
 * none. The application Context seen at registration or on receipt is cached in appContext, which
 * isNetworkAvailable reads. Observers live in a static list guarded by its own lock, separate from
 * the class lock that registration uses.
 */
package com.fenratia.srpaas.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenratia.srpaas.base.NetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播：连接上或断开时通知所有观察者
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();
    private static Context appContext;
    private static NetStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Refreshes the cached application Context that isNetworkAvailable reads.
        appContext = context.getApplicationContext();
        NetBean netBean = getNetBean(context);
        List<NetChangeObserver> current;
        synchronized (observers) {
            // A snapshot lets observers unregister from inside their own callback.
            current = new ArrayList<NetChangeObserver>(observers);
        }
        for (NetChangeObserver observer : current) {
            if (netBean != null) {
                observer.onNetConnected(netBean);
            } else {
                observer.onNetDisConnect();
            }
        }
    }

    /**
     * 注册网络广播（每个应用只注册一次，用应用的Context）
     */
    public static synchronized void registerNetworkStateReceiver(Context context) {
        Context application = context.getApplicationContext();
        // A new receiver is created and registered when none exists yet or when the application
        // Context differs from the cached one; calling again with the same application Context
        // does nothing.
        if (receiver == null || appContext != application) {
            receiver = new NetStateReceiver();
            application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        appContext = application;
    }

    /**
     * 当前网络，没有连接时为 null
     */
    public static NetBean getNetBean(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return null;
        }
        int netType;
        // Example: wifi gives NetBean(1, TYPE_WIFI); any type other than wifi or mobile gives
        // category 3 and keeps its raw type.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = NetBean.NET_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = NetBean.NET_MOBILE;
        } else {
            netType = NetBean.NET_OTHER;
        }
        return new NetBean(netType, info.getType());
    }

    /**
     * 网络是否可用；还不知道应用的Context时按可用
     */
    public static boolean isNetworkAvailable() {
        Context context = appContext;
        // With no cached Context yet this returns true, so callers treat the network as up until a
        // registration or broadcast supplies one.
        return context == null || getNetBean(context) != null;
    }

    public static void registerObserver(NetChangeObserver observer) {
        // Null observers are ignored, and duplicates by equals are added only once.
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
