package com.google.a;

/**
 * Stand-in for Gson's JsonSyntaxException under the short name the app catches.
 */
public class ae extends RuntimeException {

    public ae(Throwable cause) {
        super(cause);
    }
}
