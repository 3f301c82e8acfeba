/*
 * Wraps the APP tracker in a lazily built singleton. Each report becomes a flat string map whose
 * type key is event or screenview, and the tracker sends that map. TrackerRegistry must be
 * initialized before the first getInstance call.
 */
package com.briretor.me.services.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;

/**
 * Sends the app's events, screens and sign-ins as hits to the APP tracker.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;
    private final AnalyticsTracker tracker;

    /** BriretorApplication.onCreate has initialized the registry. */
    private AnalyticsManager() {
        // TrackerRegistry.getInstance() returns null until initialize has run, so constructing
        // this manager earlier throws a NullPointerException on this line.
        tracker = TrackerRegistry.getInstance().getTracker(TrackerTarget.APP);
    }

    /**
     * The context argument is not used. The first call fixes the tracker for the life of the
     * process, and synchronization keeps two threads from building two managers.
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "event");
        hit.put("category", category);
        hit.put("action", action);
        // A null label is stored as a null map value, since HashMap accepts nulls.
        hit.put("label", label);
        tracker.send(hit);
    }

    public void trackScreen(String screenName) {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "screenview");
        hit.put("screen", screenName);
        tracker.send(hit);
    }

    /**
     * The email becomes the hit's user id.
     */
    public void trackUserSignIn(String email) {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "event");
        // The category and action are fixed, so every sign-in is the same event kind and differs
        // only in its user id.
        hit.put("category", "category_user");
        hit.put("action", "action_user_sign_in");
        hit.put("userId", email);
        tracker.send(hit);
    }
}
