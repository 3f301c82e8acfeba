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
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context
        // is not an Activity.
        intent.addFlags(0x10000000);
        owner.context.startActivity(intent);
        StatusBarService.collapsePanel();
    }
}
