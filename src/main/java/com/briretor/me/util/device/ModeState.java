/*
 * Keeps one static mode value shared by all instances. Each constructor call replaces it, and
 * isModeOn and isModeOff read that shared value.
 */
package com.briretor.me.util.device;

public class ModeState {
    public static int MODE_OFF = 0;
    public static int MODE_ON = 1;
    public static int mode = MODE_OFF;

    public ModeState(int mode) {
        ModeState.mode = mode;
    }

     public static int getMode(){
        return mode;
    }
    public boolean isModeOff(){
        return !isModeOn();
    }
    public boolean isModeOn(){
        return getMode() == MODE_ON;
    }
}
