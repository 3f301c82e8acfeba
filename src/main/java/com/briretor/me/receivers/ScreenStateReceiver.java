/*
 * Switches the notification bar overlay between its hidden and expanded window layouts as the
 * screen turns off, turns on or is unlocked. Screen off also collapses the panel and posts
 * ModeState.MODE_OFF on the EventBus, where a registered NotificationPostedReceiver receives it in
 * onEvent.
 */
package com.briretor.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.overlay.OverlayWindowManager;

import de.greenrobot.event.EventBus;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            StatusBarService.collapsePanel();
            EventBus.getDefault().post(new ModeState(ModeState.MODE_OFF));
            // StatusBarService.getInstance() must return an instance here; with no running
            // service, this line throws.
            StatusBarService.getInstance().getWindowManager().updateViewLayout(NotificationBar.getInstance().getContainer(), OverlayWindowManager.getInstance().getHiddenParams());
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && NotificationUtils.isKeyguardLocked(context)) {
            StatusBarService.getInstance().getWindowManager().updateViewLayout(NotificationBar.getInstance().getContainer(), OverlayWindowManager.getInstance().getHiddenParams());
            StatusBarService.collapsePanel();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            StatusBarService.getInstance().getWindowManager().updateViewLayout(NotificationBar.getInstance().getContainer(), OverlayWindowManager.getInstance().getExpandedParams());
        }else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            StatusBarService.getInstance().getWindowManager().updateViewLayout(NotificationBar.getInstance().getContainer(), OverlayWindowManager.getInstance().getExpandedParams());
        }
    }
}
