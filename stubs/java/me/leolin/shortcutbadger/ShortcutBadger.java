/*
 * 替身（stand-in）：代替桌面图标角标库的 me.leolin.shortcutbadger.ShortcutBadger。
 * 各家桌面程序的角标接口不在这里，清除角标不做事。
 */
package me.leolin.shortcutbadger;

import android.content.Context;

public class ShortcutBadger {

    /**
     * Returns nothing, while the library's removeCount returns whether it succeeded.
     */
    public static void removeCount(Context context) {
    }
}
