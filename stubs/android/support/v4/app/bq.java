package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat.Builder under its short name bq, with the
 * members the app calls: a(CharSequence) setContentTitle, b(CharSequence) setContentText,
 * a(boolean) setOngoing, a(int) setPriority, b(int) setVisibility and a() build. It hands the work
 * on to android.app.Notification.Builder.
 */
public class bq {

    private final Notification.Builder builder;

    public bq(Context context) {
        builder = new Notification.Builder(context);
    }

    public bq a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public bq b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public bq a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public bq a(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public bq b(int visibility) {
        builder.setVisibility(visibility);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
