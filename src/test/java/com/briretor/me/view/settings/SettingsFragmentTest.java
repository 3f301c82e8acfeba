package com.briretor.me.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicktiles.HeadsUpTile;
import com.briretor.me.util.quicktiles.OngoingTile;
import com.briretor.me.util.quicktiles.SnoozeTile;
import com.briretor.me.view.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new Preferences(app);
        StatusBarService.sequence = 0;
        // The shade's tiles, which the rows refresh, as the drawer builds them.
        new SnoozeTile(app);
        new HeadsUpTile(app);
        new OngoingTile(app);
    }

    private static void chooseSnooze(SettingActivity activity, int which) {
        activity.findViewById(R.id.rlSnooze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsStoreSnoozeOngoingAndHeadsUp() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView snoozeValue = activity.findViewById(R.id.tvSnoozeValue);
        assertEquals("At 08:00 PM", snoozeValue.getText().toString());

        chooseSnooze(activity, 1);
        assertEquals(Integer.valueOf(30), Preferences.getSnoozeMinutes());
        assertFalse(Preferences.isSnoozeTimeOrMin());
        assertEquals(1, StatusBarService.sequence);
        assertEquals("For 30 minutes", snoozeValue.getText().toString());

        chooseSnooze(activity, 3);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:5:00", Preferences.getSnoozeTime());
        assertTrue(Preferences.isSnoozeTimeOrMin());
        assertEquals(-1, StatusBarService.sequence);
        assertEquals("At 07:05 AM", snoozeValue.getText().toString());

        CheckBox ongoing = activity.findViewById(R.id.cbOngoingNotification);
        CheckBox headsUp = activity.findViewById(R.id.cbEnableHeadsup);
        assertTrue(ongoing.isChecked());
        assertFalse(headsUp.isChecked());
        ongoing.performClick();
        headsUp.performClick();
        assertFalse(Preferences.isOngoingInBlockHorns());
        assertTrue(Preferences.isShowHeadsup());
    }
}
