/*
 * Background check that compares a cached wifi status code with a fresh one from the tile. On a
 * change it stores the new code, has the tile redraw itself, and then refreshes both adapters on
 * the main thread.
 */
package com.briretor.me.util.quicktiles;

import android.os.AsyncTask;

import com.briretor.me.view.adapter.QuickyPanelAdapter;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

public class WifiStateTask extends AsyncTask<String, String, Boolean>{
	final WifiTile owner;
	WifiStateTask(WifiTile wifiTile, int wifiCode) {
		owner = wifiTile;
		// The given code is written into the shared static cache, and doInBackground compares the
		// tile's fresh code against it.
		WifiTile.wifiStatusCode = wifiCode;
	}
	
	@Override
	protected Boolean doInBackground(String... unused) {
		if(WifiTile.wifiStatusCode ==  owner.getWifiStatusCode())
			return false;
		else{
			WifiTile.wifiStatusCode = owner.getWifiStatusCode();
			owner.onReset();
			return true;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean statusChanged) {
		// The adapters are refreshed only when the code changed; each one is skipped if it has no
		// instance.
		if(statusChanged){
			if(QuickyRecyclerAdapter.getInstance()!=null)
				QuickyRecyclerAdapter.getInstance().refresh();
			if(QuickyPanelAdapter.getInstance()!=null)
				QuickyPanelAdapter.getInstance().notifyDataSetChanged();
		}
	}
}
