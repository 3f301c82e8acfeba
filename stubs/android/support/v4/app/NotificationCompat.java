/*
 * Every member forwards to the framework; the support library adds fallbacks for older platform
 * levels.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's NotificationCompat, as far as the app uses it: Builder, over
 * the framework's android.app.Notification.Builder; Action, built from the framework's
 * android.app.Notification.Action and read through title, actionIntent and getRemoteInputs(); and
 * WearableExtender, which reads a notification's wearable actions through the framework's
 * Notification.WearableExtender.
 */
public class NotificationCompat {

    /**
     * Builds a notification with the members the app calls, handing the work on to
     * android.app.Notification.Builder.
     */
    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    /**
     * A notification action: its title, the intent it fires and the remote inputs that intent
     * takes. This stand-in builds it from a framework android.app.Notification.Action.
     */
    public static class Action {

        public final CharSequence title;
        public final PendingIntent actionIntent;
        private final RemoteInput[] remoteInputs;

        /**
         * The support library has no public constructor taking a framework Notification.Action;
         * its Actions are built from an icon, title and PendingIntent.
         */
        public Action(Notification.Action action) {
            this.title = action.title;
            this.actionIntent = action.actionIntent;
            this.remoteInputs = wrap(action.getRemoteInputs());
        }

        private static RemoteInput[] wrap(android.app.RemoteInput[] framework) {
            if (framework == null) {
                return null;
            }
            RemoteInput[] inputs = new RemoteInput[framework.length];
            for (int i = 0; i < framework.length; i++) {
                inputs[i] = new RemoteInput(framework[i]);
            }
            return inputs;
        }

        /** Null when the action takes no input. */
        public RemoteInput[] getRemoteInputs() {
            return remoteInputs;
        }
    }

    /**
     * new WearableExtender(Notification) reads the notification's wearable actions;
     * getActions() is the live list of those actions.
     */
    public static class WearableExtender {

        private final List<Action> actions = new ArrayList<Action>();

        /**
         * The library's extender also reads flags, pages and display intent; this one keeps only
         * the actions.
         */
        public WearableExtender(Notification notification) {
            for (Notification.Action action : new Notification.WearableExtender(notification).getActions()) {
                actions.add(new Action(action));
            }
        }

        public List<Action> getActions() {
            return actions;
        }
    }
}
