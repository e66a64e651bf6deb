/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.message.GroupNotificationMessage（群组变动通知）。
 * 融云的 IM 服务不在这里，不会有这种消息送达。
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
    /** "Create"、"Dismiss"、"Kicked"、"Add"、"Quit"、"Rename" 之一 */
    private String operation;
    private String message;

    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }
}
