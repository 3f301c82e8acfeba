/*
 * Long-click handler for tiles that implement RetryListener: it runs the tile's retry and returns
 * true so the long press is consumed.
 */
package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RetryListener;

class QuickyLongClickListener implements View.OnLongClickListener {
    final QuickyPanelAdapter panel;
    final QuickSettingTile quicky;

    QuickyLongClickListener(QuickyPanelAdapter panel, QuickSettingTile quicky) {
        this.panel = panel;
        this.quicky = quicky;
    }

    @Override
    public boolean onLongClick(View view) {
        ((RetryListener) quicky).onRetry();
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
