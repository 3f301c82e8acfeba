/*
 * Gathers the stored email, the device id, the app list and the hidden notifications. It
 * serializes the two lists to JSON strings with the shared Gson and posts all four values as
 * string parameters through RequestSender. The singleton keeps no state, so every call takes a
 * fresh snapshot at that moment. The reply is logged and nothing else is updated.
 */
package com.briretor.me.services.network;

import android.util.Log;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.network.RequestSender;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.response.ApiResponse;
import com.briretor.me.services.callbacks.ResultCallback;
import com.briretor.me.util.enums.HttpMethod;
import com.briretor.me.util.json.GsonProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the user's state to the backend: the email and device id, the apps with their blocked
 * dates and the hidden notifications, the two lists as JSON in the shape the boot answer uses.
 */
public class UserDetailsUploader {

    private static final String TAG = UserDetailsUploader.class.getName();
    private static UserDetailsUploader instance;

    private UserDetailsUploader() {
    }

    public static synchronized UserDetailsUploader getInstance() {
        if (instance == null) {
            instance = new UserDetailsUploader();
        }
        return instance;
    }

    /**
     * Reads the state from the running application; the answer is only logged.
     */
    public void uploadUserDetails() {
        // Requires the application instance to exist already, since the device info and both
        // managers are reached through it.
        BriretorApplication app = BriretorApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        // A missing email is still sent as a null value in the map.
        params.put("email", Preferences.getUserEmail());
        params.put("device_id", app.getDeviceInfo().getDeviceId());
        // Each list becomes one JSON string inside a single parameter, so nested JSON travels in a
        // flat string map.
        params.put("notifications", GsonProvider.getGson().toJson(MobileAppsManager.getInstance(app).getAllApps()));
        params.put("hiddenNotifications",
                GsonProvider.getGson().toJson(HiddenNotificationManager.getInstance(app).getHiddenNotifications()));
        RequestSender.send("https://core.backend.example/consumers/users/details",
                params, HttpMethod.POST, new ResultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // A success may still carry a server error, so the error field is logged.
                        // A null response logs null instead of throwing.
                        Log.d(TAG, "uploadUserDetails: answer error: " + (response == null ? null : response.getError()));
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Failures are only logged, and this method makes no further attempt.
                        Log.d(TAG, "uploadUserDetails: failed: " + exception);
                    }
                }, ApiResponse.class);
    }
}
