/*
 * Keeps the main panel's list of NotificationCard objects and the swipe list view that shows it,
 * and implements NotificationList so other code can dismiss a row by position or read the cards.
 * Two EventBus events feed in: a ModeState sets visible, and the string "isSnoozed" arms a
 * one-shot flag that changes the next non-swipe removal. Every mutation edits the shared list in
 * place and then notifies the swipe adapter.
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
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.adapter.NotificationSnoozeAdapter;
import com.briretor.me.view.drawer.callbacks.NotificationList;
import com.briretor.me.view.notification.MessagingStyleNotification;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.BriretorDynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.SwipeItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Backs the main notification list and hands it out through getNotifications.
 * Registers on the default EventBus when constructed. getInstance returns the last instance
 * constructed.
 */
public class NotificationListManager implements NotificationList {
    private static NotificationListManager instance;
	private EventBus eventBus;
	private View rootView;
    protected Context context;
    /**
     * Given to the card adapter as the object itself, so it is mutated in place and never
     * reassigned.
     */
    protected ArrayList notifications = new ArrayList();
    protected ArrayList cachedNotifications = new ArrayList();
    protected NotificationSnoozeAdapter notificationAdapter;
    protected SwipeItemAdapter swipeDismissAdapter;
    protected BriretorDynamicListView notificationList;
    static final String TAG = NotificationListManager.class.getName();
    /**
     * Written by ModeState events.
     */
    protected boolean visible = true;
    /**
     * Set by an "isSnoozed" event and consumed by the next non-swipe removal.
     */
    protected boolean snoozed;

    public NotificationListManager(final Context context, final View rootView) {
		this.context = context;
		this.rootView = rootView;
        // Assigned before init, so the instance is reachable through getInstance while EventBus
        // registration and the listeners are set up.
        instance = this;
		init();
	}

    /**
     * Normally a reply card is removed by position, and any other card removes every card sharing
     * its key. Right after a snooze event, the flag is cleared and only the row at position is
     * removed. That card is cancelled if dismissable and its counter is decremented.
     */
    final void removeNotification(final NotificationCard notificationCard, final int position) {
        // Example: after an isSnoozed event, removing position 3 takes only row 3, even if other
        // cards share its key, and the flag drops back to false.
        if (!snoozed) {
            if (notificationCard instanceof ReplyNotificationCard) {
                this.notifications.remove(position);
                swipeDismissAdapter.notifyDataSetChanged();
            } else {
                removeNotificationsByPackage(notificationCard.getKey());
            }
        } else {
            // The flag is cleared before anything else, so exactly one removal uses the snoozed
            // path.
            snoozed = false;
            this.notifications.remove(position);
            swipeDismissAdapter.notifyDataSetChanged();
            // Unlike the normal path, the snoozed card is also cancelled in the system.
            if (notificationCard.isDismissable()) {
                NotificationUtils.cancelNotification(context, notificationCard);
            }
            if (notificationCard instanceof NotificationCounter) {
                Log.d(TAG, "current count before snoozed active notification is : " + ((NotificationCounter) notificationCard).getActiveCount());
                (((NotificationCounter) notificationCard)).decrement();
            }
        }
    }

    public static NotificationListManager getInstance() {
        return instance;
    }

