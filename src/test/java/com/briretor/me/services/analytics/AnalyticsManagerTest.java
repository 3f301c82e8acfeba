package com.briretor.me.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briretor.me.application.BriretorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void signInsEventsAndScreensReachTheTracker() {
        BriretorApplication app = (BriretorApplication) RuntimeEnvironment.getApplication();
        // Onboarding's sign-in goes through the application; the cards and screens call the manager.
        app.cancelRequests("ann@example.com");
        AnalyticsManager.getInstance(app).trackEvent("category_notification_hide", "action_notification_hide", "Package : p");
        AnalyticsManager.getInstance(app).trackScreen("Main Activity");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("AnalyticsTracker");
        assertEquals(3, hits.size());
        assertTrue(hits.get(0).msg.contains("userId=ann@example.com"));
        assertTrue(hits.get(1).msg.contains("label=Package : p"));
        assertTrue(hits.get(2).msg.contains("screen=Main Activity"));
    }
}
