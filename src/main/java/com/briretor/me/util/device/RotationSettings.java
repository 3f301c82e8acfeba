/*
 * Reads the system auto-rotate setting: 1 when it is on, 0 when it is off or unset.
 */
package com.briretor.me.util.device;

import android.content.Context;
import android.provider.Settings;

public class RotationSettings {
    public static int getAutoRotation(Context context){
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }
}
