package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.AuthInfo;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the login to the video platform. The platform's sign-in service is not here and holds no
 * accounts, so every login is answered as the service being unavailable.
 */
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
