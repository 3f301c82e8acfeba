package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for Volley's StringRequest: the answer's body as a String, decoded with the charset of
 * its Content-Type.
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    /**
     * Volley's other constructor, which takes no method and so sends GET, is absent here.
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(byte[] body, String charset) {
        try {
            return new String(body, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
