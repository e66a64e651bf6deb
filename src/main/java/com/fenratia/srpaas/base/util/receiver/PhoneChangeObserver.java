package com.fenratia.srpaas.base.util.receiver;

/**
 * 电话状态的观察者：0 挂断，1 来电响铃，2 接听
 */
public class PhoneChangeObserver {

    /**
     * Does nothing by default; subclasses override it.
     */
    public void onPhoneChangeStatus(int state) {
    }
}
