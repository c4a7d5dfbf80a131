/*
 * decode reads one JSON value with JSONTokener and hands it to convert. convert walks objects and
 * arrays recursively and rebuilds them as HashMap and ArrayList, so callers never see org.json
 * types. Any JSONException, including one from a nested value, makes decode return null.
 */
package com.framework.core.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Decodes JSON text into plain Java values: an object becomes a HashMap<String, Object>, an array
 * an ArrayList<Object>, null stays null, and every other value becomes its text (a number 0 is
 * "0"), so callers compare codes as strings.
 */
public class JsonParser {

    /**
     * Returns null when the text is empty or not JSON.
     */
    public static Object decode(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return convert(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object convert(Object value) throws JSONException {
        // JSONObject.NULL is a sentinel object rather than Java null, so both are mapped to null
        // here.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Keys come from the JSONObject's iterator, and any order among them is not kept in
            // the HashMap.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        // Numbers and booleans arrive as boxed values, so true becomes "true" and 1.5 becomes
        // "1.5".
        return String.valueOf(value);
    }
}
