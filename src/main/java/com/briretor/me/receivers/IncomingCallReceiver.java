/*
 * Reacts to phone-state broadcasts: on ringing it collapses the StatusBarService panel; the other
 * states are only logged.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briretor.me.services.StatusBarService;

public class IncomingCallReceiver extends BroadcastReceiver {

    private static final String TAG = IncomingCallReceiver.class.getName();

    @Override
    public void onReceive(Context context, final Intent intent) {

        try {
            // A missing EXTRA_STATE gives null, and the equals call then throws; the catch below
            // logs that exception, so onReceive does not fail.
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // These are separate ifs, but a state string can equal at most one of the three
            // constants.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                StatusBarService.collapsePanel();
                Log.d(TAG, "onReceive: phone is ringing");
            }
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d(TAG, "onReceive: call is disconnected");
            }
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d(TAG, "onReceive: phone is in idle state");
            }
        } catch (Exception e) {

            Log.d(TAG, "onReceive: exception is thrown " + e.getMessage());
        }


    }
}
