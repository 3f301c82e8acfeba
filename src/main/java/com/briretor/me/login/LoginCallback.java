/*
 * Handles the login reply for LoginManager and writes the outcome into its loginSucceeded field.
 * On success it stamps the user's creation time, replaces the stored app and hidden notification
 * lists, inserts the user into the database and updates preferences, then uploads user details if
 * a native login was pending.
 */
package com.briretor.me.login;

import android.util.Log;

import com.briretor.me.services.callbacks.ResultCallback;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.services.network.UserDetailsUploader;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.response.ApiResponse;
import com.briretor.me.response.error.UserResponse;

import java.util.Date;

class LoginCallback implements ResultCallback {

    final LoginManager manager;

    LoginCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ApiResponse response) {

        // A null reply or one carrying an error detail counts as failure, and nothing is stored.
        if(response == null || response.getError()!=null) {
            manager.loginSucceeded= false;
            return;
        }

        UserResponse userResponse = (UserResponse) response;
        // createdAt becomes the local time of receipt, replacing any value the server sent.
        userResponse.getUser().setCreatedAt(new Date(System.currentTimeMillis()));
        MobileAppsManager.updateAll(userResponse.getUser().getNotifications());
        HiddenNotificationManager.getInstance(manager.app).replaceAll(userResponse.getUser().getHiddenNotifications());
        long id = manager.app.getDatabase().getUserDao().insert(userResponse.getUser());
        Log.d(LoginManager.TAG, "onSuccessResponse: user id : " + id + " user is : " + userResponse.getUser());
        manager.loginSucceeded = true;
        Preferences.setUserDataUpdated(true);
        Preferences.setAppUpdate(userResponse.getUser().isEnabled());
        // The flag is cleared before uploading, so each loginNative call leads to at most one
        // upload.
        if (LoginManager.pendingNativeLogin) {
            LoginManager.pendingNativeLogin = false;
            UserDetailsUploader.getInstance().uploadUserDetails();
        }


    }

    @Override
    public void onFailure(Exception exception) {
        manager.loginSucceeded = false;
    }
}
