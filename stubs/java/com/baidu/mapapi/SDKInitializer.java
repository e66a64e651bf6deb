/*
 * 替身（stand-in）：代替百度地图 SDK 的 com.baidu.mapapi.SDKInitializer。
 * 地图服务不在这里，应用也不用地图的其它功能，初始化不做事。
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
