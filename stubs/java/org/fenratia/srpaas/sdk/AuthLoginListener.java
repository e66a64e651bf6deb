/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.AuthLoginListener（登录回调，由视频模块的 HuiJianLoginEvent 实现）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.UserInfo;

import okhttp3.Call;

public interface AuthLoginListener {

    void onLoginError(SRPaas.eLoginError eLoginError);

    void onLoginSuccess(UserInfo userInfo);

    void onHttpAuthError(int code, String error);

    void onHttpError(Call call, Exception e, int id);
}
