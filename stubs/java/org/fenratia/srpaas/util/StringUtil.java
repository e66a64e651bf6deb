package org.fenratia.srpaas.util;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * its string helper.
 */
public class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }
}
