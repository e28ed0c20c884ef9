package com.app.livideo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * org.json lookups that never throw: an absent key (or a JSON null) gives null, or 0 for getInt,
 * so one missing field does not end a translator's parse.
 */
public class JSONHelper {

    public static boolean containsKey(JSONObject obj, String key) {
        return obj.has(key);
    }

    /**
     * Numbers and booleans come back as their text, e.g. "1".
     */
    public static String getString(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return obj.optJSONArray(key);
    }

    /**
     * Also reads a numeric string such as "3".
     */
    public static int getInt(JSONObject obj, String key) {
        return obj.optInt(key);
    }
}
