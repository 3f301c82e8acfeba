/*
 * Applies the ongoing-notification checkbox: it saves the preference, has
 * NotificationVisibilityManager hide or show the matching notifications, and switches the
 * OngoingTile icon on or off to match.
 */
package com.briretor.me.view.settings;

import android.widget.CompoundButton;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.model.notification.NotificationVisibilityManager;
import com.briretor.me.util.quicktiles.OngoingTile;

class OngoingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    OngoingNotificationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Preferences.setOngoingInBlockHorns(true);
            // fragment.context comes only from SettingsFragment's one-argument constructor; the
            // no-argument constructor leaves it null.
            NotificationVisibilityManager.getInstance(fragment.context).hideMatchingNotifications();
            OngoingTile.getInstance().showOnIcon();
        } else {
            Preferences.setOngoingInBlockHorns(false);
            NotificationVisibilityManager.getInstance(fragment.context).showMatchingNotifications();
            OngoingTile.getInstance().showOffIcon();
        }
    }
}
