/*
 * Tells the swipe-to-dismiss layer whether a card in the notification list can be swiped away.
 */
package com.briretor.me.view.drawer;

import android.service.notification.StatusBarNotification;

import com.briretor.me.view.notification.reply.NotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;

class NotificationDismissableChecker implements DismissableManager {
    final NotificationListManager notificationManager;

    NotificationDismissableChecker(final NotificationListManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override public boolean isDismissable(long stableId, int position) {
        try {
            return ((NotificationCard) notificationManager
                    .notifications.get(position)).getNotification2().isClearable();
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
    }

    @Override public int getDismissState(long stableId, int position) {
        try {
            StatusBarNotification sbn = ((NotificationCard) notificationManager
                    .notifications.get(position)).getNotification2();
            // Clearable gives 2; otherwise ongoing gives -1, and anything else gives 0. A
            // non-clearable, non-ongoing card yields 0.
            return (sbn.isClearable()) ? 2 : ((sbn.isOngoing()) ? -1 : 0);
        } catch (IndexOutOfBoundsException e) {
            // Out-of-range positions get the clearable state 2, matching isDismissable's fallback.
            return 2;
        }
    }
}
