package com.google.a;

import com.google.gson.Gson;

/**
 * Stand-in for Gson under the short name the app calls: hands every call on to the real Gson.
 */
public class k {

    private final Gson gson;

    public k() {
        this(new Gson());
    }

    k(Gson gson) {
        this.gson = gson;
    }

    /** fromJson */
    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new ae(e);
        }
    }

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
