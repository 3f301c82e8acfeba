package android.support.v4.app;

import android.app.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's NotificationCompat.WearableExtender under its obfuscated name
 * cd: new cd(Notification) reads the notification's wearable actions through the framework's
 * Notification.WearableExtender; c() = getActions(), the live list of those actions.
 */
public class cd {

    private final List<bl> actions = new ArrayList<bl>();

    public cd(Notification notification) {
        for (Notification.Action action : new Notification.WearableExtender(notification).getActions()) {
            actions.add(new bl(action));
        }
    }

    public List<bl> c() {
        return actions;
    }
}
