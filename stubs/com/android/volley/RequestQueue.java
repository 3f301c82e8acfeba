package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Volley's RequestQueue: add(Request) runs the request over HTTP on a background
 * thread with java.net.HttpURLConnection, honouring the retry policy's timeout and retry count,
 * and delivers the answer or the error on the main thread. A 2xx answer goes to the listener,
 * anything else to the error listener.
 * <p>
 * The backend the app names can't be reached from here: the system property
 * "briretor.backend.url" (e.g. http://127.0.0.1:8080) replaces its origin
 * https://core.backend.example in every request URL.
 */
public class RequestQueue {

    public static final String BACKEND_URL_PROPERTY = "briretor.backend.url";
    static final String BACKEND_ORIGIN = "https://core.backend.example";

    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The request runs at once on a pool thread. Volley's queue also needs start() and offers a
     * cache and cancelAll.
     */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> {
            try {
                T response = perform(request);
                mainHandler.post(() -> request.deliverResponse(response));
            } catch (VolleyError error) {
                mainHandler.post(() -> request.deliverError(error));
            } catch (RuntimeException e) {
                VolleyError error = new VolleyError(e.toString(), e);
                mainHandler.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    private <T> T perform(Request<T> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return attempt(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                if (!policy.retry()) {
                    throw new VolleyError("timeout", e);
                }
            } catch (IOException e) {
                // This failure and the timeout both come as a plain VolleyError, not as Volley's
                // NoConnectionError or TimeoutError subclasses.
                throw new VolleyError("no connection: " + e, e);
            }
        }
    }

    private <T> T attempt(Request<T> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(request.getUrl())).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            if (request.getMethod() == Request.POST) {
                // Only a POST asks for the params: a GET carries them in its URL.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = encode(request.getParams());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                // Every method code except POST goes out as GET, while Volley sends PUT, DELETE
                // and the others as themselves.
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // A non-2xx status fails at once here. Volley retries 401 and 403 through the retry
            // policy and raises ClientError or ServerError.
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " from " + request.getUrl());
            }
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                body = readAll(in);
            }
            return request.parseResponse(body, charsetOf(connection.getContentType()));
        } finally {
            connection.disconnect();
        }
    }

    static String resolve(String url) {
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        if (backend != null && !backend.isEmpty() && url.startsWith(BACKEND_ORIGIN)) {
            String base = backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend;
            return base + url.substring(BACKEND_ORIGIN.length());
        }
        return url;
    }

    private static byte[] encode(Map<String, String> params) {
        if (params == null) {
            return new byte[0];
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        // When no charset is given, Volley's HttpHeaderParser falls back to ISO-8859-1, while this
        // stub uses UTF-8.
        return "UTF-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
