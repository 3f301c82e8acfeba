/*
 * Broadcast receiver that attaches a CallStateListener to TelephonyManager for call-state changes
 * and stores the system window manager on every broadcast.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * The first broadcast registers the one CallStateListener; later broadcasts leave it in place.
 */
public class CallStateReceiver extends BroadcastReceiver {
    String tag = CallStateReceiver.class.getName();
    WindowManager windowManager;
    TelephonyManager telephonyManager;
    /**
     * Static, so one listener serves the whole process. It keeps the receiver instance that
     * created it and logs with that instance's tag.
     */
    private static CallStateListener customPhoneListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (customPhoneListener == null) {
            customPhoneListener = new CallStateListener(this);
            telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
