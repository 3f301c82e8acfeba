/*
 * Receiver bound to one tile. It ignores the broadcast's contents and hands the tile and the
 * current static mobile data flag to a new task on every delivery.
 */
package com.briretor.me.util.quicktiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MobileDataTile for connectivity and Wi-Fi network broadcasts. Each broadcast starts
 * a MobileDataUpdateTask that compares the mobile data flag with the stored one and redraws the
 * panels on a change.
 */
class MobileDataReceiver extends BroadcastReceiver {

	final MobileDataTile tile;

	MobileDataReceiver(MobileDataTile mobileDataTile) {
		super();
		tile = mobileDataTile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The static flag is read at delivery time, so each task compares against the value stored
		// at that moment.
		new MobileDataUpdateTask(tile, MobileDataTile.mobileDataEnabled).execute();
	}
}
