/*
 * Turns dismiss events from the hidden list into HiddenListManager calls, mapping each reported
 * position to its card.
 */
package com.briretor.me.view.drawer;

import android.view.ViewGroup;

import com.briretor.me.view.notification.reply.NotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.SwipeRemovalCallback;

class HiddenDismissCallback implements SwipeRemovalCallback {
    final HiddenListManager hiddenManager;

    HiddenDismissCallback(final HiddenListManager hiddenManager) {
        this.hiddenManager = hiddenManager;
    }

    @Override public void onItemsDismissed(ViewGroup listView, int[] position, boolean isSwiped) {
        NotificationCard notificationCard;
        // Positions are handled in the order the array gives them, each looked up in the current
        // notifications list.
        for (int i : position) {
            try {
                notificationCard = (NotificationCard) hiddenManager
                        .notifications.get(i);
            } catch (IndexOutOfBoundsException e) {
                // An out-of-range position ends the whole call, so later positions and the
                // clear-all update are skipped.
                return;
            }
            // A swipe dismisses the card; any other removal only removes it. Unlike the
            // notification list, there is no clearable check here.
            if (isSwiped) {
                hiddenManager.dismissNotification(notificationCard, i);
            } else {
                hiddenManager.removeNotification(notificationCard, i);
            }
        }
        hiddenManager.updateClearAllVisibility();
    }
}
