/*
 * Hotspot tile that switches the Wi-Fi access point through WifiApController and reads its state
 * with a reflective call on WifiManager. On onRefresh it checks the current state, switches it and
 * sets the icon at once from the intended state. onRetry opens wireless settings. The tile
 * implements no reset callback, so its icon starts grey and changes only through onRefresh.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HotspotTile extends QuickSettingTile implements RefreshListener,
		RetryListener {
	String logTag = HotspotTile.class.getName();

	public HotspotTile(Context context) {
		super(context, context.getString(R.string.quicky_hotspot_id),
				context.getString(R.string.quicky_hotspot_title),
				R.drawable.ic_wifi_teathering_off_grey);
	}

	private void setHotspotEnabled(boolean isEnabled) {

		WifiManager manager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		// When from returns null nothing is switched, yet toggleHotspot still changes the icon.
		WifiApController apController = WifiApController.from(manager);

		if (apController != null) {

			// Wi-Fi client mode is turned off before the access point is enabled or disabled, and
			// it is not turned back on afterwards.
			if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				manager.setWifiEnabled(false);
			}

			apController.setEnabled(apController.getConfig(), isEnabled);
		}
	}

	private void toggleHotspot() {
		if (isHotspotEnabled()) {
			setHotspotEnabled(false);
			showOffIcon();
		} else {
			setHotspotEnabled(true);
			showOnIcon();
		}
	}

	/**
	 * Calls the hidden WifiManager method isWifiApEnabled via reflection.
	 * 
	 * @return whether the hotspot is enabled
	 */
	private boolean isHotspotEnabled() {
		WifiManager manager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);

		// getDeclaredMethods lists only methods declared on the manager's runtime class, not
		// inherited ones. The first match that invokes without an exception decides the result.
		for (Method method : manager.getClass().getDeclaredMethods()) {
			if (method.getName().equals("isWifiApEnabled")) {
				try {
					return (Boolean) method.invoke(manager);
				} catch (IllegalArgumentException e) {
					// ignored
				} catch (IllegalAccessException e) {
					// ignored
				} catch (InvocationTargetException e) {
					// ignored
				}
			}
		}
		// Reached when no such method exists or every call failed. The hotspot then reads as off,
		// and the next toggle tries to enable it.
		return false;
	}

	private void showOnIcon() {
		setState(R.drawable.ic_wifi_tethering_white_24dp);
	}

	private void showOffIcon() {
		setState(R.drawable.ic_wifi_teathering_off_grey);
	}

	@Override
	public void onRefresh() {
		toggleHotspot();
	}

	@Override
	public void onRetry() {
		StatusBarService.collapsePanel();
		Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

}
