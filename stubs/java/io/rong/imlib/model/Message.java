/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.model.Message（一条收到的消息）。
 * 融云的 IM 服务不在这里，不会有消息送达。
 */
package io.rong.imlib.model;

public class Message {
    /**
     * Never set, so getContent() gives null, unlike a received Rong message.
     */
    private MessageContent content;

    public MessageContent getContent() {
        return content;
    }
}
