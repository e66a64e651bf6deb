/*
 * Paired hooks; the base classes unregister in onDestroy before calling super.
 */
package com.gavin.giframe.ui;

public interface I_GIBroadcast {
    /**
     * 注册广播
     */
    void registerBroadcast();

    /**
     * 注销广播
     */
    void unRegisterBroadcast();
}
