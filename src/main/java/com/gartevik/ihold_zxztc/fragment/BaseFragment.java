/*
 * Gives fragments a common base that loads session and content settings from shared preferences
 * when created, builds the server address, then sends Volley requests with the session id added to
 * the shared text parameters. Successful responses are parsed into the given class and passed to
 * requestCallBack with the caller's sign, so one callback can tell several requests apart.
 * Failures go through doError, which closes the progress dialog, shows a toast and ends a list
 * view's refresh states. onCreate must run before any request, since it sets strSid and DOMAIN.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.graphics.Typeface;
import android.os.Bundle;

import anet.channel.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.network.MultipartRequest;
import com.gavin.giframe.network.VolleyErrorHelper;
import com.gavin.giframe.ui.GIFragment;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.ToastUtil;
import com.zrc.widget.ZrcListView;

public abstract class BaseFragment extends GIFragment {
    protected Typeface iconFont;
    /**
     * Each fragment has its own callback for its results, and the sign value tells the requests
     * apart.
     */
    public RequestCallBack requestCallBack;
    protected String strSessionId;
    protected String strSid;
    protected String DOMAIN;
    private String server ,port;
    protected String strContentType;
    protected String strContentTitle1;
    protected String strContentTitle2;
    protected int intContactRole;
    protected boolean isHF=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isHF is true only when the app's package name equals this exact string, and every other
        // package leaves it false.
        isHF=getContext().getPackageName().equals("com.gartevik.zxztc_hfszx");
        GILogUtil.log_i("isHF============================"+isHF);
        iconFont = Typeface.createFromAsset(activity.getAssets(), "iconfont/iconfont.ttf");
        strSessionId = GISharedPreUtil.getString(activity,"strSessionId");
        server = GISharedPreUtil.getString(activity,"server");
        port = GISharedPreUtil.getString(activity,"port");
        strSid = GISharedPreUtil.getString(activity,"strSid");
        // DOMAIN is set after server and port are read, and every request URL is DOMAIN followed
        // by the relative url passed in.
        DOMAIN = getDoMain(server,port);
        strContentType=GISharedPreUtil.getString(activity,"strContentType");
        strContentTitle1=GISharedPreUtil.getString(activity,"strContentTitle1");
        strContentTitle2=GISharedPreUtil.getString(activity,"strContentTitle2");
        intContactRole=GISharedPreUtil.getInt(activity,"intContactRole");

    }

    /**
     * Builds the result from Utils.getFileDomain on the shared context, with "ios/" appended.
     */
    public String getDoMain(String err, String err1){
        return com.gartevik.ihold_zxztc.util.Utils.getFileDomain(Utils.context) + "ios/";
    }
    /**
     * Toast显示消息
     * @param msg
     */
    public void showToast(String msg) {
        // A null message shows nothing, so a null from VolleyErrorHelper produces no toast.
        if (msg != null) {
            ToastUtil.showMessage(activity, msg);
        }
    }
    public void doError(VolleyError error){
        doError(error,null);
    }

    public void doError(VolleyError error,ZrcListView zrcListView) {
        prgDialog.closePrgDialog();
        showToast(VolleyErrorHelper.getMessage(error, activity));
        GILogUtil.log_e(error.getMessage());
        // Both list states are ended so that after a failure the list does not stay on its
        // refreshing or loading indicator.
        if(zrcListView!=null){
            zrcListView.setRefreshSuccess("刷新失败");
            zrcListView.setLoadMoreSuccess();
        }
    }
    /**
     * 请求返回对象
     */
    public void doRequestNormal(String url,final Class T,final int sign){
        doRequestNormal(url,T, sign,null);
    }

    /**
     * 请求返回对象
     */
    public void doRequestNormal(String url,final Class T,final int sign,final ZrcListView zrcListView){
        // The shared textParamMap keeps any other entries callers put there, and these two keys
        // are overwritten on each call.
        textParamMap.put("strSid",strSid);
        textParamMap.put("websvrpwd","YOUR_WEBSVR_PASSWORD");
        GsonRequest<Object> request = new GsonRequest<Object>(DOMAIN+url,textParamMap, T,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object object) {
                        // requestCallBack must be assigned before a response arrives, since the
                        // listener calls it directly.
                        requestCallBack.onSuccess(sign, object);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doError(error,zrcListView);
            }
        });
        mQueue.add(request);
    }

    /**
     * 上传文件返回对象
     */
    public void doRequestFile(String url,final Class T,final int sign){
        textParamMap.put("strSid",strSid);
        textParamMap.put("websvrpwd","YOUR_WEBSVR_PASSWORD");
        // Sends the text and file maps together as one multipart request, and its errors go to
        // doError without a list view.
        MultipartRequest<Object> request = new MultipartRequest<Object>(DOMAIN+url,textParamMap,fileParamMap,T,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object object) {
                        requestCallBack.onSuccess(sign, object);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doError(error);
            }
        });
        mQueue.add(request);
    }
    public void doRequestFile(String url,final int sign){
        // Parses the response as BaseGlobal when the caller gives no class.
        doRequestFile(url,BaseGlobal.class,sign);
    }


    /**
     * 请求成功的回调接口
     */
    public interface RequestCallBack {
        /**
         * sign is the value passed to the request method, and result is the parsed object of the
         * class given there.
         */
        public void onSuccess(int sign, Object result);
    }

}
