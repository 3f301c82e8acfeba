/*
 * Opens the system notification-listener settings screen from the owner's context and then
 * collapses the status bar panel.
 */
package com.briretor.me.view;

import android.content.Intent;
import android.view.View;

import com.briretor.me.services.StatusBarService;

class PermissionSettingsListener implements View.OnClickListener {
    final PermissionGrantView owner;
    PermissionSettingsListener(PermissionGrantView permissiongrantview)
    {
        owner = permissiongrantview;
    }

    public void onClick(View view)
    {
        // This action string is the standard Android settings action for the notification listener
        // access screen.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        // Runs right after the launch request, so the panel closes while the settings screen
        // opens.
        StatusBarService.collapsePanel();
    }
}
