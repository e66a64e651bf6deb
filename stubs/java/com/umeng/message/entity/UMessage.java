/*
 * 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.entity.UMessage（一条推送消息）。
 * 自写：从给定的 JSON 取出 ticker、title、text（在 "body" 对象里，没有 "body" 时在最外层），
 * getRaw() 返回原 JSON。
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
