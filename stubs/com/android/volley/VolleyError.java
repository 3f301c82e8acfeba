/*
 * Lacks Volley's networkResponse field.
 */
package com.android.volley;

/**
 * Stand-in for Volley's VolleyError: the error a request ends with (no answer, a timeout or an
 * HTTP error status), handed to Response.ErrorListener.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
