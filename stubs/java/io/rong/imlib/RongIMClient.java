/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.RongIMClient（这里只有应用用到的回调类型）。
 * 融云的 IM 服务不在这里。
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public final class RongIMClient {

    private RongIMClient() {
    }

    /**
     * 连接结果
     */
    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    /**
     * 连接错误码；替身的连接总是成功，不产生错误码
     */
    public enum ErrorCode {
    }

    /**
     * 收到消息
     *
     * @param left 这一批里还剩的消息数
     * @return 是否已处理
     */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
