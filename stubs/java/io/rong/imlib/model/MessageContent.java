/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.model.MessageContent（各类消息内容的基类）。
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
