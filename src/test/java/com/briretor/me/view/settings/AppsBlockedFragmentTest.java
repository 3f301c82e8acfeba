/*
 * Tests the blocked-apps page of the settings screen end to end under Robolectric. A fake
 * installed package is blocked, the page lists it by label, and its unblock button empties the
 * store and shows the empty-state text. Back then returns to the settings list, and the toolbar's
 * home item starts MainActivity and finishes the screen.
 */
package com.briretor.me.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsBlockedFragmentTest {

    @Test
    public void blockedAppIsUnblockedThenBackAndUpLeave() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the constructor's effect is wanted; the instance itself is never used.
        new Preferences(app);
        PackageInfo radio = new PackageInfo();
        radio.packageName = "org.example.radio";
        radio.applicationInfo = new ApplicationInfo();
        radio.applicationInfo.packageName = radio.packageName;
        radio.applicationInfo.nonLocalizedLabel = "Radio";
        // Installing the package in the shadow PackageManager lets its label resolve from
        // nonLocalizedLabel, so the row can show Radio as checked below.
        shadowOf(app.getPackageManager()).installPackage(radio);
        // The whole app was hidden from the shade.
        MobileAppsManager.addApp(radio.packageName);
        // Both calls run before the activity is built, so the page finds the app blocked on its
        // first load.
        MobileAppsManager.getInstance(app).pauseApp(radio.packageName);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.tbSettings);
        activity.findViewById(R.id.rlBlockedApps).performClick();
        // The click commits a fragment change that is posted to the main looper. Idling runs it,
        // so the toolbar title and the list exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blocked Apps", toolbar.getTitle().toString());

        // Radio is the only blocked app, so it is row 0.
        View row = ((ListView) activity.findViewById(R.id.lvBlockedAppsList)).getChildAt(0);
        assertEquals("Radio", ((TextView) row.findViewById(R.id.tvBlockedAppTitle)).getText().toString());
        row.findViewById(R.id.btUnblockApp).performClick();
        // This is asserted without idling, so the click must update the store at once.
        assertTrue(MobileAppsManager.getInstance(app).getOrderedApps().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoBlockedApps).getVisibility());

        activity.onBackPressed();
        // onBackPressed pops the back stack asynchronously. executePendingTransactions finishes
        // the pop, so the Settings title and the rlBlockedApps row are back before they are
        // checked.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals("Settings", toolbar.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.rlBlockedApps));

        // clickMenuItem with android.R.id.home goes through onOptionsItemSelected as the toolbar's
        // up arrow would. The started MainActivity and isFinishing then show the up navigation.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
