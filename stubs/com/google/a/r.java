package com.google.a;

import com.google.gson.GsonBuilder;

/**
 * Stand-in for GsonBuilder under the short name the app calls, handing on to the real builder.
 */
public class r {

    private final GsonBuilder builder = new GsonBuilder();

    /** serializeNulls */
    public r b() {
        builder.serializeNulls();
        return this;
    }

    /** create */
    public k c() {
        return new k(builder.create());
    }
}
