/*
 * Listens for Bluetooth adapter state broadcasts for one BluetoothTile. It switches the tile's
 * icon when the adapter reaches on or off, then asks any live panel and recycler adapters to
 * redraw.
 */
package com.briretor.me.util.quicktiles;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briretor.me.view.adapter.QuickyPanelAdapter;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

class BluetoothStateReceiver extends BroadcastReceiver
{

	final BluetoothTile tile;

	BluetoothStateReceiver(BluetoothTile bluetoothTile)
	{
		super();
		tile = bluetoothTile;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (!intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
		{
			return;
		}

		// Missing extras default to ERROR, so a broadcast lacking both values reads as unchanged
		// and is dropped.
		int bt_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		int prev_bt_state = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR);
		if (bt_state == prev_bt_state)
			return;

		// Transitional states, such as turning on or turning off, leave the icon alone but still
		// reach the adapter refresh below.
		switch (bt_state)
		{
		case BluetoothAdapter.STATE_ON:
			tile.showOnIcon();
			break;
		case BluetoothAdapter.STATE_OFF:
			tile.showOffIcon();
			break;
		default:
			// Nothing
		}

		// Each adapter singleton may be absent, so each one is checked for null before use.
		if(null !=  QuickyPanelAdapter.getInstance()){
		       QuickyPanelAdapter.getInstance().notifyDataSetChanged();		
		}
		if (null != QuickyRecyclerAdapter.getInstance()) {
			QuickyRecyclerAdapter.getInstance().refresh();
		}
	}
}
