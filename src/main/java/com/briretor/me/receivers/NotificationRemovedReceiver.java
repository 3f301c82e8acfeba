/*
 * Removes the cards that match a removed notification, taken from the BaseNotification extra,
 * first from the hidden list and then from the visible list. For each list, removeMatching
 * decrements counting cards and drops the matches, leaving cards with a sent reply to removeLater
 * one second later. Each list is then pushed back and its clear-all visibility refreshed. Before
 * any removal, the canceller resets its state for the notification.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.compat.WhatsAppNotificationFixer;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationRemovedReceiver extends BroadcastReceiver
{

	private static final String TAG = NotificationRemovedReceiver.class.getName();
	protected Context context;
	private final WhatsAppNotificationFixer canceller = new WhatsAppNotificationFixer();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		// A missing BaseNotification extra leaves sbn null, and the log line below then throws.
		StatusBarNotification sbn = intent.getParcelableExtra("BaseNotification");
		Log.d(TAG, "Notification to be removed" + sbn.getPackageName());
		canceller.resetWhatsAppState(sbn);
		Log.d(TAG, "Notification to be removed is in Hidden Horns");
		removeFromHidden(sbn);
		removeFromVisible(sbn);

	}

	private void removeFromVisible(StatusBarNotification sbn)
	{
		// The list is changed in place and then set back, so setNotifications receives the final
		// contents.
		ArrayList notificationCards = NotificationListManager.getInstance().getNotifications();
		removeMatching(sbn, notificationCards);
		NotificationListManager.getInstance().setNotifications(notificationCards);
		NotificationListManager.getInstance().updateClearAllVisibility();
	}

	/**
	 * Every matching card is removed, not just the first; counters are decremented before removal,
	 * which goes through the iterator while it runs, or a second later for a card whose reply was
	 * sent.
	 */
	private void removeMatching(StatusBarNotification sbn, ArrayList notificationCards)
	{
		Iterator e = notificationCards.iterator();
		while (e.hasNext())
		{
			NotificationCard card = (NotificationCard) e.next();
			if (matches(sbn, card))
			{
				if (card instanceof NotificationCounter)
				{
					((NotificationCounter) card).decrement();
				}

				if ((card instanceof ReplyNotificationCard))
				{
					// After a sent reply the card stays 1000 ms, showing the reply as sent, and is
					// removed then; the main thread is not held meanwhile.
					if (((ReplyNotificationCard) card).replySent)
					{
						removeLater(card);
						continue;
					}
				}
				e.remove();
			}
		}
	}

	private void removeLater(final NotificationCard card)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Both lists are cleaned. Removing a card that is absent returns false and changes
				// nothing, so a card scheduled from both lists is simply removed once.
				ArrayList hiddenNotifications = HiddenListManager.getInstance().getNotifications();
				hiddenNotifications.remove(card);
				HiddenListManager.getInstance().setNotifications(hiddenNotifications);
				HiddenListManager.getInstance().updateClearAllVisibility();
				ArrayList notificationCards = NotificationListManager.getInstance().getNotifications();
				notificationCards.remove(card);
				NotificationListManager.getInstance().setNotifications(notificationCards);
				NotificationListManager.getInstance().updateClearAllVisibility();
			}
		}, 1000);
	}

	private boolean matches(StatusBarNotification notification, NotificationCard card)
	{
		// Side effect on every comparison: a card whose extras name the removed package under
		// snoozed_notification_package has its system notification cancelled, whether or not the
		// card matches.
		String snoozedPackageName = (String) card.getNotification2().getNotification().extras.get("snoozed_notification_package");

		if (snoozedPackageName != null && snoozedPackageName.equals(notification.getPackageName()))
		{
			NotificationUtils.cancelSystemNotification(card.getNotification2());
		}

		// On API 21 and up, only the keys are compared. Below that, two non-null tags decide; if
		// either tag is null, the card's key must equal the package name and its slot must equal
		// the notification id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			return notification.getKey().equals(card.getNotification2()
					.getKey());
		}
		else
		{
			if ((notification.getTag() != null)
					&& (card.getNotification2().getTag() != null))
			{
				return notification.getTag().equals(card.getNotification2().getTag());
			}
			else
			{
				return card.getKey().equals(notification.getPackageName())
						&& card.getSlot() == notification.getId();
			}
		}

	}

	private void removeFromHidden(StatusBarNotification sbn)
	{
		ArrayList hiddenNotifications = HiddenListManager.getInstance().getNotifications();
		removeMatching(sbn, hiddenNotifications);
		HiddenListManager.getInstance().setNotifications(hiddenNotifications);
		HiddenListManager.getInstance().updateClearAllVisibility();
	}

}
