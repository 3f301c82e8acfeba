package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.util.quicky.Quicky;
import com.briretor.me.util.quicky.behavior.LongPressable;

class ToggleLongClickListener implements View.OnLongClickListener {
    final QuickyPanelAdapter2 panel;
    final  Quicky item;

    ToggleLongClickListener(QuickyPanelAdapter2 panel, Quicky item) {
      this.panel = panel;
      this.item = item;
    }

    /**
     * Returning true consumes the long press, so no click and no toggle follows when the finger
     * lifts.
     */
    @Override
    public boolean onLongClick(View paramAnonymousView) {
      ((LongPressable)item).onLongPress();
      return true;
    }
}
