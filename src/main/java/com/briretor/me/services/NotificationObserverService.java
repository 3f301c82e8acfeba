/*
 * Listens for system notification posts and removals and relays them in-process as
 * "Notification__Posted" and "Notification__Removed" local broadcasts, with the
 * StatusBarNotification under "BaseNotification". Before a post is relayed it passes snooze and
 * mode checks, which can make HeadsUpManager suppress the system heads-up. Posts from paused,
 * hidden or hideable ongoing apps are relayed with a hidden flag rather than dropped. Commands
 * flow back the other way through the NotificationCommandReceiver registered in onCreate. Binding
 * state is mirrored into the static isBound, the Preferences permission flag and the permission
 * views shown by StatusBarService.
 */
package com.briretor.me.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.ImportantAppsManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.notifications.SnoozeManager;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.flags.FlagHolder;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.ForceUpdateView;
import com.briretor.me.view.PermissionGrantView;

import de.greenrobot.event.EventBus;

public class NotificationObserverService extends NotificationListenerService {

	private static final String tag = NotificationObserverService.class
			.getName();
	/**
	 * Set in onCreate; static callers such as repostActiveNotifications reach the service only
	 * through this field.
	 */
	public static NotificationObserverService instance;
	/**
	 * True from onBind until onUnbind.
	 */
	public static boolean isBound = false;
	protected EventBus eventBus;
	ViewGroup overlayView;
	WindowManager windowManager;
	public Context context;
	private HeadsUpManager headsUpManager;
	private NotificationCommandReceiver commandReceiver;
	
	public static NotificationObserverService getInstance() {
		return instance;
	}

