/*
 * Long-press handler for one quick setting tile: it casts the tile to RetryListener, calls
 * onRetry, and returns true so the long press counts as consumed.
 */
package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.util.quicksettings.QuickSettingTile;

class ToggleLongClickListener implements View.OnLongClickListener {
    final QuickyRecyclerAdapter panel;
    final  QuickSettingTile item;

    ToggleLongClickListener(QuickyRecyclerAdapter panel, QuickSettingTile item) {
      this.panel = panel;
      this.item = item;
    }

    @Override
    public boolean onLongClick(View paramAnonymousView) {
      ((RetryListener)item).onRetry();
      return true;
    }
}
