package com.gavin.giframe.utils;

/***
 * GIFrame 公共配置类
 */
public class GIDefineUtil {

    /***
     * 禁止截屏
     */
    public static boolean IS_SCREENSHOT_FORBID = false;
}
