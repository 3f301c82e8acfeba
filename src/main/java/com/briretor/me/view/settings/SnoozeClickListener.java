/*
 * Opens the single-choice snooze dialog with the current choice pre-selected, and hands a tap to
 * SnoozeItemClickListener.
 */
package com.briretor.me.view.settings;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.briretor.me.services.StatusBarService;

class SnoozeClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SnoozeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // sequence -1 marks the clock-time option, which is shown as item 3; any other value is
        // used as the item index.
        int value = StatusBarService.sequence == -1 ? 3 : StatusBarService.sequence;
        Log.i("SnoozeValue", String.valueOf(value));
        // getSnoozeLabels rewrites the last label before the dialog reads the array.
        builder.setTitle("Set snooze time.").setSingleChoiceItems(fragment.getSnoozeLabels(), value,
                new SnoozeItemClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
