/*
 * Not generic, unlike Volley's Response<T>.
 */
package com.android.volley;

/**
 * Stand-in for Volley's Response callbacks, onResponse and onErrorResponse, which the app
 * implements. Both are called on the main thread.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
