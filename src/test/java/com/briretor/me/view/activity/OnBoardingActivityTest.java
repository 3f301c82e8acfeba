/*
 * Walks OnBoardingActivity through its slides by tapping buttons found by their text, with
 * accounts of type com.google added to the shadow AccountManager beforehand. One test ends on Done
 * and checks several things: the account is saved, it is logged under AnalyticsTracker, first
 * start is ended, MainActivity is opened, and the backend's answer later marks the user data as
 * sent. The other test checks that several accounts fill the spinner and that the chosen one
 * reaches EmailAccountFragment.
 */
package com.briretor.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.view.settings.EmailAccountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new Preferences(app);
    }

    /** Taps the visible button showing text, as a user does. */
    private static void tap(Activity activity, String text) {
        // findViewsWithText matches case-insensitively and by containment, so labels and other
        // views can match as well. For that reason only Buttons are kept, and the last Button
        // found wins.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Button button = null;
        for (View view : found) {
            if (view instanceof Button) {
                button = (Button) view;
            }
        }
        // When no button shows the text, this fails with the searched text as its message.
        assertNotNull(text, button);
        button.performClick();
        // Idling runs what the click posted to the main thread, so the caller can check the
        // outcome right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OnBoardingActivity openAccountSlide(String... emails) {
        for (String email : emails) {
            // Accounts are added before the activity is built, so they are already present at its
            // first lifecycle step.
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        }
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Three taps on Next, for slides 1 to 3, leave the activity on its fourth slide, where the
        // account is shown.
        for (int slide = 1; slide < 4; slide++) {
            tap(activity, "Next");
        }
        return activity;
    }

    @Test
    public void doneSavesTheAccountLogsInEndsFirstStartAndOpensMain() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0, null);
        // The backend's url reaches the code under test through this system property. It is
        // cleared in finally so later tests do not pick it up.
        System.setProperty("briretor.backend.url", backend.url());
        try {
            OnBoardingActivity activity = openAccountSlide("user@example.com");
            assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.tvEmailId)).getText().toString());

            tap(activity, "Done");

            assertEquals("user@example.com", Preferences.getUserEmail());
            // Only the first log entry under that tag is checked, so that entry must be the one
            // that carries the user id.
            assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.contains("userId=user@example.com"));
            assertFalse(Preferences.isFirstStart());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The backend's boot answer reaches the main thread.
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Polls up to 1000 rounds of 10 ms, about ten seconds, and idles the main looper each
            // round so a callback posted from another thread can run. If the flag never turns
            // true, the assertion below fails.
            for (int i = 0; i < 1000 && !Preferences.isUserDataUpdatedToServer(); i++) {
                Thread.sleep(10);
                main.idle();
            }
            assertTrue(Preferences.isUserDataUpdatedToServer());
        } finally {
            backend.stop();
            System.clearProperty("briretor.backend.url");
        }
    }

    @Test
    public void severalAccountsFillTheSpinner() {
        OnBoardingActivity activity = openAccountSlide("a@example.com", "b@example.com");
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // With more than one account, the spinner is shown in place of the single-email text view.
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmailId).getVisibility());

        // Idling lets the selection change reach the spinner's listener before the selected email
        // is read.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b@example.com", EmailAccountFragment.getSelectedEmail());
    }
}
