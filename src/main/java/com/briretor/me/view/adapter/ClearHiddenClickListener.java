/*
 * Back button listener for hidden-notification undo rows; it posts the
 * "clearExistingUndoNotifications" string event on the adapter's bus.
 */
package com.briretor.me.view.adapter;

import android.view.View;

class ClearHiddenClickListener implements View.OnClickListener {
    final HiddenNotificationAdapter adapter;

    ClearHiddenClickListener(HiddenNotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.eventBus.post("clearExistingUndoNotifications");
    }
}
