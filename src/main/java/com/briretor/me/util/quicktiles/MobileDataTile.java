/*
 * Mobile data tile that reports network status. It shows a grey icon in airplane mode, and a
 * no-internet icon with the operator name when there is no connection or mobile data is off.
 * Otherwise it shows a signal icon with the operator name. onReset walks these cases in order,
 * reading airplane mode, connectivity through NetworkUtils and the mobile-data flag through a
 * reflective ConnectivityManager call. A MobileDataReceiver registered in the constructor receives
 * connectivity and Wi-Fi network changes.
 */
package com.briretor.me.util.quicktiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.device.NetworkUtils;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

import java.lang.reflect.Method;

public class MobileDataTile extends QuickSettingTile implements RefreshListener,
		RetryListener,ResetListener {
	String logTag = MobileDataTile.class.getName();
	/**
	 * Static, so the last known mobile-data state is shared by every MobileDataTile.
	 * MobileDataUpdateTask sets it on construction and compares it with a fresh read to decide
	 * whether to call onReset.
	 */
	protected static boolean mobileDataEnabled;

	public MobileDataTile( Context context) {
		super(
				context,
				context.getString(R.string.quicky_mobile_data_id),
				context.getString(R.string.quicky_mobile_data_title),
				R.drawable.ic_signal_cellular_connected_no_internet_4_bar_white_24dp);
		context.registerReceiver(new MobileDataReceiver(this),
				buildConnectivityFilter());
	}

	/**
	 * Both actions go into one filter, so a single receiver sees general connectivity changes and
	 * Wi-Fi network state changes.
	 */
	private IntentFilter buildConnectivityFilter() {
		IntentFilter i = new IntentFilter();
		i.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		return i;
	}

	/**
	 * A boolean indicating whether or not the user marked mobile data as enabled,
	 * read through the hidden getMobileDataEnabled method.
	 */
	protected boolean isMobileDataEnabled() {
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isMobileDataEnabled = false;
		try {
			// getDeclaredMethod finds the method only if the runtime class itself declares it, not
			// a superclass.
			Class<?> c = Class.forName(cm.getClass().getName());
			Method m = c.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			isMobileDataEnabled = (Boolean) m.invoke(cm);
		} catch (Exception e) {
			isMobileDataEnabled = false;
		}
		return isMobileDataEnabled;
	}

	/**
	 * A boolean indicating whether or not airplane mode in on.
	 */
	private boolean isAirplaneModeOn() {
		return Settings.System.getInt(this.context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * The network operator name.
	 */
	private String getOperatorName() {
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}


	protected void updateSignalIcon(String letter) {

		// Generations 1 to 5 map to zero through four bars; any other value, for example 0, falls
		// back to the zero-bar icon.
		switch (NetworkUtils.getConnectionGeneration(this.context)) {

		case 1:
			setState(R.drawable.ic_signal_cellular_0_bar_white_24dp);
			break;
		case 2:
			setState(R.drawable.ic_signal_cellular_1_bar_white_24dp);
			break;
		case 3:
			setState(R.drawable.ic_signal_cellular_2_bar_white_24dp);
			break;
		case 4:
			setState(R.drawable.ic_signal_cellular_3_bar_white_24dp);
			break;
		case 5:
			setState(R.drawable.ic_signal_cellular_4_bar_white_24dp);
			break;
		default:
			setState(R.drawable.ic_signal_cellular_0_bar_white_24dp);
			break;
		}
	}

	@Override
	public void onReset() {
		// check if airplane mode.
		if (isAirplaneModeOn()) {
			showDisabledIcon();
			return;
		}

		// Check for some connection, error out if there isn't one
		if (!NetworkUtils.isConnected(this.context)) {
			showNoInternetIcon();
			return;
		}
		
		// Wi-Fi is checked before mobile data, so with both active the tile shows only the
		// operator name and signal icon.
		if (NetworkUtils.isWifi(this.context)) {
			// Connected via wifi
			showOperatorOnly();
			return;
		}
		
		// From here Wi-Fi was reported off, so the result rests on the reflected flag: true gives
		// the operator title with a speed letter, false gives the no-internet icon.
		if (NetworkUtils.isWifi(this.context) == false) {
			if (isMobileDataEnabled()) {
				// Connected via mobile data
				showOperatorWithSpeed();
				return;
			} 
		}
		
		if (NetworkUtils.isWifi(this.context) == false) {
			if (isMobileDataEnabled() == false) {
				// Mobile data switched off
				showNoInternetIcon();
				return;
			} 
		}


	}
	
	@Override
	public void onRefresh() {
		handleClick();
	}

	@Override
	public void onRetry() {
		StatusBarService.collapsePanel();
		Intent i=new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

	protected void handleClick() {
		// When NotificationUtils.isXiaomiDevice is true, onRetry opens the data roaming settings
		// instead of the data usage screen.
		if(NotificationUtils.isXiaomiDevice()){
			onRetry();
			return;
		}
		openDataUsageSettings();
	}

	protected void showOperatorOnly() {
		updateSignalIcon(" ");
		setTitle(getOperatorName());
	}

	protected void showOperatorWithSpeed() {
		String letter;
		// A fast connection gives "H" and any other gives "E"; with operator name "Op" the title
		// becomes "Op(H)" or "Op(E)".
		if (NetworkUtils.isFastConnection(this.context)) {
			letter = "H";
		} else {
			letter = "E";
		}
		updateSignalIcon(letter);
		setTitle(getOperatorName() + "(" + letter + ")");
	}

	protected void showDisabledIcon() {
		setState(R.drawable.ic_cellular_off_grey_24dp);
	}

	protected void showNoInternetIcon() {
		setState(R.drawable.ic_signal_cellular_connected_no_internet_4_bar_white_24dp);
		setTitle(getOperatorName());
	}

	/**
	 * Open the system data usage settings and collapse the panel.
	 */
	protected void openDataUsageSettings() {
		// Opens the Data Usage summary.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Names the Settings app's data usage activity explicitly by package and class, rather
		// than through a settings action.
		ComponentName cn = new ComponentName("com.android.settings",
				"com.android.settings.Settings$DataUsageSummaryActivity");
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
		// Here the panel is collapsed after startActivity, whereas onRetry collapses it first.
		StatusBarService.collapsePanel();
	}
	

	
}
