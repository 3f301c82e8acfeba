/*
 * Two HTTP method constants, each tied to a fixed integer code that getCode reads.
 */
package com.briretor.me.util.enums;

public enum HttpMethod {
    GET(0), POST(1);

    private int code;

    private HttpMethod(int code) {
        this.code = code;
    }

    public static int getCode(HttpMethod method) {
        return method.code;
    }
}
