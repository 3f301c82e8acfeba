/*
 * Turns dismiss events from the notification list into NotificationListManager calls, then
 * refreshes the clear-all label.
 */
package com.briretor.me.view.drawer;

import android.view.ViewGroup;

import com.briretor.me.view.notification.reply.NotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.SwipeRemovalCallback;

class NotificationDismissCallback implements SwipeRemovalCallback {
    final NotificationListManager notificationManager;

    NotificationDismissCallback(final NotificationListManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override public void onItemsDismissed(ViewGroup listView, int[] position, boolean isSwiped) {
        NotificationCard notificationCard;
        for (int i : position) {
            try {
                // An out-of-range position returns at once, which skips the remaining positions
                // and the clear-all update.
                notificationCard = (NotificationCard) notificationManager
                        .notifications.get(i);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            // A swiped card is dismissed only if it is clearable; a non-clearable one is left
            // untouched. A non-swipe removal removes the card either way.
            if (isSwiped) {
                if (notificationCard.getNotification2().isClearable()) {
                    notificationManager.dismissNotification(notificationCard, i);
                }
            } else {
                notificationManager.removeNotification(notificationCard, i);
            }
        }
        notificationManager.updateClearAllVisibility();
    }
}
