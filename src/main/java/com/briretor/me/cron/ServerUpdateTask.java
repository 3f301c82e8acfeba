/*
 * Runs one retry step for ServerUpdateScheduler: each run either tries a login and reschedules
 * itself, or stops once Preferences reports the update as done.
 */
package com.briretor.me.cron;

import android.text.TextUtils;
import android.util.Log;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.login.LoginManager;

/**
 * Specific Task for the ServerUpdate.
 *
 */
class ServerUpdateTask implements Runnable {
    private ServerUpdateScheduler scheduler;

    ServerUpdateTask(ServerUpdateScheduler scheduler){
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // With no stored email, nothing is tried and the run just reposts itself a minute later,
        // so the loop waits for an email to appear.
        if(!TextUtils.isEmpty(Preferences.getUserEmail())) {
            if (!Preferences.isUserDataUpdatedToServer()) {
                Log.d(ServerUpdateScheduler.TAG, "run: user is not connected, trying to connect it :"+Preferences.getUserEmail());
                // Needs the scheduler's static context, which only its Context constructor sets.
                // The repost right after means the flag is checked again next minute instead of
                // being waited on here.
                LoginManager.getInstance(ServerUpdateScheduler.context).login(Preferences.getUserEmail(),"native");
                scheduler.handler.postDelayed(this,ServerUpdateScheduler.checkIntervalMs);
            } else {
                Log.d(ServerUpdateScheduler.TAG, "run: user is already connected, close the sHandler ");
                // Ends the loop. This run has already left the queue, so this removes only a
                // pending duplicate post, if there is one.
                scheduler.handler.removeCallbacks(this);
            }
        }else{
            Log.d(ServerUpdateScheduler.TAG, "run: text is empty, delay the request");
            scheduler.handler.postDelayed(this,ServerUpdateScheduler.checkIntervalMs);
        }
    }
}
