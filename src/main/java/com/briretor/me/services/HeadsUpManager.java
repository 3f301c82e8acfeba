/*
 * Decides whether a posted notification card should get a heads-up, and suppresses the system
 * heads-up for notifications the listener wants silenced. shouldShowHeadsUp runs a chain of checks
 * that stops at the first one that is true: the preference, a repeated post time, own package,
 * priority, clearability, drawer panel state, category, keyguard and dialer packages. Any check
 * that is true vetoes the heads-up. stopHeadsUpNotification either cancels the app's own
 * notification that has id SnoozeConfig.notificationId, or posts a hidden stopper notification
 * under that id. The constructor stores itself as the static instance, so the most recently built
 * manager is the one getInstance returns.
 */
package com.briretor.me.services;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.activity.BlankActivity;
import com.briretor.me.view.headsup.HeadsUpView;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.DefaultNotificationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class HeadsUpManager {
	private static HeadsUpManager instance;
	private static final String tag = HeadsUpManager.class.getName();
	private final HeadsUpView headsUpView;
	private final Context context;
	NotificationManager notificationManager;
	PendingIntent fullScreenIntent;

	public HeadsUpManager(Context context) {
		this.context = context;
		// Request code 0 and no flags; this intent becomes the full-screen intent of every stopper
		// notification posted below.
		fullScreenIntent = PendingIntent.getActivity(this.context, 0,
				new Intent(this.context, BlankActivity.class), 0);
		headsUpView = new HeadsUpView(
				this.context);
		notificationManager = (NotificationManager) this.context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		instance = this;
	}

	public static HeadsUpManager getInstance() {
		return instance;
	}

	/**
	 * Returns without posting unless isHighPriority holds and the package is not a dialer. It
	 * posts only before Marshmallow. The stopper is always posted under the given id, so a second
	 * stopper replaces the first instead of stacking.
	 */
	private void sendHeadsUpStopper(int hash,
			StatusBarNotification sbnNew) {
		if ((!isHighPriority(sbnNew)) || (NotificationUtils.getDialerPackages().
				contains(sbnNew.getPackageName()))) {
			return;
		}
		if (!NotificationUtils.isMarshmallowOrLater()) {
			Log.d(tag, "sendHeadUpStopper: sending headsup stopper");
			Bundle extras = new Bundle();
			// The extras are strings: the placeholder is tagged with this app's package and an
			// isViewable value of "false".
			extras.putString("snoozed_notification_package", "com.briretor.me");
			extras.putString("isViewable", "false");
			notificationManager.notify(hash, new Notification.Builder(this.context)
																.setContentTitle("Hidden Notification")
																.setContentText("Hidden Notification")
																.setExtras(extras)
																.setSmallIcon(R.drawable.trans)
																.setPriority(Notification.PRIORITY_DEFAULT)
																.setFullScreenIntent(fullScreenIntent, true)
																.setAutoCancel(true)
																.build());
		}
	}

	private boolean isKeyguardLocked(Context context) {
		KeyguardManager myKM = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (myKM.inKeyguardRestrictedInputMode()) {
			return true;
		}
		return false;

	}
	
	/**
	 * True only for DefaultNotificationView cards without a heads-up view whose priority is not PRIORITY_HIGH;
	 * such cards get no heads-up.
	 */
	private boolean isHeadsUpDismissable(NotificationCard notification) {
		return ((notification instanceof DefaultNotificationView)
				&& (!((DefaultNotificationView) notification).hasHeadsUpView())
				&& notification.getNotification2().getNotification().priority
						!= Notification.PRIORITY_HIGH);
	}

	/**
	 * Compares the card's getKey() against the package name of context2.
	 */
	private boolean isOwnPackage(NotificationCard notification,
			Context context2) {
		return notification.getKey().equals(context2.getPackageName());
	}

	private boolean isSettingDisabled() {
		return (!Preferences.isShowHeadsup());
	}

	private boolean isPackageIgnored(String packageName) {
		return NotificationUtils.getDialerPackages().contains(packageName);
	}

	private boolean isNotClearable(StatusBarNotification notification) {
		Log.i(tag,
				(new StringBuilder()).append("checkIfNotificationIsClearable: status").append(notification.isClearable()).toString());
		return !notification.isClearable();
	}

	/**
	 * False when StatusBarService has no instance. Otherwise true only when its sliding panel
	 * state is EXPANDED.
	 */
	private boolean isPanelExpanded() {
		return StatusBarService.getInstance() != null
				&& StatusBarService.getInstance().getSlidingPanel()
						.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
	}

	/**
	 * Keeps the last seen `when` for each notification key in the shared
	 * SnoozeConfig.headsUpPostTimes map. For example, key K posted with when=100 is stored and
	 * returns false. A repost of K with when=100 returns true. A later post with when=200
	 * overwrites the entry and returns false. The check writes to the map, so its position in
	 * shouldShowHeadsUp decides which posts get recorded.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	private boolean isDuplicateNotification(NotificationCard notification) {
		if (!SnoozeConfig.headsUpPostTimes.containsKey(notification
				.getNotification2().getKey())) {
			SnoozeConfig.headsUpPostTimes.put(notification
					.getNotification2().getKey(), notification
					.getNotification2().getNotification().when);
		} else {
			if (((Long) SnoozeConfig.headsUpPostTimes.get(notification
					.getNotification2().getKey())).longValue() == notification
					.getNotification2().getNotification().when) {
				return true;
			}
			SnoozeConfig.headsUpPostTimes.put(notification
					.getNotification2().getKey(), notification
					.getNotification2().getNotification().when);
		}
		return false;
	}

	/**
	 * True when priority is PRIORITY_HIGH or a vibrate pattern is set. For example, a
	 * PRIORITY_DEFAULT notification with a vibrate array still counts as high.
	 */
	private boolean isHighPriority(StatusBarNotification notification) {
		if ((notification.getNotification().priority != Notification.PRIORITY_HIGH)
				&& (notification.getNotification().vibrate == null)) {
			return false;
		}
		return true;
	}

	/**
	 * Notification.category only exists from Lollipop on, so NoSuchFieldError on older runtimes
	 * yields false instead of crashing.
	 */
	private boolean isTransportOrCall(NotificationCard notification) {
		try {
			return (notification.getNotification2().getNotification().category != null)
					&& (notification.getNotification2().getNotification().category.equals("transport") 
							|| notification.getNotification2().getNotification().category.equals("call"));
		} catch (NoSuchFieldError e) {
			return false;
		}

	}
	
	/**
	 * Only this app's own notification with id SnoozeConfig.notificationId is cancelled directly.
	 * Every other notification goes through sendHeadsUpStopper, whose priority, dialer and version
	 * filters may still post nothing.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void stopHeadsUpNotification(StatusBarNotification sbn) {
		if (sbn.getPackageName().equals("com.briretor.me")) {
			if (sbn.getId() == SnoozeConfig.notificationId) { 
				Log.d(tag, "stopHeadsUpNotification: canceling our headsup notification");
				notificationManager.cancel(SnoozeConfig.notificationId);
			} else {
				sendHeadsUpStopper(SnoozeConfig.notificationId, sbn);
			}
		} else {
			Log.d(tag, "Inside other notification. Key : "+sbn.getPackageName());
			sendHeadsUpStopper(SnoozeConfig.notificationId, sbn);
		}
	}

	/**
	 * The || chain short-circuits, so the checks after the first true one never run. That means
	 * the duplicate map is not updated while the setting is disabled. On SDK levels below
	 * KITKAT_WATCH the duplicate check is skipped entirely, because StatusBarNotification keys
	 * need that API.
	 */
	public boolean shouldShowHeadsUp(NotificationCard notification,
			Context context2) {
		return !((isSettingDisabled())
				|| ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) && (isDuplicateNotification(notification)))
				|| (isOwnPackage(notification, context2)) 
				|| (isHeadsUpDismissable(notification))
				|| (isNotClearable(notification.getNotification2()))
				|| (isPanelExpanded())
				|| (isTransportOrCall(notification))
				|| (isKeyguardLocked(context2))
				|| (isPackageIgnored(notification.getNotification2().getPackageName())));
	}
}
