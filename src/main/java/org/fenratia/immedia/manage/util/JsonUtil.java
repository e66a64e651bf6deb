/*
 * Typed reads from a raw Map that catch failures and fall back to a default value.
 */
package org.fenratia.immedia.manage.util;

import java.util.Map;

public class JsonUtil{
    static JsonUtil instance;
    public static JsonUtil getInstance(){
        if(instance == null){
            synchronized (JsonUtil.class){
                if(instance == null)
                    instance = new JsonUtil();
            }
        }
        return instance;
    }


    /**
     * A missing key or a null value returns null, not the empty string; only a failing cast or a
     * null map reaches the fallback.
     */
    public String getStringMap(Map map, String key) {
        try {
            return (String) map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null value or a non-Integer value, such as a Long, throws and falls back to 0.
     */
    public int getIntMap(Map map, String key) {
        try {
            return (int) map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean getBooleanMap(Map map, String key) {
        try {
            return (boolean) map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
