/*
 * Saves the heads-up checkbox state to Preferences and then, on every toggle, calls onReset on the
 * HeadsUpTile singleton, so the reset always comes after the write.
 */
package com.briretor.me.view.settings;

import android.widget.CompoundButton;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.quicktiles.HeadsUpTile;

class HeadsUpListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    HeadsUpListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Preferences.setShowHeadsup(true);
        } else {
            Preferences.setShowHeadsup(false);
        }
        HeadsUpTile.getInstance().onReset();
    }
}
