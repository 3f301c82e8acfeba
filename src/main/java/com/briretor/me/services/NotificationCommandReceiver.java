/*
 * Turns "Notification__Command" local broadcasts into calls on the NotificationObserverService it
 * was built with. The commands are cancel, repost all active notifications, set the interruption
 * filter to none or all, and repost one notification carried as a parcelable.
 */
package com.briretor.me.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

class NotificationCommandReceiver extends BroadcastReceiver {
	final NotificationObserverService service;

	NotificationCommandReceiver(NotificationObserverService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch compares the "command" extra directly, so it must be present; unknown
		// commands are ignored.
		if (intent.getStringExtra("command").equals("cancel"))
			this.service.cancelFromIntent(intent);
		else if (intent.getStringExtra("command").equals("active"))
			this.service.repostActiveNotifications();
		else if (intent.getStringExtra("command").equals("interruption_none"))
			this.service.setInterruptionFilter(NotificationListenerService.INTERRUPTION_FILTER_NONE);
		else if (intent.getStringExtra("command").equals("interruption_all"))
			this.service.setInterruptionFilter(NotificationListenerService.INTERRUPTION_FILTER_ALL);
		else if (intent.getStringExtra("command").equals("repost"))
			this.service.onNotificationPosted((StatusBarNotification) intent
					.getParcelableExtra("BaseNotification"));
	}
}
