package com.briretor.me.view.drawer;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes for the six-column quick-settings grid. position is the zero-based adapter index.
 */
class QuickSettingsSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final BrightnessPanel panel;

    QuickSettingsSpanLookup(BrightnessPanel panel) {
        this.panel = panel;
    }

    // Items 9 and 10 fill the whole row of six columns, the rest take two.
    @Override
    public int getSpanSize(int position) {
        if (position == 9 || position == 10) {
            return 6;
        } else {
            return 2;
        }
    }
}
