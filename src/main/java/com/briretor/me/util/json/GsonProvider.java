/*
 * Lazily builds one Gson that writes null fields, caching it and returning it on every later call.
 */
package com.briretor.me.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    private static Gson gson;

    public static Gson getGson() {
        if(gson == null) {
            gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
        }
        return gson;
    }
}
