/*
 * Checks the settings screen's snooze, ongoing and heads-up rows against the stored preferences
 * and the drawer's quick-setting tiles. The test starts the app as on a later launch, so
 * MainActivity starts StatusBarService, which is run by hand from the recorded intent so the tiles
 * exist. It then builds SettingActivity from the intent the settings card fired. chooseSnooze
 * drives the snooze dialog, and tile reads the shared QuickyRecyclerAdapter singleton, which is
 * why the service must start before any tile is read.
 */
package com.briretor.me.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.activity.SettingActivity;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    // The drawer's heads-up, ongoing and snooze tiles, in QuickyRecyclerAdapter's fixed order.
    private static final int HEADSUP = 11, ONGOING = 12, SNOOZE = 13;

    /**
     * Runs every task already queued on the paused main looper, such as dialog shows and fragment
     * commits, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * which is the dialog item index: 1 is the 30-minute choice and 3 the clock-time choice, which
     * opens a TimePickerDialog. Idling after the row click lets the alert dialog show, so
     * getLatestAlertDialog finds it; idling after the item click lets its effects land.
     */
    private static void chooseSnooze(SettingActivity activity, int which) {
        activity.findViewById(R.id.rlSnooze).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /**
     * Row numbers are the fixed positions named by the constants above.
     */
    private static QuickSettingTile tile(int row) {
        return QuickyRecyclerAdapter.getInstance().getItem(row);
    }

    @Test
    public void rowsStoreSnoozeOngoingAndHeadsUpAndResetTheDrawerTiles() {
        // A later start with the overlay granted: MainActivity starts the service, which builds the
        // drawer and its tiles; the settings card opens the settings screen.
        Application app = RuntimeEnvironment.getApplication();
        Preferences.getInstance(app);
        Preferences.setFirstStart(false);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services but does not run them, so the service is built from
        // the intent MainActivity asked for. startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(StatusBarService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        idle();
        main.findViewById(R.id.cvSettings).performClick();
        // The card's click only records the intent; building SettingActivity from it gives the
        // screen the same intent the card sent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();

        TextView snoozeValue = activity.findViewById(R.id.tvSnoozeValue);
        // The service's start set the snooze back to 15 minutes.
        assertEquals("For 15 minutes", snoozeValue.getText().toString());

        chooseSnooze(activity, 1);
        assertEquals(Integer.valueOf(30), Preferences.getSnoozeMinutes());
        assertFalse(Preferences.isSnoozeTimeOrMin());
        // After the minutes choice the service's static sequence reads 1. After the clock-time
        // choice below it reads -1, matching SwipeTest, which sets -1 itself alongside
        // setSnoozeTimeOrMin(true).
        assertEquals(1, StatusBarService.sequence);
        assertEquals("For 30 minutes", snoozeValue.getText().toString());
        assertEquals("Snooze For 30 minutes", tile(SNOOZE).getTitle());

        chooseSnooze(activity, 3);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(7, 5) sets 07:05. The stored form is unpadded, 7:5:00, while the row and the
        // tile show the padded 12-hour At 07:05 AM.
        picker.updateTime(7, 5);
        // Pressing the positive button fires the picker's time-set callback, and that callback is
        // what stores the time.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:5:00", Preferences.getSnoozeTime());
        assertTrue(Preferences.isSnoozeTimeOrMin());
        assertEquals(-1, StatusBarService.sequence);
        assertEquals("At 07:05 AM", snoozeValue.getText().toString());
        assertEquals("At 07:05 AM", tile(SNOOZE).getTitle());

        CheckBox ongoing = activity.findViewById(R.id.cbOngoingNotification);
        CheckBox headsUp = activity.findViewById(R.id.cbEnableHeadsup);
        // These are the starting states, so each click below flips one of them. Afterwards ongoing
        // is off, shown by the grey repeat drawable, and heads-up is on, shown by the white
        // notifications drawable.
        assertTrue(ongoing.isChecked());
        assertFalse(headsUp.isChecked());
        ongoing.performClick();
        headsUp.performClick();
        assertFalse(Preferences.isOngoingInBlockHorns());
        assertTrue(Preferences.isShowHeadsup());
        assertEquals(R.drawable.ic_repeat_grey_24dp, tile(ONGOING).getState());
        assertEquals(R.drawable.ic_notifications_white_24dp, tile(HEADSUP).getState());
    }
}
