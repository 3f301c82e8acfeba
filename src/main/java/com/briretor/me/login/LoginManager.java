/*
 * Sends the login request for the current device and routes the reply to LoginCallback, which
 * writes the outcome back into this shared instance's loginSucceeded field. loginNative reuses the
 * stored user email with provider "native" and sets the pending flag that LoginCallback reads to
 * upload user details afterwards.
 */
package com.briretor.me.login;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.briretor.me.network.RequestSender;
import com.briretor.me.response.error.UserResponse;
import com.briretor.me.application.BriretorApplication;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.enums.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    static final String TAG = LoginManager.class.getName();
    private static LoginManager instance;
    static boolean pendingNativeLogin = false;
    BriretorApplication app = BriretorApplication.getInstance();
    boolean loginSucceeded;
    /**
     * Set only on the first getInstance call; loginNative passes it back to getInstance, so it
     * stays whatever the first caller supplied.
     */
    static Context context;

    private LoginManager() {
    }

    public static LoginManager getInstance(Context context) {
        // Every call sets a permit-all StrictMode policy on the calling thread, turning off its
        // thread checks, before returning the singleton.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(threadPolicy);
        if (instance == null) {
            instance = new LoginManager();
            LoginManager.context = context;
        }
        return instance;
    }

    public static void loginNative() {
        pendingNativeLogin = true;
        LoginManager.getInstance(context).login(Preferences.getUserEmail(), "native");
    }

    // The request completes asynchronously, so the returned value is the result of the previous login.
    public boolean login(String userId, String provider) {
        // app is read from getInstance when the manager is constructed, so the application must
        // exist by then.
        String deviceId = app.getDeviceInfo().getDeviceId();
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        params.put("device_id", deviceId);
        params.put("provider", provider);
        params.put("email", userId);
        params.put("version", "0.4.0");
        Log.d(TAG, "getUserDetails: going to send the request to the server for login");
        RequestSender.send("https://core.backend.example/consumers/devices/boot",
                params, HttpMethod.POST, new LoginCallback(this), UserResponse.class);

        return loginSucceeded;
    }


}
