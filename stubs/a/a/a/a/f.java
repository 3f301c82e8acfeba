package a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting service's start, under the short name the app calls:
 * a(Context, kits...) starts the given kits. The service can't be had here, so it only logs.
 */
public class f {

    private static final String TAG = "CrashReporting";

    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(TAG, "started for " + context.getPackageName() + ": " + kit);
        }
    }
}
