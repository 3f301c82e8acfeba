/*
 * Keeps one static mode value, and constructing any instance overwrites it.
 */
package com.briretor.me.util.device;

public class ModeHolder {
    public static int MODE_OFF = 0;
    public static int MODE_ON = 1;
    protected static int mode = MODE_OFF;

    public ModeHolder(int mode) {
        ModeHolder.mode = mode;
    }
}
