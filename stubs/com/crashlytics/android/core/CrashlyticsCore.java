package com.crashlytics.android.core;

/**
 * Stand-in for the crash-reporting service's core kit and its Builder, with the members the app
 * calls: disabled sets "disabled", build builds the core kit. Nothing is reported anywhere: the
 * stand-in of the service start (Fabric.with) only logs.
 */
public class CrashlyticsCore {

    /**
     * Only printed here; the real core then sends no reports.
     */
    final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return "core(disabled=" + disabled + ")";
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
