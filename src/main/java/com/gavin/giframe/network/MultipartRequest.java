/*
 * Builds a multipart/form-data POST whose parts are assembled once, in the constructor, into a
 * single entity. Volley reads that entity through getBodyContentType and getBody. File parts are
 * added before text fields. The whole entity, file contents included, is serialized into memory
 * when Volley asks for the body. The reply is decoded and parsed with Gson in the same way as
 * GsonRequest, then passed to the success listener.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Volley request that sends files and text fields as a multipart POST and parses the
 * JSON reply with Gson.
 */
public class MultipartRequest<T> extends Request<T> {
    /**
     * A null boundary makes the entity generate its own. The same entity supplies both the content
     * type and the body, so the two always agree on that boundary.
     */
    MultipartEntity mEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

    private Gson mGson;
    private Response.Listener<T> mListener;
    private Class mClass;

    public MultipartRequest(String url, Map<String, String> textParamsMap, Map<String, ArrayList<File>> fileParamsMap, Class clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // A 30000 ms timeout with zero retries gives one attempt, with twice GsonRequest's
        // timeout.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mGson = new Gson();
        mListener = listener;
        mClass = clazz;
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        // Both maps are dereferenced without a null check, so callers pass an empty map rather
        // than null.
        for (Map.Entry<String, ArrayList<File>> e : fileParamsMap.entrySet()) {
            String key = e.getKey();
            ArrayList<File> fileArray = e.getValue();
            for (int i = 0; i < fileArray.size(); i++) {
                File file = fileArray.get(i);
                FileBody fileBody = new FileBody(file);
                // Every file becomes a part named "objFile", whatever its map key; the key appears
                // only in the logged query string.
                mEntity.addPart("objFile", fileBody);
                sb.append(key).append("=").append(file.getName()).append("&");
            }
            // This is the running length of the entity so far, logged once per map key; the logged
            // count is the number of keys, not the number of files.
            long size = mEntity.getContentLength();
            GILogUtil.log_e("总文件大小：" + fileParamsMap.size() + "个，长度：" + size);
        }

        for (Map.Entry<String, String> e : textParamsMap.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            try {
                // A field whose StringBody cannot be built is skipped and left out of the log.
                mEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
                sb.append(key).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        GILogUtil.log_i("请求参数", sb.toString());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null or empty base map is replaced by a new HashMap, so callers always get a non-null,
        // mutable map.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public String getBodyContentType() {
        // The content type carries the generated boundary, which must match the bytes that getBody
        // writes.
        return mEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody()  {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // On an IOException, the bytes written so far are still returned as the body.
            mEntity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            GILogUtil.log_i("返回数据", jsonString);
            // This is an unchecked cast: the parsed object has the class given at construction,
            // which must match T.
            T result = (T) mGson.fromJson(jsonString, mClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
