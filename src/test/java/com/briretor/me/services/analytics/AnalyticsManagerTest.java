/*
 * Checks two things: that analytics calls reach the tracker, read back from the log Robolectric
 * captures under the AnalyticsTracker tag, and that the application's uncaught-exception handler
 * restarts the status-bar service and ends the process with status 1. For the crash case, a
 * security manager records the exit status and blocks System.exit, so the test JVM survives the
 * handler.
 */
package com.briretor.me.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.services.StatusBarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void signInsEventsAndScreensReachTheTracker() {
        BriretorApplication app = (BriretorApplication) RuntimeEnvironment.getApplication();
        // Onboarding's sign-in goes through the application; the cards and screens call the manager.
        app.trackUserSignIn("ann@example.com");
        AnalyticsManager.getInstance(app).trackEvent("category_notification_hide", "action_notification_hide", "Package : p");
        AnalyticsManager.getInstance(app).trackScreen("Main Activity");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("AnalyticsTracker");
        // One log line per call, in call order: the sign-in carries the user id, the event its
        // label and the screen its name.
        assertEquals(3, hits.size());
        assertTrue(hits.get(0).msg.contains("userId=ann@example.com"));
        assertTrue(hits.get(1).msg.contains("label=Package : p"));
        assertTrue(hits.get(2).msg.contains("screen=Main Activity"));
    }

    @Test
    public void anUncaughtCrashRestartsTheServiceAndEndsTheProcess() throws Exception {
        BriretorApplication app = (BriretorApplication) RuntimeEnvironment.getApplication();
        // -1 stays there unless an exit was attempted.
        final int[] exitStatus = {-1};
        // The crash handler ends the process: a security manager turns that exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception escapes the thread's run and goes to the uncaught-exception handler,
            // which finishes before join returns.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crashing.start();
            crashing.join();
        } finally {
            // Removed in finally so later tests run without it even if the join throws.
            System.setSecurityManager(null);
        }
        assertEquals(1, exitStatus[0]);
        assertEquals(StatusBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
