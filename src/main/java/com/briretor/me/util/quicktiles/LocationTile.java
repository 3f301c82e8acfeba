/*
 * Location tile whose icon follows whether location is enabled in secure settings. Both onRefresh
 * and onRetry open the system location source settings. The static isLocationEnabled reads
 * LOCATION_MODE on KitKat and later, and the allowed-providers list on earlier versions. Through
 * LocationListener, provider enable and disable callbacks set the icon directly, while status
 * changes re-read the full state.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

public class LocationTile extends QuickSettingTile implements
		LocationListener, RefreshListener, RetryListener,ResetListener {
	String logTag = LocationTile.class.getName();
	LocationManager locationManager;

	public LocationTile( Context context) {
		super(context, context.getString(R.string.quicky_location_id),
				context.getString(R.string.quicky_location_title),
				R.drawable.ic_location_off_grey);
		
		this.locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public static boolean isLocationEnabled(Context context) {
		// Starts at LOCATION_MODE_OFF, so a missing setting on KitKat and later reads as disabled.
		int locationMode = Settings.Secure.LOCATION_MODE_OFF;
		String locationProviders;

		boolean isEnabled;

		// Checked at runtime because LOCATION_MODE exists only from KitKat; older versions expose
		// only the provider list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(
						context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				// On a missing setting the stack trace is printed and locationMode keeps
				// LOCATION_MODE_OFF, so the result is false.
				e.printStackTrace();
			}
			isEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

		} else {
			locationProviders = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// TextUtils.isEmpty treats both null and an empty string as disabled; any non-empty
			// list, such as a single provider name, counts as enabled.
			isEnabled = !TextUtils.isEmpty(locationProviders);
		}

		return isEnabled;
	}

	/**
	 * Collapse the panel and open the location source settings.
	 */
	private void openLocationSettings() {
		
		StatusBarService.collapsePanel();

		Intent i=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

	@Override
	public void onReset() {
		if (isLocationEnabled(this.context)) {
			showOnIcon();
		} else {
			showOffIcon();
		}
	}

	@Override
	public void onRefresh() {
		handleClick();
	}

	@Override
	public void onRetry() {
		openLocationSettings();
	}

	private void showOffIcon() {
		setState(R.drawable.ic_location_off_grey);
	}

	private void showOnIcon() {
		setState(R.drawable.ic_location_on_white_24dp);
	}

	/**
	 * onRefresh routes here, so it opens settings instead of changing the location mode; the
	 * method is protected so a subclass can replace this.
	 */
	protected void handleClick() {
		openLocationSettings();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(logTag, "Location has been changed");
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Shows the off icon when any single provider is disabled, even if others are still on;
		// onStatusChanged instead re-reads the full state through onReset.
		showOffIcon();
	}

	@Override
	public void onProviderEnabled(String provider) {
		showOnIcon();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		onReset();
	}

}
