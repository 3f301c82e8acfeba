/*
 * Quick-settings tile whose refresh callback opens the system Settings screen and then collapses
 * the status bar panel.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;

public class SettingsTile extends QuickSettingTile implements RefreshListener {

	public SettingsTile(Context context) {
		super(context, context.getString(R.string.quicky_settings_id), context.getString(R.string.quicky_settings_title), R.drawable.ic_settings_white_24dp);
	}

	protected void launchSettings() {
		Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
		// A new task is needed because the start comes from the tile's context, which need not be
		// an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		StatusBarService.collapsePanel();
	}

	@Override
	public void onRefresh() {
		launchSettings();
	}

}
