package com.android.volley;

/**
 * Stand-in for Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier): each retry
 * grows the timeout by timeout * backoffMultiplier, and at most maxRetries retries follow the
 * first attempt.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;
    private int retries;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public boolean retry() {
        // This returns false when no retry is left, while Volley's retry(VolleyError) throws the
        // given error instead.
        if (retries >= maxRetries) {
            return false;
        }
        retries++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return true;
    }
}
