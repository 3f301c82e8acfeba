/*
 * Bluetooth tile that toggles the default adapter on onRefresh and opens Bluetooth settings from
 * onRetry. Toggling only asks the adapter to change. The icon is updated later by the
 * BluetoothStateReceiver registered in the constructor, once the system broadcasts the new state.
 * onReset reads the adapter directly.
 */
package com.briretor.me.util.quicktiles;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

public class BluetoothTile extends QuickSettingTile implements RefreshListener,
		RetryListener, ResetListener {

	private static final String logTag = BluetoothTile.class.getName();

	protected BluetoothAdapter bluetoothAdapter;

	public BluetoothTile(final Context context) {
		super(context, context.getString(R.string.quicky_bluetooth_id),
				context.getString(R.string.quicky_bluetooth_title),
				R.drawable.ic_buetooth_disabled_grey_24dp);

		// The receiver only calls showOnIcon and showOffIcon, which never touch bluetoothAdapter,
		// so registering before the adapter is assigned does not affect it.
		context.registerReceiver(new BluetoothStateReceiver(this),
				new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void onReset() {
		if (this.bluetoothAdapter.isEnabled()) {
			showOnIcon();
		} else {
			showOffIcon();
		}
	}


	@Override
	public void onRefresh() {
		toggleBluetooth();
	}

	@Override
	public void onRetry() {
		StatusBarService.collapsePanel();
		Intent i=new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

	protected void showOnIcon() {
		setState(R.drawable.ic_bluetooth_white_24dp);
	}

	protected void showOffIcon() {
		setState(R.drawable.ic_buetooth_disabled_grey_24dp);
	}

	/**
	 * enable and disable only start the change, so no icon is set here; the icon follows from the
	 * state-change broadcast.
	 */
	protected void toggleBluetooth() {
		if (this.bluetoothAdapter.isEnabled()) {
			this.bluetoothAdapter.disable();
		} else {
			this.bluetoothAdapter.enable();
		}
	}
}
