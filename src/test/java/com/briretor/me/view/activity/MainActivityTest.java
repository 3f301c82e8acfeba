/*
 * Drives MainActivity under Robolectric to check where a start leads. On a first start it hands
 * over to OnBoardingActivity and finishes. On a later start it asks for the overlay permission,
 * starts StatusBarService once that result comes back, hides the permissions card after the
 * notification listener is bound, and opens SettingActivity from the settings card. Each getNext
 * call pops the next item the activity started, so the checks follow the order in which it starts
 * things.
 */
package com.briretor.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Preferences keeps its context in a static field: point it at this test's application.
        new Preferences(app);
    }

    @Test
    public void firstStartOpensOnboarding() {
        // Android goes from onCreate straight to onDestroy once onCreate has called finish().
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        // This reads the one intent that onCreate started. It is null, and the next line then
        // fails, if the first-start path started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartAsksForOverlayStartsServiceAndShowsCards() {
        // A later start of the app, the overlay not yet granted.
        Preferences.setFirstStart(false);
        // setup runs create, start and resume in order. Because first start was cleared just
        // above, the later-start path is taken.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // This hands RESULT_OK back as if the overlay settings screen had returned. The
        // StatusBarService start is checked only after this result is delivered.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(StatusBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The permissions card shows until the system binds the notification listener.
        View permissionsCard = activity.findViewById(R.id.cvConfigurePermissions);
        assertEquals(View.VISIBLE, permissionsCard.getVisibility());
        Robolectric.buildService(NotificationObserverService.class).create().bind();
        // The pause and resume let the activity look at the listener again after the bind, and the
        // card's visibility is read only after that resume.
        controller.pause().resume();
        assertEquals(View.GONE, permissionsCard.getVisibility());

        activity.findViewById(R.id.cvSettings).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
