/*
 * Shows an airplane-mode tile whose icon follows the system airplane setting, and opens the
 * airplane-mode settings screen from both onRefresh and onRetry. onReset reads the setting and
 * picks the active or grey icon. The tile never changes the setting itself, so the icon only
 * catches up on the next reset.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

public class AirplaneModeTile extends QuickSettingTile implements
		RefreshListener, RetryListener, ResetListener {

	String logTag = AirplaneModeTile.class.getName();

	public AirplaneModeTile(Context context) {
		super(context, context.getString(R.string.quicky_airplane_mode_id),
				context.getString(R.string.quicky_airplane_mode_title),
				R.drawable.ic_airplanemode_active_white_24dp);
	}

	/**
	 * Reads airplane mode as an integer with default 0, so a missing value counts as off and only
	 * exactly 1 counts as on.
	 */
	private boolean isAirplaneModeOn() {

		return Settings.System.getInt(this.context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	@Override
	public void onReset() {
		if (isAirplaneModeOn()) {
			showOnIcon();
		} else {
			showOffIcon();
		}
	}

	@Override
	public void onRefresh() {
		StatusBarService.collapsePanel();
		Intent i=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context that is not
		// an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

	@Override
	public void onRetry() {
		// Does the same steps as onRefresh, plus one debug log line.
		StatusBarService.collapsePanel();
		Intent i=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
		Log.d(logTag, "Long pressed on Airplane");
		
	}

	protected void showOnIcon() {
		setState(R.drawable.ic_airplanemode_active_white_24dp);
	}

	protected void showOffIcon() {
		setState(R.drawable.ic_airplanemode_off_grey_24dp);
	}
}