    /**
     * There is no ongoing check here; NotificationDismissCallback calls this only for clearable
     * cards. The counter is decremented before the row is removed, and position must be the card's
     * current index.
     */
    final void dismissNotification(NotificationCard notificationCard, final int position) {
        // getKey must be non-null, since equals is called on it.
        if (notificationCard.getKey().equals("com.briretor.me")) {
            NotificationUtils.cancelSystemNotification(notificationCard.getNotification2());
        } else {
            if (notificationCard.isDismissable()) {
                NotificationUtils.cancelNotification(context, notificationCard);
            }
        }
        if (notificationCard instanceof NotificationCounter) {
            Log.d(TAG, "current count before removing active notification is : " + ((NotificationCounter) notificationCard).getActiveCount());
            (((NotificationCounter) notificationCard)).decrement();
        }
        // remove(int) takes an index, and every later row moves up by one.
        notifications.remove(position);
        swipeDismissAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Registers with EventBus first. The list view must then be found before the adapters and
	 * click listener attach.
	 */
	private void init() {
		
        eventBus = EventBus.getDefault();
        // EventBus rejects a subscriber that has no public onEvent methods; the two onEvent
        // methods below let this registration go through.
        eventBus.register(this);

        findList();
        setupList();
        setItemClickListener();

    }

    private void findList() {

        notificationList = (BriretorDynamicListView) rootView.findViewById(R.id.lvNotificationsList);

    }
	
	private void setupList() {
		
		// The adapter receives the live list object, which is why setNotifications refills it
		// rather than replacing it.
		notificationAdapter = new NotificationSnoozeAdapter(context, notifications);
		
		// The list shows the swipe wrapper, so refreshes go through swipeDismissAdapter.
		swipeDismissAdapter = new SwipeItemAdapter(notificationAdapter, context, new NotificationDismissCallback(this));
        swipeDismissAdapter.setAbsListView(notificationList);
        notificationList.setAdapter(swipeDismissAdapter);
        notificationList.enableSwipeUndo();
        // The dismissable checker receives this manager and is set after the adapter is attached.
        notificationList.setDismissableManager(new NotificationDismissableChecker(this));

	}
	
	public BriretorDynamicListView getListView() {
        return this.notificationList;
    }

    /**
     * Hands the position to the swipe adapter unchanged, which dismisses that row.
     */
    @Override public void dismiss(final int position) {
		swipeDismissAdapter.dismiss(position);
	}

    /**
     * Iterating over a copy lets cards leave the live list mid-loop without a
     * ConcurrentModificationException.
     */
    public void removeNotificationsByPackage(final String packageName) {
        for (NotificationCard notificationCard : new ArrayList<NotificationCard>(this.notifications)) {
            // Every card's key must be non-null. Example: three cards sharing packageName all go
            // in one call.
            if (notificationCard.getKey().equals(packageName)) {
                this.notifications.remove(notificationCard);
            }
        }
        // A single notify covers every removal, including none.
        swipeDismissAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Puts the given cards in the list the card adapter shows, then refreshes through the swipe
	 * adapter. The list passed may be that list itself.
	 */
	public void setNotifications(ArrayList notifications) {
		// Compared by identity. Passing the live list skips the clear, which would otherwise empty
		// it before addAll copied from it.
		if (notifications != this.notifications) {
			this.notifications.clear();
			this.notifications.addAll(notifications);
		}
        swipeDismissAdapter.notifyDataSetChanged();
	}
	
	public void setListVisibility(int visibility) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE.
		notificationList.setVisibility(visibility);
	}

    public void setCachedNotifications(final ArrayList notifications) {
        // Keeps the caller's list object itself, so later edits to it show through
        // getCachedNotifications.
        this.cachedNotifications = notifications;
    }
	
	/**
	 * Returns the live list, not a copy.
	 */
	@Override public ArrayList getNotifications() {
		return notifications;
	}
	
	public ArrayList getCachedNotifications() {
		return cachedNotifications;
	}

    public void setItemClickListener() {

        notificationList.setOnItemClickListener(new NotificationItemClickListener(this));

    }

    /**
     * Follows the same rules as the hidden list. Ongoing cards are skipped. On API 20 and below,
     * only a cancel by package, tag and id is sent, and the card stays listed. On newer levels the
     * counter drops, dismissable cards are cancelled and the card is removed here.
     */
    public void clearAll() {
        for (NotificationCard notificationCard : new ArrayList<NotificationCard>(this.notifications)) {
            // Each card must carry a non-null status bar notification, since isOngoing is read
            // from it directly.
            StatusBarNotification notification = notificationCard.getNotification2();
            if (notification.isOngoing()) continue;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                if (notification.getPackageName().equals("com.whatsapp")) {
                    // For this one package the reply count is reset before the cancel.
                    MessagingStyleNotification.resetReplyCount();
                }
                // The cancel takes getCurrentNotification's package, tag and id. With no removal
                // on this path, the row stays in this list.
                NotificationObserverService.getInstance().cancelNotification(notificationCard.getCurrentNotification().getPackageName(),
                        notificationCard.getCurrentNotification().getTag(),
                        notificationCard.getCurrentNotification().getId());
            } else {
                if (notificationCard instanceof NotificationCounter) {
                    ((NotificationCounter)notificationCard).decrement();
                }
                if (notificationCard.isDismissable()) {
                    NotificationUtils.cancelNotification(context, notificationCard);
                }
                // remove(Object) drops the card by equality, and iterating over the copy keeps the
                // loop on the original entries.
                this.notifications.remove(notificationCard);
            }
        }
        // One notify after the loop covers every removal.
        swipeDismissAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only while panel 1 is current. Clear All shows when the list is non-empty and not every
     * card is ongoing.
     */
    public void updateClearAllVisibility() {
        if (PanelManager.currentPanel == 1) {
            // An empty list hides the button at once without asking areAllOngoing.
            if (notifications.size() != 0 && !NotificationUtils.areAllOngoing(this.notifications)) {
                // BriretorSettingsPanel.getInstance must return a panel while panel 1 is current.
                BriretorSettingsPanel.getInstance().setClearAllVisibility(View.VISIBLE);
            } else {
                BriretorSettingsPanel.getInstance().setClearAllVisibility(View.GONE);
            }
        }
    }

    public void refresh() {
        // Unlike the hidden list's refresh, this notifies the swipe wrapper, as every other change
        // here does.
        swipeDismissAdapter.notifyDataSetChanged();
    }

    public boolean isVisible() {
        // isShown is false if this view or any ancestor is not visible, or if the view is not
        // attached to a window.
        return notificationList.isShown();
    }
	
	/**
	 * EventBus delivers events to public methods named onEvent, choosing by parameter type.
	 */
	public void onEvent(ModeState modeState) {
		// visible takes whether the mode is off, so it is true while the mode is off and false
		// while it is on.
		visible = modeState.isModeOff();
	}

    /**
     * Any other string is ignored. This only sets the flag; removeNotification clears it.
     */
    public void onEvent(String keyWord) {

        // Runs for every posted String. Once set, the flag stays true through any further events
        // until a removal consumes it.
        if (keyWord.equals("isSnoozed")) snoozed = true;

    }
}
