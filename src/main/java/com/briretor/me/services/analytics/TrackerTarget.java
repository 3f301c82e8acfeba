/*
 * Lists the tracker targets; TrackerRegistry names each target's tracker after the constant's
 * lower-cased name.
 */
package com.briretor.me.services.analytics;

/**
 * The trackers the app reports to; APP is the app-wide one.
 */
public enum TrackerTarget {
    APP
}
