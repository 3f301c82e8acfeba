/*
 * Forwards an Unblock button tap to the adapter's unblockApp, passing the tapped view.
 */
package com.briretor.me.view.adapter;

import android.view.View;

class UnblockClickListener implements View.OnClickListener {
    final BlockedAppsAdapter adapter;

    UnblockClickListener(BlockedAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.unblockApp(view);
    }
}
