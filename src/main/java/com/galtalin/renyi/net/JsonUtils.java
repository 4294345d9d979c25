/*
 * Parses a JSON string into any given class with one shared Gson instance.
 */
package com.galtalin.renyi.net;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T getResultCodeList(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
