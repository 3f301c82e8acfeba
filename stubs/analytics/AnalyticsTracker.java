/*
 * Each hit only becomes an info log line; nothing is sent.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the hosted analytics service's tracker that the app's services.analytics classes
 * report to. The service can't be had here: every hit is only logged, with the app and tracker
 * it came from.
 */
public class AnalyticsTracker {

    public static final String TAG = "AnalyticsTracker";

    private final String appId;
    private final String name;

    public AnalyticsTracker(Context context, String name) {
        this.appId = context.getPackageName();
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, appId + "/" + name + " " + hit);
    }
}
