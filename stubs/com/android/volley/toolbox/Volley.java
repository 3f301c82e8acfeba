package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Stand-in for Volley's toolbox.Volley: newRequestQueue.
 */
public class Volley {

    /**
     * Ignores context, unlike Volley's cache setup.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
