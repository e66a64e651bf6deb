package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.UserInfo;

import okhttp3.Call;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the login callbacks, implemented by the video module's HuiJianLoginEvent.
 */
public interface AuthLoginListener {

    void onLoginError(SRPaas.eLoginError eLoginError);

    void onLoginSuccess(UserInfo userInfo);

    void onHttpAuthError(int code, String error);

    void onHttpError(Call call, Exception e, int id);
}
