/*
 * Broadcast receiver that shows a ringer tile's silent icon when a custom broadcast reports the
 * interruption filter NONE. It then asks both quick-settings adapters to redraw, each only if it
 * exists.
 */
package com.briretor.me.util.quicktiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;

import com.briretor.me.view.adapter.QuickyPanelAdapter;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

class InterruptionFilterReceiver extends BroadcastReceiver {
	final RingerTile tile;
	
	InterruptionFilterReceiver(RingerTile tile) {
		this.tile = tile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this action with the filter NONE shows the silent icon; a missing extra reads as -1.
		if((intent.getAction().equals("InterruptionFilter__Changed"))&&
				(intent.getIntExtra("com.briretor.me.intent_filters.INTERRUPTION_FILTER_CHANGED", -1) == NotificationListenerService.INTERRUPTION_FILTER_NONE))
		{
			tile.showSilentIcon();
		}
		// The adapters are redrawn on every broadcast received, whatever its action or filter
		// value. Each one is skipped while its getInstance returns null.
		if(QuickyPanelAdapter.getInstance()!=null)
			QuickyPanelAdapter.getInstance().notifyDataSetChanged();
		if(QuickyRecyclerAdapter.getInstance()!=null)
			QuickyRecyclerAdapter.getInstance().refresh();
	}

}
