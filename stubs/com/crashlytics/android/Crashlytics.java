package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Stand-in for the crash-reporting kit and its Builder, with the members the app calls: core sets
 * the core kit, build builds the kit handed to Fabric.with. The kit only describes itself in the
 * log.
 */
public class Crashlytics {

    private final CrashlyticsCore core;

    /**
     * Only holds the core; the real kit also has logging calls.
     */
    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public String toString() {
        return "crash reporting kit, " + core;
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
