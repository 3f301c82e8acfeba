/*
 * Opens the app's own SettingActivity from the settings icon and collapses the status bar panel.
 */
package com.briretor.me.view.drawer;

import android.content.Intent;
import android.view.View;

import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.activity.SettingActivity;

class SettingsActivityListener implements View.OnClickListener {
    final BriretorSettingsPanel settingsPanel;

    SettingsActivityListener(final BriretorSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(settingsPanel.context, SettingActivity.class);
        // The context is not known to be an activity, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The panel is collapsed before the launch so the new screen is not covered by the drawer.
        StatusBarService.collapsePanel();
        settingsPanel.context.startActivity(intent);
    }
}
