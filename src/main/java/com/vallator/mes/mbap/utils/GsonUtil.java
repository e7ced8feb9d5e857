/*
 * Converts objects to and from JSON text with one shared Gson instance.
 */
package com.vallator.mes.mbap.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON through Gson.
 */
public class GsonUtil {

    /**
     * A Gson instance can be shared across threads, so one is reused for every call.
     */
    private static final Gson GSON = new Gson();

    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> Map<String, T> gsonToMaps(String json) {
        // The anonymous TypeToken subclass hands Gson a Map type with String keys.
        return GSON.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }
}
