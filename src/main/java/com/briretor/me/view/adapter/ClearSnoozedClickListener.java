/*
 * Back button listener for snooze undo rows; it posts the "clearExistingUndoNotifications" string
 * event on the adapter's bus.
 */
package com.briretor.me.view.adapter;

import android.view.View;

class ClearSnoozedClickListener implements View.OnClickListener {
    final NotificationSnoozeAdapter adapter;

    ClearSnoozedClickListener(NotificationSnoozeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.eventBus.post("clearExistingUndoNotifications");
    }
}
