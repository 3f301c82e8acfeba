/*
 * Connection categories that NetworkUtils stores as the last classified network.
 */
package com.briretor.me.util.device;

public enum NetworkType {

    Wifi(0),
    NW_2G(1),
    NW_3G(2),
    NW_4G(3),
    UNKNOWN(4);

    private int code;

    NetworkType(int code) {
        this.code = code;
    }

}
