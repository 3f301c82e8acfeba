/*
 * Opens the device's system Settings screen from the settings icon, collapsing the status bar
 * panel first.
 */
package com.briretor.me.view.drawer;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.briretor.me.services.StatusBarService;

class SystemSettingsListener implements View.OnClickListener {
    final BriretorSettingsPanel settingsPanel;

    SystemSettingsListener(final BriretorSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is set because the panel's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StatusBarService.collapsePanel();
        settingsPanel.context.startActivity(intent);
    }
}
