/*
 * Keeps the drawer's two card lists, from NotificationListManager and HiddenListManager, in step
 * when cards change visibility. Every public method turns its request into a list of cards and
 * calls move. move takes both lists from their managers, transfers the cards and hands the changed
 * lists back. The rule-based methods ask NotificationObserverService which cards to move.
 */
package com.briretor.me.model.notification;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.notification.reply.NotificationCard;

import java.util.ArrayList;

/**
 * Moves cards between the drawer's visible list and its hidden list: one card, one app's cards, or
 * the cards the ongoing rule decides. Hide and unhide in the drawer act on a row that the swipe
 * adapter then removes from its own list, so those calls only add the cards to the other list;
 * the settings screen (removeFromSource true) and the ongoing rule also take them out of the list
 * they were in. Nothing changes while the drawer isn't built.
 */
public class NotificationVisibilityManager {

    private static NotificationVisibilityManager instance;

    /**
     * The lists belong to the drawer's singletons, so the context isn't kept.
     */
    public static NotificationVisibilityManager getInstance(Context context) {
        // The instance has no fields, so sharing one across callers only saves allocations.
        if (instance == null) {
            instance = new NotificationVisibilityManager();
        }
        return instance;
    }

    public void hideNotification(NotificationCard card) {
        // Wrapped in a one-element list so the single card goes through the same move path as bulk
        // changes.
        ArrayList cards = new ArrayList();
        cards.add(card);
        move(cards, true, false);
    }

    public void showNotification(NotificationCard card) {
        ArrayList cards = new ArrayList();
        cards.add(card);
        move(cards, false, false);
    }

    public void hideAppNotifications(String packageName, boolean removeFromSource) {
        if (NotificationListManager.getInstance() != null) {
            move(findByPackage(NotificationListManager.getInstance().getNotifications(), packageName), true, removeFromSource);
        }
    }

    public void showAppNotifications(String packageName, boolean removeFromSource) {
        if (HiddenListManager.getInstance() != null) {
            move(findByPackage(HiddenListManager.getInstance().getNotifications(), packageName), false, removeFromSource);
        }
    }

    /**
     * Visible cards that the ongoing rule now hides go to the hidden list.
     */
    public void hideMatchingNotifications() {
        NotificationObserverService service = NotificationObserverService.getInstance();
        if (service == null || NotificationListManager.getInstance() == null) {
            return;
        }
        // Matches are collected first and moved afterwards, because removing from the visible list
        // while iterating it would throw ConcurrentModificationException.
        ArrayList matching = new ArrayList();
        for (Object card : NotificationListManager.getInstance().getNotifications()) {
            if (service.shouldHideNotification(((NotificationCard) card).getNotification2())) {
                matching.add(card);
            }
        }
        move(matching, true, true);
    }

    /**
     * Hidden cards that are neither blocked nor hidden by the ongoing rule go back to the visible
     * list.
     */
    public void showMatchingNotifications() {
        NotificationObserverService service = NotificationObserverService.getInstance();
        if (service == null || HiddenListManager.getInstance() == null) {
            return;
        }
        ArrayList matching = new ArrayList();
        for (Object card : HiddenListManager.getInstance().getNotifications()) {
            StatusBarNotification sbn = ((NotificationCard) card).getNotification2();
            // A blocked card stays hidden even when the ongoing rule no longer hides it.
            if (!service.isBlocked(sbn) && !service.shouldHideNotification(sbn)) {
                matching.add(card);
            }
        }
        move(matching, false, true);
    }

    private ArrayList findByPackage(ArrayList cards, String packageName) {
        ArrayList found = new ArrayList();
        for (Object card : cards) {
            // A card matches when its key equals the package name exactly.
            if (((NotificationCard) card).getKey().equals(packageName)) {
                found.add(card);
            }
        }
        return found;
    }

    private void move(ArrayList cards, boolean toHidden, boolean removeFromSource) {
        NotificationListManager visibleManager = NotificationListManager.getInstance();
        HiddenListManager hiddenManager = HiddenListManager.getInstance();
        if (visibleManager == null || hiddenManager == null) {
            return;
        }
        ArrayList visible = visibleManager.getNotifications();
        ArrayList hidden = hiddenManager.getNotifications();
        // For a hide, the visible list is the source and the hidden list the target; a show swaps
        // them.
        ArrayList source = toHidden ? visible : hidden;
        ArrayList target = toHidden ? hidden : visible;
        for (Object card : cards) {
            if (removeFromSource) {
                source.remove(card);
            }
            // The contains check keeps a card from appearing twice, for example when a card that
            // is already hidden is hidden again.
            if (!target.contains(card)) {
                target.add(card);
            }
        }
        // Only lists that changed are handed back. Hiding without removal (true, false) updates
        // only the hidden manager, showing without removal updates only the visible one, and any
        // move with removal updates both.
        if (toHidden || removeFromSource) {
            hiddenManager.setNotifications(hidden);
            hiddenManager.updateClearAllVisibility();
        }
        if (!toHidden || removeFromSource) {
            visibleManager.setNotifications(visible);
            visibleManager.updateClearAllVisibility();
        }
    }
}
