package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * Stand-in for the support library's NotificationCompat.Action under its obfuscated name bl, built
 * from a framework android.app.Notification.Action: field b = title, field c = actionIntent,
 * e() = getRemoteInputs(). It is a NotificationCompat.Action, so the reply cards read it either way.
 */
public class bl extends NotificationCompat.Action {

    public final CharSequence b;
    public final PendingIntent c;

    public bl(Notification.Action action) {
        super(action.actionIntent, wrap(action.getRemoteInputs()));
        this.b = action.title;
        this.c = action.actionIntent;
    }

    private static ct[] wrap(android.app.RemoteInput[] framework) {
        if (framework == null) {
            return null;
        }
        ct[] inputs = new ct[framework.length];
        for (int i = 0; i < framework.length; i++) {
            inputs[i] = new ct(framework[i]);
        }
        return inputs;
    }

    /** Null when the action takes no input. */
    public ct[] e() {
        return (ct[]) getRemoteInputs();
    }
}
