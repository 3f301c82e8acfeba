/*
 * Opens the app behind a tapped hidden card by sending its content intent, then collapses the
 * status bar panel.
 */
package com.briretor.me.view.drawer;

import android.app.PendingIntent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.notification.reply.NotificationCard;

class HiddenItemClickListener implements AdapterView.OnItemClickListener {
    final HiddenListManager hiddenManager;

    HiddenItemClickListener(final HiddenListManager hiddenManager) {
        this.hiddenManager = hiddenManager;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PendingIntent pendingIntent = ((NotificationCard) hiddenManager.notifications.get(position))
                .getNotification2().getNotification().contentIntent;
        try {
            // A null intent skips the send, but the panel still collapses.
            if (pendingIntent != null) pendingIntent.send();
            StatusBarService.collapsePanel();
        } catch (PendingIntent.CanceledException e) {
            Log.e(HiddenListManager.TAG, e.toString());
        }
    }
}
