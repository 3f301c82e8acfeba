package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Stand-in for Volley's toolbox.Volley: a(Context) is newRequestQueue.
 */
public class Volley {

    public static RequestQueue a(Context context) {
        return new RequestQueue();
    }
}
