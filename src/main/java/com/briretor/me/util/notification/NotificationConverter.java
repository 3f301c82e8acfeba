/*
 * Builds a wearable extender from the notification and then appends the notification's own actions
 * to the extender's action list, so one list holds both kinds for the search that follows.
 */
package com.briretor.me.util.notification;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

/**
 * Turns a notification into the wearable-extender view that the reply cards search for a reply
 * action: the wearable actions first, then the notification's own actions, so a reply action is
 * found whichever way the app posted it.
 */
public class NotificationConverter {

    public static NotificationCompat.WearableExtender convert(Notification notification) {
        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender(notification);
        // A notification without actions leaves the extender with only its wearable actions.
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                // Each platform action is wrapped in a compat action before it is added.
                extender.getActions().add(new NotificationCompat.Action(action));
            }
        }
        return extender;
    }
}
