/*
 * Receives a Volley response body as a string, parses it with the shared Gson into the response
 * class chosen by the caller, and reports the result through ResultCallback.
 */
package com.briretor.me.network;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.briretor.me.services.callbacks.ResultCallback;
import com.briretor.me.response.ApiResponse;
import com.briretor.me.util.json.GsonProvider;

final class JsonResponseListener implements Response.Listener {

    final ResultCallback callback;
    final Class responseType;

    JsonResponseListener(Class responseType, ResultCallback callback) {
        this.responseType = responseType;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        parseResponse((String) o);

    }

    public void parseResponse(String json) {
        Gson gson = GsonProvider.getGson();
        // Any exception from parsing, from the cast or thrown inside onSuccess itself is routed to
        // onFailure.
        try {
            ApiResponse response = (ApiResponse) gson.fromJson(json, responseType);
            callback.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
           callback.onFailure(e);
        }

    }
}
