/*
 * Quick-settings tile that shows and toggles wifi. On construction it looks up the wifi and
 * connectivity services and registers a WifiStateReceiver, built with this tile, for network-state
 * broadcasts. onReset picks a title and icon from airplane mode, the wifi radio state and whether
 * the active network is a connected wifi one. getWifiStatusCode folds the same checks into a code
 * that WifiStateTask compares to spot changes. onRefresh flips the radio, and onRetry opens the
 * system wifi settings.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

public class WifiTile extends QuickSettingTile implements RefreshListener,
		RetryListener, ResetListener {
	private static final String tag = WifiTile.class.getName();
	protected WifiManager wifiManager;
	protected ConnectivityManager connectivityManager;
	/**
	 * Holds the last status code from getWifiStatusCode, set by WifiStateTask.
	 */
	protected static int wifiStatusCode;

	public WifiTile(Context context) {
		super(context, context.getString(R.string.quicky_wifi_id), context
				.getString(R.string.quicky_wifi_title),
				R.drawable.ic_wifi_not_connected_grey);
		
		wifiManager   = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = 	(ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	    // Each tile registers its own receiver, which holds a reference to that tile.
	    context.registerReceiver(new WifiStateReceiver(this),wifiFilter);
	}

	private void setSignalIcon(int signalLevel) {

		// A level outside 0 to 4 matches no case and leaves the current icon unchanged.
		switch (signalLevel) {
		// Level 0 has no icon of its own, so it shows the weakest one.
		case 0:
		case 1:
			setState(R.drawable.ic_signal_wifi_1_bar_white_24dp);
			break;
		case 2:
			setState(R.drawable.ic_signal_wifi_2_bar_white_24dp);
			break;
		case 3:
			setState(R.drawable.ic_signal_wifi_3_bar_white_24dp);
			break;
		case 4:
			setState(R.drawable.ic_signal_wifi_4_bar_white_24dp);
			break;
		}

	}

	private boolean isWifiEnabled() {
		return (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
	}

	private boolean isWifiEnabling() {
		return (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING);
	}

	private boolean isWifiDisabling() {
		return (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING);
	}

	private void showConnectedState() {
		// getSSID wraps a UTF-8 network name in double quotes, so the quotes are removed before it
		// is used as the title.
		setTitle(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
		// calculateSignalLevel maps the RSSI onto five levels, 0 to 4, which match the cases of
		// setSignalIcon. For example, a strong signal gives level 4 and the four-bar icon.
		setSignalIcon(WifiManager.calculateSignalLevel(
				wifiManager.getConnectionInfo().getRssi(), 5));

	}

	private void showDisconnectedState() {
		setState(R.drawable.ic_perm_scan_wifi_grey_24dp);
		setTitle("Wifi");
	}

	private void showWifiEnabling() {
		setState(R.drawable.ic_perm_scan_wifi_grey_24dp);
		setTitle("Wifi");
	}

	private void showWifiDisabling() {
		setState(R.drawable.ic_perm_scan_wifi_grey_24dp);
		setTitle("Wifi");
	}

	private void showWifiOff() {
		setState(R.drawable.ic_wifi_not_connected_grey);
		setTitle("Wifi");
	}

	private boolean isWifiNetworkConnected() {
		NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
		if (wifiInfo != null) {
			// Only an active network of type wifi that is connected counts. When another network
			// type is active, this returns false.
			return wifiInfo.getType() == ConnectivityManager.TYPE_WIFI && wifiInfo.isConnected();
		}
		return false;
	}

	private boolean isAirplaneModeOn() {
		// The setting is read with a default of 0, so a missing value counts as airplane mode off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	@Override
	public void onReset() {
		// The checks run in order, so airplane mode wins over any radio state. For example, wifi
		// enabled with no active wifi network shows the scan icon titled "Wifi".
		if (isAirplaneModeOn())
			showWifiOff();
		else if (isWifiEnabled() && isWifiNetworkConnected())
			showConnectedState();
		else if (isWifiEnabled() && !isWifiNetworkConnected())
			showDisconnectedState();
		else if (isWifiEnabling())
			showWifiEnabling();
		else if (isWifiDisabling())
			showWifiDisabling();
		else
			showWifiOff();
	}

	@Override
	public void onRefresh() {
		toggleWifi();
	}

	@Override
	public void onRetry() {
		StatusBarService.collapsePanel();
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	protected void toggleWifi() {
		// Any state other than enabled, including enabling and disabling, turns wifi on.
		if (isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		} else {
			wifiManager.setWifiEnabled(true);
		}
	}

	protected int getWifiStatusCode() {
		int wifiCode;
		// The codes are 0 for airplane mode or wifi not enabled, 2 for connected, and 3 for
		// enabled but not connected. Enabling and disabling both give 0, so WifiStateTask sees no
		// change between them and off.
		if (isAirplaneModeOn())
			wifiCode = 0;
		else if (isWifiEnabled() && isWifiNetworkConnected())
			wifiCode = 2;
		else if (isWifiEnabled() && !isWifiNetworkConnected())
			wifiCode = 3;
		else
			wifiCode = 0;
		
		return wifiCode;
	}
}
