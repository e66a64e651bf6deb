package com.gavin.giframe.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Navigation helpers. A requestCode of -1 or below starts the activity without waiting for a
 * result.
 */
public interface I_GISkipActivity {

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz  将要跳转到的Activity
     */
    void skipActivity(Activity activity, Class<?> clazz);

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    void showActivity(Activity activity, Class<?> clazz);


    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    void showActivity(Activity activity, Class<?> clazz,int requestCode);

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz  将要跳转到的Activity
     * @param bundle 存储数据
     */
    void skipActivity(Activity activity, Class<?> clazz, Bundle bundle);

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    void showActivity(Activity activity, Class<?> clazz, Bundle bundle);

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    void showActivity(Activity activity, Class<?> clazz, Bundle bundle,int requestCode);
}
