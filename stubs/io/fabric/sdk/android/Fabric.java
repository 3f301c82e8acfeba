package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting service's start, Fabric.with(Context, kits...), which starts the
 * given kits. The service can't be had here, so it only logs.
 */
public class Fabric {

    private static final String TAG = "CrashReporting";

    /**
     * Returns void, where the real Fabric.with returns a Fabric.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(TAG, "started for " + context.getPackageName() + ": " + kit);
        }
    }
}
