package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Stand-in for the support library's LocalBroadcastManager under its short name n, as the app
 * calls it: n.a(Context) is getInstance and returns the same single manager.
 */
public class n extends LocalBroadcastManager {

    public n(Context context) {
        super(context);
    }

    public static n a(Context context) {
        return (n) LocalBroadcastManager.getInstance(context);
    }
}
