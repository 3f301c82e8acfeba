/*
 * Retries the server update every minute until Preferences reports the user's data as updated. The
 * scheduler owns the Handler that ServerUpdateTask reposts itself on. Its constructor stores the
 * Context that the task later hands to LoginManager.
 */
package com.briretor.me.cron;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.briretor.me.application.preferences.Preferences;

/**
 * Scheduler that keeps retrying to connect the user to the server every minute
 * until the user is connected.
 */
public class ServerUpdateScheduler {
    static final String TAG = ServerUpdateScheduler.class.getName();
    static Context context;
    static AlarmManager alarmManager;
    /**
     * One minute, 1 * 60 * 1000 = 60000 ms, which is the delay for every post by the scheduler and
     * by the task.
     */
    static Integer checkIntervalMs = 1 * 60 * 1000;
    /**
     * new Handler() binds to the Looper of the thread that creates the scheduler, so that thread
     * must have one.
     */
    Handler handler = new Handler();
    Runnable checkTask = new ServerUpdateTask(this);
    public ServerUpdateScheduler(){
    }
    public ServerUpdateScheduler(Context con){
        // The field is static, so the task uses the Context from the latest construction; the
        // no-argument constructor leaves it as it was.
        context = con;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    public void startServerUpdateHandler(){
        if(!Preferences.isUserDataUpdatedToServer()) {
            Log.d(TAG,"startServerUpdateHandler: user is not connected sending request to server");
            handler.postDelayed(checkTask,checkIntervalMs);
        }else{
            Log.d(TAG,"startServerUpdateHandler: user is already connected to the server, removing the callback");
            handler.removeCallbacks(checkTask);
        }
    }
}
