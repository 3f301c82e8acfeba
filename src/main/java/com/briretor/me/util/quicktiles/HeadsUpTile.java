/*
 * Tile that flips the app's own heads-up preference through Preferences, not a system setting, and
 * keeps the icon in step with it. The most recently constructed instance is kept in a static field
 * that other code reaches through getInstance. onRetry opens the app's SettingActivity.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.view.activity.SettingActivity;

public class HeadsUpTile extends QuickSettingTile implements RefreshListener,
		RetryListener, ResetListener {

	private static HeadsUpTile instance;
	String logTag = HeadsUpTile.class.getName();

	public HeadsUpTile( Context context) {
		super(context, context.getString(R.string.quicky_headsup_id),
				context.getString(R.string.quicky_headsup_title),
				R.drawable.ic_notifications_white_24dp);
		registerInstance(this);
		// Running onReset here makes the first icon match the stored preference instead of the
		// default icon given to the superclass.
		onReset();// show the current heads-up state.
	}

	/**
	 * Overwrites the shared field with this tile. getInstance therefore returns the latest
	 * HeadsUpTile built, or null before any is built.
	 */
	private void registerInstance(HeadsUpTile headsUpTile) {
		instance = this;
		
	}

	public static HeadsUpTile getInstance() {
		return instance;
	}

	@Override
	public void onReset() {
		if (Preferences.isShowHeadsup()) {
			showOnIcon();
		} else {
			showOffIcon();
		}
	}

	@Override
	public void onRefresh() {
		toggleHeadsUp();
	}

	/**
	 * Writes the flipped preference and sets the matching icon directly, rather than reading it
	 * back through onReset.
	 */
	private void toggleHeadsUp() {
		if (Preferences.isShowHeadsup()) {
			Preferences.setShowHeadsup(false);
			showOffIcon();
		} else {
			Preferences.setShowHeadsup(true);
			showOnIcon();
		}
	}

	@Override
	public void onRetry() {
		Intent i = new Intent(this.context, SettingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StatusBarService.collapsePanel();
		this.context.startActivity(i);
	}

	protected void showOnIcon() {
		setState(R.drawable.ic_notifications_white_24dp);
	}

	protected void showOffIcon() {
		setState(R.drawable.ic_notifications_disabled_24dp);
	}

}
