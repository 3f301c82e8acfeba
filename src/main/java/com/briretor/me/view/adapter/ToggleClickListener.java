package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.quicky.Quicky;
import com.briretor.me.util.quicky.behavior.Toggleable;

class ToggleClickListener implements View.OnClickListener {
    final QuickyPanelAdapter2 panel;
    final Quicky item;
    ToggleClickListener(QuickyPanelAdapter2 panel, Quicky item) {
      this.panel = panel;
      this.item = item;

    }

    /**
     * bindItem() attaches this listener only to Toggleable quickies, so the cast holds. Toggles
     * first, then calls c().
     */
    @Override
    public void onClick(View view)
    {
      ((Toggleable)item).toggle();
      panel.c();
    }
}
