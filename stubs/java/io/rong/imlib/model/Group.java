/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.model.Group（群组的名字和头像）。
 * 头像只在融云自己的界面里显示，这里不保存。
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * portraitUri is dropped here; the SDK's Group keeps it and returns it from getPortraitUri.
 */
public class Group {
    private final String id;
    private final String name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
