package com.briretor.me.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * getParams() returns the stored params with null values replaced by empty strings, modifying that
 * map; without params it returns null, so the request has no body.
 */
final class ParamsStringRequest extends StringRequest {

    final Map params;
    ParamsStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map getParams() {
        return params == null ? null : RequestSender.replaceNullValues(params);
    }
}
