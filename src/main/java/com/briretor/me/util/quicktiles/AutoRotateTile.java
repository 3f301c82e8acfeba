/*
 * Shows and toggles the system accelerometer rotation setting, switching between an auto-rotate
 * icon and title and a portrait-lock icon and title. The constructor and onReset read the current
 * value through RotationSettings. onRefresh writes the opposite value and updates the tile at
 * once, without reading the setting again.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.provider.Settings;

import com.briretor.me.R;
import com.briretor.me.util.device.RotationSettings;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.view.OrientationLayoutManager;

public class AutoRotateTile extends QuickSettingTile implements RefreshListener,ResetListener {
	public AutoRotateTile( Context context) {
		super(context,
				context.getString(R.string.quicky_auto_rotate_lock_id),
				context.getString(R.string.quicky_portrait_lock_title),
				R.drawable.ic_screen_rotation_white_24dp);
		// Any value other than 1 or 0 keeps the icon passed to the superclass.
		if (RotationSettings.getAutoRotation(context) == 1) {
			showAutoRotateIcon();
		} else if (RotationSettings.getAutoRotation(context) == 0) {
			showPortraitLockIcon();
		}
	}

	/**
	 * Writing ACCELEROMETER_ROTATION through Settings.System.putInt needs the platform's
	 * write-settings permission.
	 */
	private void toggleRotation() {
		if (RotationSettings.getAutoRotation(this.context) == 1) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			showPortraitLockIcon();
		} else {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
			showAutoRotateIcon();

		}
		// Set to true after either branch, whether rotation was just turned on or off.
		OrientationLayoutManager.portrait=true;
	}

	private void showAutoRotateIcon() {
		setState(R.drawable.ic_screen_rotation_white_24dp);
		setTitle(context
				.getString(R.string.quicky_auto_rotate_lock_title));
	}

	private void showPortraitLockIcon() {
		setState(R.drawable.ic_stay_primary_portrait_white_24dp);
		setTitle(context
				.getString(R.string.quicky_portrait_lock_title));
	}
	
	
	@Override
	public void onReset() {
		// As in the constructor, a value other than 0 or 1 leaves the icon and title unchanged.
		if (RotationSettings.getAutoRotation(context) == 1) {
			showAutoRotateIcon();
		} else if (RotationSettings.getAutoRotation(context) == 0) {
			showPortraitLockIcon();
		}
		
	}

	@Override
	public void onRefresh() {
		toggleRotation();
	}

}
