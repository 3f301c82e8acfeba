/*
 * Builds and queues HTTP requests on the application's Volley queue. For GET the params are turned
 * into a URL query string; the params are also always handed to ParamsStringRequest, which
 * supplies them through getParams. Replies reach the caller's ResultCallback through
 * JsonResponseListener on success and ErrorCallback on error.
 */
package com.briretor.me.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.briretor.me.services.callbacks.ResultCallback;
import com.briretor.me.application.BriretorApplication;
import com.briretor.me.util.enums.HttpMethod;

import java.util.Iterator;
import java.util.Map;

public class RequestSender {

    public static void send(String url, Map params, HttpMethod method, ResultCallback callback, Class responseType) {
        String processedUrl = url;
        // GET parameters are appended to the URL as a query string
        if (method.equals(HttpMethod.GET) && params != null && params.size() != 0) {
            Iterator iterator = params.entrySet().iterator();
            // i marks the first entry, which gets "?", and later entries get "&". Values are
            // trimmed, null becomes empty and they are URL-encoded, spaces as %20, e.g.
            // {a=1, b=x y&z} gives "?a=1&b=x%20y%26z" in map iteration order.
            int i = 1;
            String appendedParams = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (value != null) {
                    value = value.trim();
                } else {
                    value = "";
                }
                if (i > 0) {
                    appendedParams = "?" + key + "=" + Uri.encode(value);
                    i = 0;
                    continue;
                }
                appendedParams += "&" + key + "=" + Uri.encode(value);
            }
            if (!TextUtils.isEmpty(appendedParams)) {
                processedUrl += appendedParams;
            }
        }

        StringRequest request = new ParamsStringRequest(HttpMethod.getCode(method), processedUrl, new JsonResponseListener(responseType, callback), new ErrorCallback(callback), params);
        // Timeout of 5000 ms with zero retries, so a request with no answer within 5 seconds fails
        // straight to ErrorCallback; the backoff multiplier of 1.0 has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        // A null tag makes the application tag the request with its class name.
        BriretorApplication.getInstance().addToRequestQueue(request, null);
    }

    /**
     * Replaces null values with empty strings in the given map itself and returns that same map;
     * for example {a=null, b=1} becomes {a=, b=1}. put is only called for keys already present
     * while iterating, so values change but the set of keys does not.
     */
    static Map replaceNullValues(Map params) {

        Iterator entries = params.entrySet().iterator();
        while(entries.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry)entries.next();


            if(entry.getValue() == null) {
                params.put(entry.getKey(), "");
            }
        }

        return params;
    }
}
