/*
 * Runs 60 seconds after the listener binds. It turns the heads-up preference back on and, if the
 * quick-settings heads-up tile exists, resets it.
 */
package com.briretor.me.services;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.quicktiles.HeadsUpTile;

class PostBindTask implements Runnable {
    final NotificationObserverService service;

    PostBindTask(NotificationObserverService service) {
        this.service = service;
    }

    @Override
	public void run() {
        Preferences.setShowHeadsup(true);
        if (HeadsUpTile.getInstance() != null)
            HeadsUpTile.getInstance().onReset();
    }
}
