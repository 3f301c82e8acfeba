/*
 * Closes the snooze dialog on a tap and passes the chosen index to SettingsFragment.applySnooze
 * through the click listener's fragment field.
 */
package com.briretor.me.view.settings;

import android.content.DialogInterface;

class SnoozeItemClickListener implements DialogInterface.OnClickListener {
    final SnoozeClickListener clickListener;

    SnoozeItemClickListener(SnoozeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        clickListener.fragment.applySnooze(which);
    }
}
