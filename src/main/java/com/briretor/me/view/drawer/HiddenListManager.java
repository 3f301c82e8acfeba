/*
 * Wires a swipe-dismiss list view to a card adapter over one shared list of NotificationCard
 * objects, and keeps that list, the adapters and the panel's Clear All button in step. Removals
 * come by three paths: non-swipe removal by position or key, swipe dismissal with a system cancel,
 * and clearAll over every clearable card. Each path edits the shared list in place and then
 * notifies an adapter so the view redraws. The root view must already contain the list view, and
 * every new instance replaces the static one.
 */
package com.briretor.me.view.drawer;

import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;

import com.briretor.me.R;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.adapter.HiddenNotificationAdapter;
import com.briretor.me.view.notification.MessagingStyleNotification;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.BriretorDynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.SwipeItemAdapter;

import java.util.ArrayList;

/**
 * Backs the hidden-notifications list. notifications is the live list that the adapter, checkers
 * and listeners index by row position. getInstance returns the last instance constructed.
 */
public class HiddenListManager {
    private static HiddenListManager instance;
    private final Context context;
    private final View rootView;
    static final String TAG = HiddenListManager.class.getName();
    /**
     * Given to the card adapter as the object itself, so it is edited in place and never
     * reassigned; setNotifications copies into it for that reason.
     */
    protected ArrayList notifications = new ArrayList();
    /**
     * Unlike notifications, this reference is swapped wholesale by setCachedNotifications.
     */
    protected ArrayList cachedNotifications = new ArrayList();
    private HiddenNotificationAdapter hiddenAdapter;
    private BriretorDynamicListView hiddenList;
    /**
     * The wrapper the list view actually shows; most changes are announced through it.
     */
    private SwipeItemAdapter swipeDismissAdapter;

    public HiddenListManager(final Context context, final View rootView) {
        this.context = context;
        this.rootView = rootView;
        // Assigned before init, so getInstance already returns this manager while the listeners
        // and checkers are being built.
        instance = this;
        init();
    }

    public static HiddenListManager getInstance() {
        return instance;
    }

    /**
     * Non-swipe removal. A reply card is removed by position alone. Any other card removes every
     * card that shares its key, so several rows can vanish at once.
     */
    final void removeNotification(final NotificationCard notificationCard, final int position) {
        if (notificationCard instanceof ReplyNotificationCard) {
            // Example: removing position 2 from five cards leaves four, and the cards after it
            // each move down one index.
            this.notifications.remove(position);
            swipeDismissAdapter.notifyDataSetChanged();
        } else {
            // On this path nothing is cancelled in the system and no counter changes; only the
            // list shrinks.
            removeNotificationsByPackage(notificationCard.getKey());
        }
    }

    /**
     * Swipe dismissal. Ongoing cards are ignored and stay in the list. Cards keyed
     * "com.briretor.me" go through cancelSystemNotification, and others are cancelled only if
     * dismissable. Every non-ongoing card still leaves the list, so position must be its current
     * index.
     */
    final void dismissNotification(NotificationCard notificationCard, final int position) {
        // getNotification2 must be non-null, since isOngoing is called on it directly.
        if (!notificationCard.getNotification2().isOngoing()) {
            if (notificationCard.getKey().equals("com.briretor.me")) {
                // The app's own notifications take a separate cancel path that works from the
                // status bar notification.
                NotificationUtils.cancelSystemNotification(notificationCard.getNotification2());
            } else {
                if (notificationCard.isDismissable()) {
                    // A card that is not dismissable gets no system cancel but still leaves the
                    // list below.
                    NotificationUtils.cancelNotification(context, notificationCard);
                }
            }
            notifications.remove(position);
            swipeDismissAdapter.notifyDataSetChanged();
            // The counter is decremented only after the row has been removed.
            if (notificationCard instanceof NotificationCounter) {
                Log.d(TAG, "current count while removing hidden notification is : " + ((NotificationCounter) notificationCard).getActiveCount());
                ((NotificationCounter) notificationCard).decrement();
            }
        }
    }
	
	/**
	 * The list view has to be found before the adapters and the click listener are attached to it.
	 */
	private void init() {

        findList();
        setupList();
        setItemClickListener();

    }

    private void setItemClickListener() {

        hiddenList.setOnItemClickListener(new HiddenItemClickListener(this));

    }

    private void findList() {

        hiddenList = (BriretorDynamicListView) rootView.findViewById(R.id.lvHiddenNotificationsList);

    }

