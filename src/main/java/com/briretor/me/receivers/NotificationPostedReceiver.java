/*
 * Turns posted-notification broadcasts into cards in one of two lists, hidden or visible, chosen
 * by the Is__Hidden__Notification extra of the latest broadcast. onReceive skips minimum-priority
 * items. While StatusBarService is disabled it caches the raw StatusBarNotification; otherwise
 * handleNotification parses a card, merges or adds it, pushes the list back and refreshes the
 * clear-all control. Cached items are replayed from onEvent when a ModeState reports mode off, and
 * that replay relies on receivedContext from an earlier onReceive.
 */
package com.briretor.me.receivers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.services.HeadsUpManager;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.notification.NotificationParser;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.MessageNotification;
import com.briretor.me.view.notification.MessagingStyleNotification;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationPostedReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationPostedReceiver.class.getName();
    protected Context appContext;
    /**
     * Set on each onReceive and read by showHeadsUp and by the local broadcast in addNotification,
     * so it is null until the first broadcast arrives.
     */
    public Context receivedContext;
    protected NotificationParser notificationFactory;
    private boolean screenOff;
    private NotificationListManager visibleManager;
    private HiddenListManager hiddenManager;
    ArrayList pendingNotifications;
    /**
     * Routes every list read and write in this class to the hidden or the visible manager; onEvent
     * reuses the value left by the last broadcast.
     */
    private boolean hiddenNotification;

    public NotificationPostedReceiver(Context context) {
        this.appContext = context;
        notificationFactory = new NotificationParser(this.appContext);
        EventBus.getDefault().register(this);
        visibleManager = NotificationListManager.getInstance();
        hiddenManager = HiddenListManager.getInstance();
    }

    private void handleNotification(StatusBarNotification newSbn) {
        pendingNotifications = getNotifications();
        NotificationCard newCard = notificationFactory.parse(newSbn);

        // When forceDefaultLayout is set, every MessagingStyleNotification card already in the
        // list is dropped before the new card is merged.
        if (MessagingStyleNotification.forceDefaultLayout) {
            removeSnoozed(pendingNotifications);
        }

        // A card that is not expandable stops here: nothing is added and the display is not
        // touched.
        if (newCard.isExpandable()) {
            boolean wasReplaced = false;
            // Every matching card is replaced, not just the first. replaceNotification uses set,
            // which keeps the list size, so this for-each loop does not hit a
            // ConcurrentModificationException.
            for (NotificationCard oldCard : (ArrayList<NotificationCard>) pendingNotifications) {
                if (oldCard.isSameAs(newCard)) {
                    wasReplaced = true;
                    replaceNotification(oldCard, newCard);
                }
            }

            if (!wasReplaced)
                addNotification(newCard);

            updateDisplay();
            refreshDisplay();
        }

    }

    private void addNotification(NotificationCard card) {
        if (card instanceof NotificationCounter)
            ((NotificationCounter) card).increment();
        // showHeadsUp marks a card dismissed when it shows it, so the !isDismissed test keeps the
        // same card from popping up again.
        if (card.isHeadsUp() && !card.isDismissed() && !hiddenNotification) {
            showHeadsUp(card);
        }

        // A Reply_Layout messaging card with more than one active message is not added; it is sent
        // out as a local Notification__Posted broadcast carrying its notification. With an active
        // count of 0 or 1, it is added like any other card.
        if (card instanceof MessagingStyleNotification && "Reply_Layout".equals(((MessagingStyleNotification) card).getLayoutName())) {
            if (((NotificationCounter) card).getActiveCount() > 1) {
                Intent intent = new Intent("Notification__Posted");
                intent.putExtra("BaseNotification", card.getNotification2());
                LocalBroadcastManager.getInstance(receivedContext.getApplicationContext()).sendBroadcast(intent);
            } else {
                pendingNotifications.add(card);
            }
        } else {
            pendingNotifications.add(card);

        }

    }

    private void replaceNotification(NotificationCard oldCard, NotificationCard newCard) {
        // Only an old card that is a Transformer reshapes the new one; otherwise the new card goes
        // in unchanged at the old card's index.
        if (oldCard instanceof Transformer) {
            newCard = ((Transformer) oldCard).transform(newCard);
            if (newCard instanceof MessageNotification && (((MessageNotification) newCard).isUpdated())) {
                Log.d(TAG, "processNativeNotification1: " + newCard.getNotification2().getTag() + " isHeadsup: " + newCard.isHeadsUp() + " " + "is already shown : " + newCard.isDismissed());
                // KITKAT_WATCH is API 20, where StatusBarNotification.getKey first exists; the
                // heads-up entry for this key is removed so it can show again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && SnoozeConfig.headsUpPostTimes.containsKey(newCard.getNotification2().getKey())) {
                    Log.d(TAG, "logging headsup processNativeNotification: removing you: " + newCard.getNotification2().getKey());
                    (SnoozeConfig.headsUpPostTimes).remove(newCard.getNotification2().getKey());
                }

                if (newCard.isHeadsUp() && !newCard.isDismissed() && !hiddenNotification) {
                    showHeadsUp(newCard);
                }
            }
        }

        this.pendingNotifications.set(this.pendingNotifications.indexOf(oldCard), newCard);
    }

    private void saveNotifications(ArrayList list) {
        if (hiddenNotification) {
            hiddenManager.setCachedNotifications(list);
        } else {
            visibleManager.setCachedNotifications(list);
        }
    }

    private void removeSnoozed(List list) {
        // Iterating over a copy lets list.remove run without breaking the iterator. Every element
        // must be a NotificationCard, or the cast throws ClassCastException.
        List copy = new ArrayList(list);
        Iterator i = copy.iterator();

        while (i.hasNext()) {
            Object candidate = (NotificationCard) i.next();
            if (candidate instanceof MessagingStyleNotification) {
                list.remove(candidate);
            }
        }
    }

    private void refreshDisplay() {

        if (hiddenNotification)
            hiddenManager.updateClearAllVisibility();
        else
            visibleManager.updateClearAllVisibility();
    }

    private void queueHidden(StatusBarNotification sbn) {
        // The cached list holds raw StatusBarNotification items waiting for replay, unlike the
        // card lists that getNotifications returns.
        ArrayList<StatusBarNotification> hidden = getPendingList();
        hidden.add(sbn);
        saveNotifications(hidden);
    }

    private void showHeadsUp(NotificationCard card) {

        // The services HeadsUpManager decides whether to show, and the view.headsup HeadsUpManager
        // displays the card. The card is marked dismissed before it is shown.
        if (HeadsUpManager.getInstance().shouldShowHeadsUp(card, receivedContext)) {
            card.setDismissed(true);
            com.briretor.me.view.headsup.HeadsUpManager.getInstance().show(card);
        }

    }

    private void updateDisplay() {
        if (hiddenNotification)
            hiddenManager.setNotifications(pendingNotifications);
        else
            visibleManager.setNotifications(pendingNotifications);
    }

    private ArrayList getPendingList() {
        return hiddenNotification ? hiddenManager.getCachedNotifications() : visibleManager
                .getCachedNotifications();

    }


    public ArrayList getNotifications() {
        return hiddenNotification ? hiddenManager.getNotifications() : visibleManager.getNotifications();
    }


    public void onEvent(ModeState modeState) {
        ArrayList list = getPendingList();
        screenOff = modeState.isModeOn();

        // Replay runs only when the mode is off and something is cached. Each item goes through
        // handleNotification and then leaves the cache through the iterator, so three cached items
        // make three handle calls and leave the cache empty.
        if (modeState.isModeOff() && list.size() > 0) {

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                StatusBarNotification statusBarNotification = (StatusBarNotification) iterator.next();
                handleNotification(statusBarNotification);
                iterator.remove();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.receivedContext = context;
        // Defaults to false, so a broadcast without this extra goes to the visible list.
        this.hiddenNotification = intent.getBooleanExtra("Is__Hidden__Notification", false);
        StatusBarNotification sbn = intent.getParcelableExtra("BaseNotification");
        // PRIORITY_MIN notifications are ignored entirely. A missing BaseNotification extra leaves
        // sbn null, and this line then throws.
        if (sbn.getNotification().priority != Notification.PRIORITY_MIN) {
            Log.d(TAG, "Notification from package :" + sbn.getPackageName());
            // While the service is disabled, the raw notification is only cached, to be replayed
            // later by onEvent.
            if (StatusBarService.getInstance().isDisabled()) {
                queueHidden(sbn);
            } else {
                handleNotification(sbn);
            }
        }
    }
}