	/**
	 * requestInterruptionFilter exists only from Lollipop on, so on older versions the request
	 * does nothing.
	 */
	void setInterruptionFilter(int interruptionFilter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			requestInterruptionFilter(interruptionFilter);
		}
	}
	
	/**
	 * Expects the StatusBarNotification under the "BriretorNotification" extra. Before Lollipop it
	 * cancels by package, tag and id; from Lollipop on it cancels by key. A SecurityException is
	 * logged, and any other failure, including a missing extra, is swallowed.
	 */
	void cancelFromIntent(Intent intent) {
		StatusBarNotification sbn = intent
				.getParcelableExtra("BriretorNotification");
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				cancelNotification(sbn.getPackageName(), sbn.getTag(),
						sbn.getId());
			} else {
				try {
					cancelNotification(sbn.getKey());
				} catch (SecurityException e) {
					Log.d(tag, "Exception occurred! " + e.getMessage());
				}
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * The "Is__Hidden__Notification" extra is only ever added with the value true. Receivers must
	 * treat its absence as not hidden. For example, a paused app's post carries the extra, while
	 * an ordinary post does not.
	 */
	private void broadcastPosted(StatusBarNotification sbn) {
		Intent i = new Intent("Notification__Posted");
		i.putExtra("BaseNotification", sbn);
		if (isBlocked(sbn) || shouldHideNotification(sbn)) {
			i.putExtra("Is__Hidden__Notification", true);
		}
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
	}
	
	/**
	 * A package paused in MobileAppsManager makes the result true straight away. Otherwise
	 * HiddenNotificationManager decides, and a NullPointerException from that lookup leaves the
	 * result false.
	 */
	public boolean isBlocked(StatusBarNotification sbn) {
		boolean isBlocked = MobileAppsManager.getInstance(context).isPaused(
				sbn.getPackageName());
		if (!isBlocked) {
			// Result of this lookup is not used
			NotificationUtils.getIgnoredPackages(sbn).contains(
					sbn.getPackageName());
			try {
				isBlocked = HiddenNotificationManager.getInstance().isHidden(sbn);
			} catch (NullPointerException localNullPointerException) {
			}
		}
		return isBlocked;
	}
	
	/**
	 * Any exception while fetching, for example no instance yet or a listener that is not
	 * connected, returns an empty array and reposts nothing. Otherwise every active notification
	 * is fed back through onNotificationPosted, so snooze and heads-up handling runs again and
	 * each one is rebroadcast.
	 */
	public static StatusBarNotification[] repostActiveNotifications() {
		StatusBarNotification[] activeNotifications;
		try {
			activeNotifications = getInstance().getActiveNotifications();
		} catch (Exception e) {
			Log.d(tag,
					"Null pointer exception occurred while fetching active notifications");
			activeNotifications = new StatusBarNotification[0];
			return activeNotifications;
		}
		for (StatusBarNotification sbn : activeNotifications) {
			getInstance().onNotificationPosted(sbn);
		}
		return activeNotifications;
	}
	
	/**
	 * Creates the SnoozeManager singleton with the application context before any post arrives.
	 */
	private void initDependencies() {
		SnoozeManager.getInstance(context);
	}
	
	/**
	 * Hides only when every condition holds: not a captive portal notice, not clearable, the
	 * ongoing-in-block preference is on, the app is not important and it is not a dialer.
	 */
	public boolean shouldHideNotification(StatusBarNotification sbn) {
		return ((!NotificationUtils.isCaptivePortalNotification(sbn))
				&& (NotificationUtils.isNotClearable(sbn))
				&& (Preferences.isOngoingInBlockHorns())
				&& (!ImportantAppsManager.getInstance(context)
						.isImportant(sbn.getPackageName())) && (!NotificationUtils
					.getDialerPackages().contains(sbn.getPackageName())));
	}
	
	/**
	 * Acts only when an overlay is attached. Nulling the field afterwards makes repeated calls
	 * no-ops.
	 */
	public void removeOverlay() {
		if ((this.overlayView != null) && (this.overlayView.isAttachedToWindow())) {
			this.overlayView.setVisibility(View.GONE);
			this.windowManager.removeView(this.overlayView);
			this.overlayView.invalidate();
			this.overlayView = null;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "onBind: on binding notification observer service");
		IBinder tmp = super.onBind(intent);
		isBound = true;
		eventBus.post(new FlagHolder(true));
		new Handler().postDelayed(new PostBindTask(NotificationObserverService.this), 60000L);
		Preferences.setPermissionGiven(true);
		// The permission and force-update views are only refreshed while StatusBarService has an
		// instance.
		if (StatusBarService.getInstance() != null) {
			PermissionGrantView.getInstance().updateVisibility();
			ForceUpdateView.getInstance().updateVisibility();
		}
		AnalyticsManager.getInstance(context).trackEvent("category_notification_permission", 
				"action_notification_permission_granted",
				"User granted the permission");
		return tmp;
	
	}
	
	@Override
	public void onCreate() {
		Log.d(tag, "onCreate: on onCreate observer service");
		super.onCreate();
		eventBus = EventBus.getDefault();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		context = getApplicationContext();

		// Static reference returned by getInstance()
		instance = this;
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				commandReceiver = new NotificationCommandReceiver(this),
						new IntentFilter("Notification__Command"));
		Preferences.getInstance(context);
		initDependencies();
		headsUpManager = new HeadsUpManager(context);
	}
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(commandReceiver);
		super.onDestroy();
		Log.i(tag, "onDestroy: on onDestroy called");
	}
	
	@Override
	public void onInterruptionFilterChanged(int interruptionFilter) {
		super.onInterruptionFilterChanged(interruptionFilter);
		Intent intent = new Intent("InterruptionFilter__Changed");
		intent.putExtra(
				"com.briretor.me.intent_filters.INTERRUPTION_FILTER_CHANGED",
				interruptionFilter);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
	
	@Override
	public void onListenerHintsChanged(int hints) {
		super.onListenerHintsChanged(hints);
		Log.i(tag, "onListenerHintsChanged: on onListenerHintsChanged called");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i(tag, "onLowMemory: on onLowMemory called");
	}
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		AnalyticsManager.getInstance(context).trackEvent("category_notification_permission", 
				"action_notification_posted", "Package : "+sbn.getPackageName());
		if (!NotificationUtils.isSamsungKeyboardNotification(sbn)) {
			if (SnoozeManager.getInstance(context).isSnoozed(sbn)) {
				headsUpManager.stopHeadsUpNotification(sbn);
			} else {
			 if (!NotificationUtils.isKitKatOrEarlier()  && !NotificationUtils.isXiaomiDevice())
				{
					if (ModeState.getMode() == ModeState.MODE_OFF)
					{
						headsUpManager.stopHeadsUpNotification(sbn);
					}
				}
		
			broadcastPosted(sbn);
			}
		}
	}
	
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Intent b = new Intent("Notification__Removed");
		b.putExtra("BaseNotification", sbn);
		if (!NotificationUtils.isSamsungKeyboardNotification(sbn)) {
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(b);
		}
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.i(tag, "onRebind: on onRebind called");
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.i(tag, "onTrimMemory: on onTrimMemory called");
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(tag, "onUnBind: on unbinding notification observer service");
		Preferences.setPermissionGiven(false);
		isBound = false;
		if (StatusBarService.getInstance() != null) {
			PermissionGrantView.getInstance().updateVisibility();
			ForceUpdateView.getInstance().updateVisibility();
		}
		AnalyticsManager.getInstance(context).trackEvent("category_notification_permission", 
				"action_notification_permission_revoked",
				"User revoked the permission");
		return super.onUnbind(intent);
	}	
}
