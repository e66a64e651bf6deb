/*
 * Bridges the SDK's login callbacks to a single LoginListener. Creating the object registers it
 * with the SDK auth server, and each callback becomes one onLoginState call. A success with user
 * details passes the user's suid, nickname and token. Every error, and a success with no user,
 * passes false with empty strings.
 */
package com.fenratia.srpaas.video.passsdk.manages;

import java.util.Observable;

import okhttp3.Call;

import org.fenratia.srpaas.entry.UserInfo;
import org.fenratia.srpaas.sdk.AuthLoginListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

public class HuiJianLoginEvent extends Observable implements AuthLoginListener {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile HuiJianLoginEvent instance;
    /**
     * Static and shared; fetched only when it is still null, on first construction.
     */
    private static SRPaasSDK srpaasSdk;
    private LoginListener loginListener;

    /**
     * Public, so each new object also registers itself as an auth listener.
     */
    public HuiJianLoginEvent() {
        if (srpaasSdk == null) {
            srpaasSdk = SRPaasSDK.getInstance();
        }
        srpaasSdk.getAuthServer().addAuthLoginListener(this);
    }

    public static HuiJianLoginEvent getInstance() {
        if (instance == null) {
            synchronized (HuiJianLoginEvent.class) {
                if (instance == null) {
                    instance = new HuiJianLoginEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is held, so adding one replaces any earlier one.
     */
    public void addLoginListener(LoginListener log) {
        loginListener = log;
    }

    /**
     * Empties the single listener slot.
     */
    public void removeLoginListener(LoginListener log) {
        loginListener = null;
    }

    /**
     * Does nothing when no listener is set, so login results that arrive before addLoginListener
     * are not kept.
     */
    public void onLoginState(boolean isLogin, String suid, String nickname, String token) {
        if (loginListener != null) {
            loginListener.onLoginState(isLogin, suid, nickname, token);
        }
    }

    @Override
    public void onLoginError(SRPaas.eLoginError eLoginError) {
        onLoginState(false, "", "", "");
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // A null user is reported as a failed login.
        if (userInfo != null) {
            onLoginState(true, userInfo.getSuid(), userInfo.getNickname(), userInfo.getToken());
        } else {
            onLoginState(false, "", "", "");
        }
    }

    @Override
    public void onHttpAuthError(int code, String error) {
        onLoginState(false, "", "", "");
    }

    @Override
    public void onHttpError(Call call, Exception e, int id) {
        onLoginState(false, "", "", "");
    }
}
