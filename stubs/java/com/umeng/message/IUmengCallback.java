/*
 * 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.IUmengCallback（开关推送的结果回调）。
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
