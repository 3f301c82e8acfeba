/*
 * Supplies a device identifier that is worked out on the first request and then stored in
 * Preferences, so later calls and new instances return the stored value. Only the context is used,
 * for the telephony and settings lookups.
 */
package com.briretor.me.util.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import com.briretor.me.application.preferences.Preferences;

public class DeviceIdProvider {

    private Context context = null;
    private Display display = null;
    private float cachedScale = 0F;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * The telephony device ID is tried first, and Settings.Secure.ANDROID_ID is used when it is
     * empty. Whichever value results is saved, so an empty result is worked out again on the next
     * call.
     */
    public String getDeviceId() {
        String deviceId = "";
        if (TextUtils.isEmpty(Preferences.getDeviceId())) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                // Fall back to the Android ID
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Preferences.setDeviceId(deviceId);
        }
        else {
            deviceId = Preferences.getDeviceId();
        }
        return deviceId;
    }

}
