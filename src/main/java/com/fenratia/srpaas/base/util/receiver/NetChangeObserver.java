package com.fenratia.srpaas.base.util.receiver;

import com.fenratia.srpaas.base.NetBean;

/**
 * 网络变化的观察者，子类按需覆盖
 */
public class NetChangeObserver {

    /**
     * 网络连接上了
     */
    public void onNetConnected(NetBean netBean) {
    }

    /**
     * 网络断开了
     */
    public void onNetDisConnect() {
    }
}
