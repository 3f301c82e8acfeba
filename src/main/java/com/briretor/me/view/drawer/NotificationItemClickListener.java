/*
 * Handles a tap on a notification card. It sends the card's content intent, cancels the
 * notification through NotificationObserverService, and collapses the status bar panel.
 * Cancellation happens even when there is no intent to send, but a cancelled intent throws before
 * cancellation and collapse, and is only logged.
 */
package com.briretor.me.view.drawer;

import android.app.PendingIntent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.notification.MessagingStyleNotification;
import com.briretor.me.view.notification.reply.NotificationCard;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationListManager notificationManager;

    NotificationItemClickListener(final NotificationListManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d(NotificationListManager.TAG, "Notification Item clicked");
        PendingIntent pendingIntent = ((NotificationCard) notificationManager.notifications.get(position))
                .getNotification2().getNotification().contentIntent;
        // The same card is read twice; both values come from its StatusBarNotification.
        StatusBarNotification notification = ((NotificationCard) notificationManager.notifications.get(position)).getNotification2();
        try {
            if (pendingIntent != null) {
                pendingIntent.send();
            }
            // Up to KITKAT_WATCH the notification is cancelled by package, tag and id; newer
            // releases cancel it by its key.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                // For the com.whatsapp package on this path, the reply count in
                // MessagingStyleNotification is reset before cancelling.
                if (notification.getPackageName().equals("com.whatsapp")) {
                    MessagingStyleNotification.resetReplyCount();
                }
                NotificationObserverService.getInstance().cancelNotification(
                        notification.getPackageName(),
                        notification.getTag(),
                        notification.getId());
            } else {
                NotificationObserverService.getInstance().cancelNotification(notification.getKey());
            }
            // The panel collapses only after the send and cancel succeed.
            StatusBarService.collapsePanel();
        } catch (PendingIntent.CanceledException e) {
            Log.e(NotificationListManager.TAG, e.toString());
        }
    }
}
