/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.util.StringUtil（字符串工具）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }
}
