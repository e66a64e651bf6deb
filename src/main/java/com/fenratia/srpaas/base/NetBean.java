/*
 * Immutable pair of an SDK network category, one of the four NET_ constants, and the raw platform
 * network type it was mapped from, so callers can branch on the coarse category and still read the
 * exact type.
 */
package com.fenratia.srpaas.base;

/**
 * 当前网络：netType 是告诉SDK的网络类型（0 无网络，1 WIFI，2 移动网络，3 其他），type 是系统的网络类型
 */
public class NetBean {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private int netType;
    private int type;

    public NetBean(int netType, int type) {
        this.netType = netType;
        this.type = type;
    }

    public int getNetType() {
        return netType;
    }

    public int getType() {
        return type;
    }
}
