package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.quicksettings.QuickSettingTile;

class ToggleClickListener implements View.OnClickListener {
    final QuickyRecyclerAdapter panel;
    final QuickSettingTile item;
    ToggleClickListener(QuickyRecyclerAdapter panel, QuickSettingTile item) {
      this.panel = panel;
      this.item = item;

    }

    /**
     * bindItem() attaches this listener only to RefreshListener tiles, so the cast holds. Toggles
     * first, then calls notifyDataSetChanged().
     */
    @Override
    public void onClick(View view)
    {
      ((RefreshListener)item).onRefresh();
      panel.notifyDataSetChanged();
    }
}
