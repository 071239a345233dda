/*
 * Converts between Map and JSON. getJsonFromMap wraps a map in a JSONObject. jsonToMap parses text
 * and then walks it recursively through toMap and toValue, so nested objects become Maps, arrays
 * become Lists and JSON null becomes Java null.
 */
package com.lb.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map与JSON互转
 */
public class JsonUtil {

    public static JSONObject getJsonFromMap(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * 嵌套对象转为Map，数组转为List；空文本得到空Map
     */
    public static Map<String, Object> jsonToMap(String json) {
        // Whitespace-only text such as "  " also yields an empty map.
        if (json == null || json.trim().length() == 0) {
            return new HashMap<String, Object>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed text surfaces as an unchecked IllegalArgumentException that wraps the
            // JSONException.
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            // Element order is kept; for example, [1,{"a":2}] becomes a List holding 1 and then a
            // Map with a=2.
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans are returned as parsed. JSONObject.NULL is replaced by
        // null, so callers need no sentinel check.
        return value == JSONObject.NULL ? null : value;
    }
}
