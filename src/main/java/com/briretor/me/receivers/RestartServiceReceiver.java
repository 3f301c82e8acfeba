/*
 * Starts StatusBarService after the device boots, if no instance exists; any other action is only
 * logged.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.briretor.me.services.StatusBarService;

public class RestartServiceReceiver extends BroadcastReceiver {

    private static final String TAG = RestartServiceReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Going to restart the service");
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) ) {
            // The instance check keeps a second start request away from a service that is already
            // running.
            if (StatusBarService.getInstance() == null) {
                Log.i(TAG, "onReceive: starting service");
                context.startService(new Intent(context, StatusBarService.class));
            }
        }
    }
}
