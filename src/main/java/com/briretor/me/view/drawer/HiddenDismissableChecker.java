/*
 * Tells the swipe-to-dismiss layer whether a card in the hidden list can be swiped away, based on
 * its StatusBarNotification flags.
 */
package com.briretor.me.view.drawer;

import android.service.notification.StatusBarNotification;

import com.briretor.me.view.notification.reply.NotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;

class HiddenDismissableChecker implements DismissableManager {
    final HiddenListManager hiddenManager;

    HiddenDismissableChecker(final HiddenListManager hiddenManager) {
        this.hiddenManager = hiddenManager;
    }

    @Override
    public boolean isDismissable(long stableId, int position) {
        return ((NotificationCard) hiddenManager.notifications.get(position)).getNotification2().isClearable();
    }

    @Override
    public int getDismissState(long stableId, int position) {
        StatusBarNotification sbn = ((NotificationCard) hiddenManager.notifications.get(position)).getNotification2();
        // Clearable gives 2; otherwise ongoing gives -1, and anything else gives 0. For example,
        // an ongoing, non-clearable card yields -1.
        return (sbn.isClearable()) ? 2 : ((sbn.isOngoing()) ? -1 : 0);
    }
}
