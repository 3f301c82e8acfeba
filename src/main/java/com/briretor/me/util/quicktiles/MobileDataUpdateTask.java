package com.briretor.me.util.quicktiles;

import android.os.AsyncTask;

import com.briretor.me.view.adapter.QuickyPanelAdapter;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

/**
 * Re-reads the mobile data flag. If it differs from the stored value, it resets the tile and then
 * refreshes both panel adapters.
 */
public class MobileDataUpdateTask extends AsyncTask<String, Void, Boolean> {

	final MobileDataTile tile;

	/**
	 * Configure the object that will be running the update.
	 * 
	 * @param aTile
	 *            the tile of the panel
	 * @param aMobileState
	 *            boolean indicating if mobile data is enabled.
	 */
	MobileDataUpdateTask(MobileDataTile aTile, boolean aMobileState) {
		super();
		this.tile = aTile;
		// Overwrites the shared static flag, so doInBackground compares against the state passed
		// in here.
		MobileDataTile.mobileDataEnabled = aMobileState;
	}

	/**
	 * Get the current state of primary mobile data active from querying the
	 * tile. Only if that state is the same as our initial state do nothing.
	 */
	@Override
	protected Boolean doInBackground(String... requestType) {
		Boolean wasChanged;
		if (MobileDataTile.mobileDataEnabled == tile.isMobileDataEnabled()) {
			wasChanged = false;
		} else {
			// The new state is stored before the reset, so the next task compares against it.
			MobileDataTile.mobileDataEnabled = tile.isMobileDataEnabled();
			tile.onReset();
			wasChanged = true;
		}
		return wasChanged;
	}

	/**
	 * If any views were updated, ensure they are all notified.
	 * 
	 * @param wasChanged
	 *            whether the mobile data state changed
	 */
	@Override
	protected void onPostExecute(Boolean wasChanged) {
		// The adapter refresh runs here in onPostExecute, on the main thread, and only after a
		// change.
		if (wasChanged) {
			if (null != QuickyPanelAdapter.getInstance()) {
				QuickyPanelAdapter.getInstance().notifyDataSetChanged();
			}
			if (null != QuickyRecyclerAdapter.getInstance()) {
				QuickyRecyclerAdapter.getInstance().refresh();
			}
		}
	}
}
