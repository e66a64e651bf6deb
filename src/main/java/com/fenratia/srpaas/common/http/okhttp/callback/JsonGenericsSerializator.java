/*
 * Converts a JSON string into an object of a given runtime Type using one shared Gson instance.
 */
package com.fenratia.srpaas.common.http.okhttp.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 用 Gson 把返回的JSON转成对象
 */
public class JsonGenericsSerializator {

    private final Gson gson = new Gson();

    public <T> T transform(String response, Type type) {
        return gson.fromJson(response, type);
    }
}
