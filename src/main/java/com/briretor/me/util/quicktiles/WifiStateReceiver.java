/*
 * Receiver bound to one Wi-Fi tile. Every broadcast, whatever it carries, starts a new task with
 * the tile and the static status code read at that moment.
 */
package com.briretor.me.util.quicktiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by WifiTile for network-state broadcasts. Each broadcast starts a WifiStateTask that
 * compares the tile's status code with the stored one and redraws the panels on a change.
 */
class WifiStateReceiver extends BroadcastReceiver {

	final WifiTile tile;

	WifiStateReceiver(WifiTile wifiTile) {
		super();
		tile = wifiTile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new WifiStateTask(tile, WifiTile.wifiStatusCode).execute();
	}
}
