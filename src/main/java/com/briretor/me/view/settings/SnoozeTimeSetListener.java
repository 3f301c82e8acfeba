/*
 * Stores the picked clock time as unpadded "hour:minute:00", so 9 and 5 give "9:5:00", then
 * refreshes the settings text and resets the snooze tile.
 */
package com.briretor.me.view.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.quicktiles.SnoozeTile;

class SnoozeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsFragment fragment;

    SnoozeTimeSetListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // showTimePicker and formatSnoozeText both parse this string back.
        Preferences.setSnoozeTime(hourOfDay + ":" + minute + ":00");
        fragment.updateSnoozeText();
        SnoozeTile.getInstance().onReset();
    }
}
