/*
 * Returns the first five characters of a fixed version string, here 4.1.3.
 */
package com.fenratia.srpaas.video.util;

public class ToolsUtil {

    /**
     * 获取当前版本
     *
     * @return info
     */
    public static String getCurrentVersionNum() {
        String currentVersion = "4.1.3.20180305A_beta";
        if (!StringUtil.isEmpty(currentVersion)) {
            // A string of five characters or fewer is returned whole.
            if (currentVersion.length() > 5) {
                return currentVersion.substring(0, 5);
            }
        }
        return currentVersion;
    }
}
