/*
 * Adapts a Volley error listener to ResultCallback, passing any request error, including timeouts
 * and HTTP failures, straight to onFailure.
 */
package com.briretor.me.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.briretor.me.services.callbacks.ResultCallback;

final class ErrorCallback implements Response.ErrorListener {

    final ResultCallback callback;

    ErrorCallback(ResultCallback callback) {
        this.callback =  callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onFailure(volleyError);
    }
}
