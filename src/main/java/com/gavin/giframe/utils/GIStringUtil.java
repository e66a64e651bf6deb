/*
 * Null-tolerant string checks used by the other helpers, plus a mobile number test.
 */
package com.gavin.giframe.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class GIStringUtil {

    // 大陆11位手机号：1开头，第二位3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to and including the space, so "  \t" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 转为空串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 是否为手机号码
     */
    public static boolean isMobile(String str) {
        // Surrounding whitespace is ignored, so " 13812345678 " matches. "12812345678" fails
        // because the second digit must be 3 to 9, and a twelve-digit string fails the anchored
        // length.
        return str != null && MOBILE.matcher(str.trim()).matches();
    }
}
