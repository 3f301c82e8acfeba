/*
 * Tile that flips the OngoingInBlockHorns preference and applies it at once. Turning it on calls
 * hideMatchingNotifications and refreshes NotificationListManager. Turning it off calls
 * showMatchingNotifications and refreshes HiddenListManager. The most recently built instance is
 * kept in a public static field, and onRetry opens SettingActivity. The constructor does not read
 * the preference, so the icon starts as the superclass default until a toggle runs.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.model.notification.NotificationVisibilityManager;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.view.activity.SettingActivity;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;

public class OngoingTile extends QuickSettingTile implements RefreshListener,
		RetryListener, ResetListener {

	/**
	 * Public and reassigned by each constructor, so both this field and getInstance give the most
	 * recently built tile.
	 */
	public static OngoingTile instance;
	String logTag = OngoingTile.class.getName();

	public OngoingTile(Context context) {
		super(context, context.getString(R.string.quicky_ongoing_id),
				context.getString(R.string.quicky_ongoing_title),
				R.drawable.ic_repeat_white_24dp);
		registerInstance(this);
	}

	private void registerInstance(OngoingTile quickyTile) {
		instance = this;

	}

	public static OngoingTile getInstance() {
		return instance;

	}

	@Override
	public void onReset() {
	}

	@Override
	public void onRefresh() {
		toggleOngoing();
	}

	/**
	 * Writes the flipped preference first, then runs activate or deactivate, and each of those
	 * also sets the icon.
	 */
	private void toggleOngoing() {
		if (Preferences.isOngoingInBlockHorns()) {
			Preferences.setOngoingInBlockHorns(false);
			deactivate();
		} else {
			Preferences.setOngoingInBlockHorns(true);
			activate();
		}
	}

	@Override
	public void onRetry() {
		Intent i = new Intent(this.context, SettingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StatusBarService.collapsePanel();
		this.context.startActivity(i);
	}

	protected void activate() {
		NotificationVisibilityManager.getInstance(this.context)
				.hideMatchingNotifications();
		NotificationListManager.getInstance().refresh();
		showOnIcon();
	}

	/**
	 * Public, so code outside this class can set the on icon directly.
	 */
	public void showOnIcon() {
		setState(R.drawable.ic_repeat_white_24dp);
	}

	protected void deactivate() {
		NotificationVisibilityManager.getInstance(this.context)
				.showMatchingNotifications();
		HiddenListManager.getInstance().refresh();
		showOffIcon();

	}

	public void showOffIcon() {
		setState(R.drawable.ic_repeat_grey_24dp);
	}

}
