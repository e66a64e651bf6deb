/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.model.UserInfo（用户的名字和头像）。
 * 头像只在融云自己的界面里显示，这里不保存。
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    /**
     * portraitUri is dropped here; the SDK's UserInfo keeps it and returns it from getPortraitUri.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
