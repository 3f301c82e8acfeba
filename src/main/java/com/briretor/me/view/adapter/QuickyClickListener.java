/*
 * Click handler for tiles that implement RefreshListener: it runs the tile's refresh and then
 * redraws the whole panel so the new state icons show.
 */
package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;

class QuickyClickListener implements View.OnClickListener {
    final QuickyPanelAdapter panel;
    final QuickSettingTile quicky;

    QuickyClickListener(QuickyPanelAdapter panel, QuickSettingTile quicky) {
        this.panel = panel;
        this.quicky = quicky;
    }

    @Override
    public void onClick(View view) {
        ((RefreshListener) quicky).onRefresh();
        panel.notifyDataSetChanged();
    }
}
