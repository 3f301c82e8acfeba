package com.briretor.me.util.notification;

import android.app.Notification;
import android.support.v4.app.bl;
import android.support.v4.app.cd;

/**
 * Turns a notification into the wearable-extender view that the reply cards search for a reply
 * action: the wearable actions first, then the notification's own actions, so a reply action is
 * found whichever way the app posted it.
 */
public class NotificationConverter {

    public static cd convert(Notification notification) {
        cd extender = new cd(notification);
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                extender.c().add(new bl(action));
            }
        }
        return extender;
    }
}