    private void setupList() {

        // The adapter gets the live notifications object, not a copy, which is why later changes
        // refill that object instead of replacing the field.
        hiddenAdapter = new HiddenNotificationAdapter(context, notifications);

        hiddenList = (BriretorDynamicListView) rootView.findViewById(R.id.lvHiddenNotificationsList);
        // The list's adapter is the swipe wrapper around the card adapter, so data changes are
        // announced through swipeDismissAdapter.
        swipeDismissAdapter = new SwipeItemAdapter(hiddenAdapter, context, new HiddenDismissCallback(this));
        // The wrapper is linked to the list view before it is set as that view's adapter.
        swipeDismissAdapter.setAbsListView(hiddenList);
        hiddenList.setAdapter(swipeDismissAdapter);
        // Swipe undo and the dismissable checker are enabled only after the adapter is attached.
        hiddenList.enableSwipeUndo();
        hiddenList.setDismissableManager(new HiddenDismissableChecker(this));

    }

    /**
     * Iterates over a copy so that removing from the live list doesn't throw
     * ConcurrentModificationException. A null packageName matches no card.
     */
    public void removeNotificationsByPackage(final String packageName) {
        Log.d(TAG, "Size of notifications before updating list :" + notifications.size());
        for (NotificationCard notificationCard : new ArrayList<NotificationCard>(this.notifications)) {
            // Every card's key must be non-null, since equals is called on it. Example: three
            // cards sharing the given key are all removed in one call.
            if (notificationCard.getKey().equals(packageName)) {
                // remove(Object) drops the first equal element. Because the loop visits every
                // entry of the copy, duplicates are removed one by one.
                this.notifications.remove(notificationCard);
            }
        }
        Log.d(TAG, "Size of notifications after updating list :" + notifications.size());
        // One notify after the loop covers however many cards went, including none.
        swipeDismissAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Puts the given cards in the list the card adapter shows, then refreshes through the swipe
	 * adapter. The list passed may be that list itself.
	 */
	public void setNotifications(ArrayList notifications) {
        // Compared by identity. If the live list itself is passed, the clear is skipped, since it
        // would empty the list before addAll could copy from it.
        if (notifications != this.notifications) {
            this.notifications.clear();
            // Copies the card references, so later changes to the caller's list do not reach this
            // one.
            this.notifications.addAll(notifications);
        }
        swipeDismissAdapter.notifyDataSetChanged();
    }

    /**
     * Ongoing cards are skipped. On API 20 and below, only a cancel by package, tag and id is
     * sent, and the card stays in this list. On newer levels the counter drops, dismissable cards
     * are cancelled and the card is removed here. Iterating over a copy allows removal mid-loop.
     */
    public void clearAll() {
        for (NotificationCard notificationCard : new ArrayList<NotificationCard>(notifications)) {
            StatusBarNotification notification = notificationCard.getNotification2();
            if (notification.isOngoing()) continue;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                // For this one package the reply count is reset before the cancel.
                if (notification.getPackageName().equals("com.whatsapp")) {
                    MessagingStyleNotification.resetReplyCount();
                }
                // The cancel uses getCurrentNotification's package, tag and id rather than
                // getNotification2's.
                NotificationObserverService.getInstance().cancelNotification(notificationCard.getCurrentNotification().getPackageName(), notificationCard.getCurrentNotification().getTag(), notificationCard.getCurrentNotification().getId());
            } else {
                if (notificationCard instanceof NotificationCounter) {
                    ((NotificationCounter) notificationCard).decrement();
                }
                if (notificationCard.isDismissable()) {
                    NotificationUtils.cancelNotification(context, notificationCard);
                }
                // On this path the order is counter, then cancel, then removal from the list.
                notifications.remove(notificationCard);
            }
        }
        // A single notify after the loop covers every removal.
        swipeDismissAdapter.notifyDataSetChanged();
    }

    public void setCachedNotifications(final ArrayList notifications) {
        // Keeps the caller's list object itself, so later edits by the caller show through
        // getCachedNotifications.
        this.cachedNotifications = notifications;
    }

    public ArrayList getNotifications() {
        // Returns the live list; a caller that edits it changes what the adapter shows without any
        // notify.
        return notifications;
    }

    public ArrayList getCachedNotifications() {
        return cachedNotifications;
    }

    /**
     * Acts only while panel 2 is current, so it never changes the button for another panel. Clear
     * All shows when at least one card is not ongoing; an empty list hides it.
     */
    public void updateClearAllVisibility() {
        if (PanelManager.currentPanel == 2) {
            // An empty list hides the button without calling areAllOngoing, because the size test
            // short-circuits.
            if (this.notifications.size() != 0 && !NotificationUtils.areAllOngoing(this.notifications)) {
                // BriretorSettingsPanel.getInstance must already return a panel while panel 2 is
                // current.
                BriretorSettingsPanel.getInstance().setClearAllVisibility(View.VISIBLE);
            } else {
                BriretorSettingsPanel.getInstance().setClearAllVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies the inner card adapter directly rather than the swipe wrapper.
     */
    public void refresh() {
        hiddenAdapter.notifyDataSetChanged();
    }

    public View getListView() {
        return hiddenList;
    }

    /**
     * True only when the list and all its ancestors are visible.
     */
    public boolean isVisible() {
        return hiddenList.isShown();
    }
}
