/*
 * Base callback that reads its own type argument T by reflection and converts the body to it: the
 * text itself when T is String, otherwise through the serializator.
 */
package com.fenratia.srpaas.common.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 把返回转成子类声明的类型 T 的回调
 */
public abstract class GenericsCallback<T> {

    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    public T parseNetworkResponse(String body) {
        // Needs a direct subclass that fixes T, such as an anonymous new
        // GenericsCallback<Foo>(s){}; otherwise this cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            @SuppressWarnings("unchecked")
            T text = (T) body;
            return text;
        }
        return serializator.transform(body, type);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
