/*
 * Stores a list of any type as one JSON array string under a preferences key using Gson, and reads
 * it back element by element into a list of a given class. Reads go through the preferences and
 * writes go through the editor passed in, so both must belong to the same file for a saved list to
 * be readable.
 */
package com.fenratia.srpaas.video.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    SRLog log = new SRLog(ListDataSave.class.getName(),
            Configure.LOG_LEVE);

    public ListDataSave(SharedPreferences pref,  SharedPreferences.Editor edit) {
        editor = edit;
        preferences = pref;
    }

    /**
     * 定义一个保存数据的方法
     *
     * @param key
     * @param datalist
     */
    public <T> void setDataList(String key, List<T> datalist) {
        // A null or empty list writes nothing, and any earlier value under the key stays in place.
        if (null == datalist || datalist.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Only the entry under this key is replaced on commit; other keys are kept.
        editor.remove(key);
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     * 定义一个获取数据的方法
     *
     * @param key
     * @return
     */
    public <T> List<T> getObjectList(String key, Class<T> cls) {
        List<T> datalist = new ArrayList<T>();
        String strJson = preferences.getString(key, null);
        // A missing key yields an empty, modifiable list, never null.
        if (null == strJson) {
            return datalist;
        }
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray Jarray = parser.parse(strJson).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                // Each array element is converted on its own to cls, so a JSON object becomes one
                // instance of that class.
                T obObject = gson.fromJson(obj, cls);
                datalist.add(obObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datalist;
    }
}
