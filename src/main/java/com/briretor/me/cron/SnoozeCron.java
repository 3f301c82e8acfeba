package com.briretor.me.cron;

import android.os.Handler;
import android.util.Log;

/**
 * Cron for Snooze. This Cron will check for all the Notifications that needs to be repost every minute.
 */
public class SnoozeCron {
    static final String TAG = SnoozeCron.class.getName();
    static Runnable snoozeTask;
    static Handler handler = new Handler();
    /**
     * The interval is 60000 ms, one minute.
     */
    static Integer repeatIntervalMs = 1 * 60 * 1000; // every minute
    public static boolean running = false;
    /**
     * Every call creates and posts a new task, and stop removes only the latest one. Callers check
     * running first, as SnoozeManager.snooze does.
     */
    public static void startSnoozeCron(){
        Log.d(TAG,"startSnoozeCron called");
        Log.d(TAG,"Repeat time is : "+repeatIntervalMs);
        snoozeTask = new SnoozeCronTask();
        handler.post(snoozeTask);
        running = true;
    }
    public static void stopSnoozeCron(){
        Log.d(TAG,"stopSnoozeCron called");
        handler.removeCallbacks(snoozeTask);
        running = false;
    }
}
