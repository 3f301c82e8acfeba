/*
 * Listens for system ringer-mode changes and has the owning ringer tile rebuild its look through
 * onReset. It then redraws both quick-settings adapters, each only when its getInstance is not
 * null.
 */
package com.briretor.me.util.quicktiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.briretor.me.view.adapter.QuickyPanelAdapter;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

class RingerModeReceiver extends BroadcastReceiver {
    final RingerTile tile;

    RingerModeReceiver(RingerTile tile) {
        this.tile = tile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RINGER_INTENT", intent.toString());
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // The new mode, or -1 when the extra is missing, is only logged. The tile is not given
            // it and has to work out the mode in onReset.
            Log.d("RINGER_CHANGED", "" + intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1));
            tile.onReset();
            if(QuickyPanelAdapter.getInstance()!=null)
                QuickyPanelAdapter.getInstance().notifyDataSetChanged();
            if(QuickyRecyclerAdapter.getInstance()!=null)
                QuickyRecyclerAdapter.getInstance().refresh();
        }
    }
}
