/*
 * Click handler that opens the market details page for the owner's own package and then collapses
 * the panel through the status bar service.
 */
package com.briretor.me.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briretor.me.services.StatusBarService;

/**
 * Opens the app's store page so the update can be installed, then collapses the panel, as the
 * permission banner's action does for its settings screen.
 */
class ForceUpdateActionListener implements View.OnClickListener {
    final ForceUpdateView owner;
    ForceUpdateActionListener(ForceUpdateView forceupdateview)
    {
        owner = forceupdateview;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + owner.context.getPackageName()));
        // Starting an activity from a context that is not an activity requires a new task, and the
        // owner's context here is not guaranteed to be one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        // The panel collapses after the launch, so the store screen is not left behind it.
        StatusBarService.collapsePanel();
    }
}
