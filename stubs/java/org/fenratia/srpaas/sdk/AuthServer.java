/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.AuthServer（登录视频平台）。
 * SDK 的服务器、渲染器和设备都不在这里重建；平台的登录服务不在这里，也没有账号，所以每次登录都回答服务不可用。
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.AuthInfo;

public class AuthServer {

    private final MeetingService meetingService;
    private volatile AuthLoginListener listener;

    AuthServer(MeetingService meetingService) {
        this.meetingService = meetingService;
    }

    public void addAuthLoginListener(AuthLoginListener listener) {
        this.listener = listener;
    }

    public void Login(AuthInfo authInfo) {
        meetingService.post(new Runnable() {
            @Override
            public void run() {
                AuthLoginListener l = listener;
                if (l != null) {
                    l.onHttpAuthError(503, "视频会议登录服务不可用");
                }
            }
        });
    }
}
