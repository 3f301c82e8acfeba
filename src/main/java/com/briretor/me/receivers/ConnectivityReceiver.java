/*
 * Answers each broadcast by checking the active network. Once connected, it retries a native login
 * for the stored email while the preferences do not yet mark the user as updated to the server.
 * Nothing happens while offline or before an email is stored.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.login.LoginManager;
import com.briretor.me.util.device.NetworkUtils;

/**
 * When a network connection comes up, retries the login while the user is not yet updated to the
 * server, as ServerUpdateTask does every minute; as a native login, it uploads the user's details
 * once it succeeds.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectivityReceiver.class.getName();
    private final Context context;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the network through the context given to the constructor, not the one passed to
        // onReceive.
        NetworkInfo network = NetworkUtils.getActiveNetworkInfo(this.context);
        // A null info means there is no active network. Returning here leaves the login to a later
        // broadcast.
        if (network == null || !network.isConnected()) {
            return;
        }
        String email = Preferences.getUserEmail();
        // Both conditions are read fresh on every broadcast, so each connected broadcast repeats
        // the login until the updated flag becomes true.
        if (!TextUtils.isEmpty(email) && !Preferences.isUserDataUpdatedToServer()) {
            Log.d(TAG, "onReceive: connected and the user is not updated yet, logging in: " + email);
            LoginManager.loginNative();
        }
    }
}
