/*
 * Call-state callback created by CallStateReceiver. It logs the ringing and idle states under the
 * receiver's tag, and on idle it removes the overlay of a running NotificationObserverService;
 * offhook does nothing.
 */
package com.briretor.me.receivers;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briretor.me.services.NotificationObserverService;

public class CallStateListener extends PhoneStateListener {
    final CallStateReceiver receiver;

    public CallStateListener(CallStateReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d(receiver.tag, incomingNumber + " is calling");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d(receiver.tag, incomingNumber + " call disconnected");
                // The service instance may be null, so the overlay is removed only when an
                // instance exists.
                if (NotificationObserverService.getInstance() != null) {
                    NotificationObserverService.getInstance().removeOverlay();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }
}
