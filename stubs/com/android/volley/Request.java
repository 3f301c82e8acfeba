package com.android.volley;

import java.util.Map;

/**
 * Stand-in for Volley's Request with the members the app calls: setTag, setRetryPolicy, and
 * getParams, which gives the form params (null: no body). The method codes are Volley's: 0 GET,
 * 1 POST.
 */
public abstract class Request<T> {

    /**
     * Volley keeps this code in Request.Method.POST; here it sits on Request itself.
     */
    public static final int POST = 1;

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0F);

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** The POST form params; subclasses override it. */
    protected Map<String, String> getParams() {
        return null;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** Turns the answer's body into the value handed to the listener. */
    protected abstract T parseResponse(byte[] body, String charset);

    protected abstract void deliverResponse(T response);

    /**
     * Volley's deliverError is public; here only this package can call it.
     */
    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
