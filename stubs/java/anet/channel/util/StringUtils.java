/*
 * 替身（stand-in）：代替推送 SDK 带来的 anet.channel.util.StringUtils。
 * 自写的小型可用实现。
 */
package anet.channel.util;

public class StringUtils {

    /**
     * 非 null 且含有非空白字符时为 true
     */
    public static boolean isNotBlank(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
