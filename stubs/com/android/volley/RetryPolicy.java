package com.android.volley;

/**
 * Stand-in for Volley's RetryPolicy: the timeout of the current attempt and whether another
 * attempt may follow a timeout.
 */
public interface RetryPolicy {

    /** Timeout of the current attempt, in milliseconds. */
    int getCurrentTimeout();

    /** Counts one more attempt and returns whether it may be made. */
    boolean retry();
}
