/*
 * Keeps a login token and a third-party token in the preferences file named sharedPreferences,
 * opened in multi-process mode. getIntance must run before any getter or setter, because they read
 * the static context it stores.
 */
package com.fenratia.srpaas.video.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenUtil {
    private static Context mContext;
    private static  TokenUtil intance;
    public static synchronized TokenUtil getIntance(Context context)
    {
        // Each call replaces the stored context with the application context, so the static field
        // never holds an activity.
        mContext = context.getApplicationContext();
        if(intance==null)
        {
            intance = new TokenUtil();
        }
        return intance;
    }
    /**
     * 返回token
     */
    public String getToken(){
        String mToken = "";
        mToken = mContext.getSharedPreferences("sharedPreferences", mContext.MODE_MULTI_PROCESS).getString("token", "");
        // A stored "null" or "NULL" counts as empty and is returned as "".
        if (!StringUtil.isEmpty(mToken)){
            return mToken;
        }
        return  "";
    }
    /**
     * 设置token
     */
    public void setToken(String token){
        SharedPreferences ssp =mContext.getSharedPreferences("sharedPreferences", mContext.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = ssp.edit();
        edit.putString("token", token);
        // commit writes to disk before it returns, so a getter called next sees the new value.
        edit.commit();
    }
    /**
     * 返回thirdToken
     */
    public String getThirdToken(){
        String mThirdToken = "";
        mThirdToken = mContext.getSharedPreferences("sharedPreferences", mContext.MODE_MULTI_PROCESS).getString("third_token", "");
        if (!StringUtil.isEmpty(mThirdToken)){
            return mThirdToken;
        }
        return  "";
    }
    /**
     * 设置thirdToken
     */
    public void setThirdToken(String ThirdToken){
        SharedPreferences ssp =mContext.getSharedPreferences("sharedPreferences", mContext.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = ssp.edit();
        edit.putString("third_token", ThirdToken);
        edit.commit();
    }
}
