package com.fenratia.srpaas.video.third;

/**
 * Callback for a failed join; the receiver decides what to do next, such as leaving the meeting.
 */
public interface ThirdApiListener {
    /**
     *  用户入会错误返回
     *  使用该接口进行业务处理，如退出会议等操作
     *
     * @param errorCode
     * @param errorDescription
     */
    void onJoinError(int errorCode, String errorDescription);
}
