package android.support.v4.app;

import android.app.PendingIntent;

/**
 * Stand-in for the support library's NotificationCompat, as far as the reply cards use it: Action,
 * read through getRemoteInputs() and actionIntent. Its instances are the obfuscated bl, built from
 * the framework's android.app.Notification.Action.
 */
public class NotificationCompat {

    /**
     * A notification action: the intent it fires and the remote inputs that intent takes.
     */
    public static class Action {

        public final PendingIntent actionIntent;
        private final RemoteInput[] remoteInputs;

        Action(PendingIntent actionIntent, RemoteInput[] remoteInputs) {
            this.actionIntent = actionIntent;
            this.remoteInputs = remoteInputs;
        }

        /** Null when the action takes no input. */
        public RemoteInput[] getRemoteInputs() {
            return remoteInputs;
        }
    }
}
