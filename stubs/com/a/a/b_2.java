package com.a.a;

import com.a.a.c.s;

/**
 * Stand-in for the crash-reporting kit's builder, under the short names the app calls: a(core)
 * sets the core settings, a() builds the kit handed to a.a.a.a.f. The kit only describes itself
 * in the log.
 */
public class b_2 {

    private s.Settings core;

    public b_2 a(s.Settings core) {
        this.core = core;
        return this;
    }

    public Kit a() {
        return new Kit(core);
    }

    public static final class Kit {

        private final s.Settings core;

        Kit(s.Settings core) {
            this.core = core;
        }

        @Override
        public String toString() {
            return "crash reporting kit, " + core;
        }
    }
}
