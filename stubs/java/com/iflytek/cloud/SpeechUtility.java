/*
 * 替身（stand-in）：代替讯飞语音 SDK 的 com.iflytek.cloud.SpeechUtility。
 * 语音服务不在这里，创建时不做事。
 */
package com.iflytek.cloud;

import android.content.Context;

/**
 * Does nothing here; the iFlytek SDK initializes its speech service.
 */
public class SpeechUtility {

    /**
     * @param params 形如 "appid=..." 的参数
     */
    public static void createUtility(Context context, String params) {
    }
}
