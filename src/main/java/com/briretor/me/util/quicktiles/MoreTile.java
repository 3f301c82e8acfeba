/*
 * Tile with a fixed icon that, on onRefresh, calls StatusBarService.collapsePanel and opens the
 * app's SettingActivity in a new task.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.view.activity.SettingActivity;

public class MoreTile extends QuickSettingTile implements RefreshListener {

	public MoreTile(Context context) {
		super(context, context.getString(R.string.quicky_more_id),
				context.getString(R.string.quicky_more_title),
				R.drawable.ic_play_arrow_white_24dp);
	}

	protected void openSettings() {
		Intent i=new Intent(this.context,SettingActivity.class);
		// NEW_TASK is required because startActivity is called on a Context rather than an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StatusBarService.collapsePanel();
		this.context.startActivity(i);
	}

	@Override
	public void onRefresh() {
		openSettings();
	}

}
