package com.android.volley;

/**
 * Stand-in for Volley's Response callbacks, under the short member names the app implements:
 * a(T) is onResponse, a(VolleyError) is onErrorResponse. Both are called on the main thread.
 */
public class Response {

    public interface Listener<T> {
        void a(T response);
    }

    public interface ErrorListener {
        void a(VolleyError error);
    }
}
