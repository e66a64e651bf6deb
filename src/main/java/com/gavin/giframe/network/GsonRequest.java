/*
 * Volley request that POSTs a string map as form parameters and turns the JSON reply into an
 * object of a class the caller supplies, using Gson. Volley calls getParams to build the body and
 * parseNetworkResponse on a worker thread to decode and parse the reply. It then calls
 * deliverResponse to hand the parsed object to the success listener. Failures go to the error
 * listener passed up to Request.
 */
package com.gavin.giframe.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.gavin.giframe.utils.GILogUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private Gson mGson;
    private Class mClass;
    private final Response.Listener<T> mListener;
    private HashMap<String, String> mMap;
    private String mUrl;

    private GsonRequest(int httpMethod, String url, HashMap<String, String> map, Class clazz, Response.Listener<T> listener, Response.ErrorListener listener2) {
        super(httpMethod, url, listener2);
        // A 15000 ms timeout, zero retries and a backoff multiplier of 1.0 give a single attempt,
        // which fails with a timeout after 15 seconds.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mGson = new Gson();
        mClass = clazz;
        mListener = listener;
        mMap = map;
        mUrl = url;
    }

    public GsonRequest(String url, HashMap<String, String> map, Class clazz, Response.Listener<T> listener, Response.ErrorListener listener2) {
        // Public callers can only build POST requests, because the method argument of the private
        // constructor is fixed here.
        this(Method.POST, url, map, clazz, listener, listener2);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Body bytes are decoded with the charset named in the Content-Type header, and
            // Volley's default charset is used when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            GILogUtil.log_i("返回数据", jsonString);
            // Below, only an unsupported charset is turned into a ParseError; Gson's own parse
            // exceptions are not caught in this method.
            T result = (T) mGson.fromJson(jsonString, mClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map falls through to the base class, which supplies no form parameters.
        if (mMap != null && mMap.size() > 0) {
            try {
                // The url?k=v& string is built only for the log, with a trailing '&' and unencoded
                // values. The map itself is what Volley form-encodes into the body: for example,
                // {a=1} logs "url?a=1&".
                StringBuilder sb = new StringBuilder();
                sb.append(mUrl + "?");
                for (Map.Entry<String, String> entry : mMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb.append(key).append("=").append(value).append("&");
                }
                GILogUtil.log_i("请求接口", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mMap;
        } else {
            return super.getParams();
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
