/*
 * Turns JSON text into an object of a generic type, which the TypeToken keeps despite erasure;
 * callers cast the result.
 */
package com.xd.common.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

    /**
     * Reads json as the type that the token carries.
     */
    public static Object fromJson(String json, TypeToken token) {
        return new Gson().fromJson(json, token.getType());
    }
}
