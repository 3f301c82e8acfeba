package com.a.a.c;

/**
 * Stand-in for the crash-reporting service's core-settings builder, under the short names the app
 * calls: a(boolean) sets "disabled", a() builds the settings. Nothing is reported anywhere: the
 * stand-in of the service start (a.a.a.a.f) only logs.
 */
public class s {

    private boolean disabled;

    public s a(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public Settings a() {
        return new Settings(disabled);
    }

    public static final class Settings {

        final boolean disabled;

        Settings(boolean disabled) {
            this.disabled = disabled;
        }

        @Override
        public String toString() {
            return "core(disabled=" + disabled + ")";
        }
    }
}
