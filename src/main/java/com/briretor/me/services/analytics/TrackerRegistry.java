/*
 * Process-wide registry. initialize must run once before getInstance returns anything but null,
 * and getTracker then caches one tracker per enum constant so that repeated requests share it.
 */
package com.briretor.me.services.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;

/**
 * Holds one tracker per target, each built on first request from the application context given to
 * initialize.
 */
public class TrackerRegistry {

    private static TrackerRegistry instance;
    private final Context context;
    private final Map<TrackerTarget, AnalyticsTracker> trackers = new HashMap<>();

    private TrackerRegistry(Context context) {
        this.context = context;
    }

    /**
     * Only the first call builds the registry; later calls keep it.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            // Storing the application context rather than the caller's context lets the registry
            // and its trackers outlive any single screen.
            instance = new TrackerRegistry(context.getApplicationContext());
        }
    }

    public static synchronized TrackerRegistry getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking for the same target cannot each build a tracker. The
     * tracker's name is the lower-cased constant, so APP gives "app".
     */
    public synchronized AnalyticsTracker getTracker(TrackerTarget target) {
        AnalyticsTracker tracker = trackers.get(target);
        if (tracker == null) {
            tracker = new AnalyticsTracker(context, target.name().toLowerCase());
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
