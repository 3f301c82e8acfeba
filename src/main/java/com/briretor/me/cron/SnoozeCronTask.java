package com.briretor.me.cron;

import android.util.Log;

import com.briretor.me.notifications.SnoozeManager;

/**
 * Task to check every minute if there are any snoozed Notifications that need to get Re-Posted.
 *
 */
final class SnoozeCronTask implements Runnable {
    @Override
    public void run() {
        SnoozeManager.getInstance().repostDueNotifications();
        Log.d(SnoozeCron.TAG,"Repeat time is : "+SnoozeCron.repeatIntervalMs);
        // Reposts through SnoozeCron.snoozeTask so that removeCallbacks in stopSnoozeCron matches
        // the pending post, and not at all once this run stopped the cron.
        if (SnoozeCron.running)
            SnoozeCron.handler.postDelayed(SnoozeCron.snoozeTask,SnoozeCron.repeatIntervalMs);
    }
}
