/*
 * Checks which card class NotificationParser builds for each kind of posting. Each case builds a
 * minimal notification, changes one thing (package, tag, action title, title, custom view or
 * extras), and compares the class of what parse returns.
 */
package com.briretor.me.view.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import com.briretor.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationParserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationParser parser = new NotificationParser(app);
    /**
     * Incremented on every parse so each StatusBarNotification gets its own id.
     */
    private int id;

    private Notification.Builder notification(String title) {
        return new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText("text");
    }

    private Class parse(String pkg, String tag, Notification.Builder builder) {
        // Uid 10001, pid 0 and post time 0 stay fixed, and the package is also used as the op
        // package. Only the package, tag and id vary between calls.
        return parser.parse(new StatusBarNotification(pkg, pkg, ++id, tag, 10001, 0, builder.build(),
                Process.myUserHandle(), null, 0)).getClass();
    }

    private static Notification.Action action(String title) {
        return new Notification.Action.Builder(0, title, null).build();
    }

    @Test
    public void eachCardClassIsPickedWhereItApplies() {
        assertEquals(StandardNotificationCard.class, parse("com.example", null, notification("A")));
        assertEquals(TaggedNotificationCard.class, parse("com.example", "t", notification("A")));
        // The Like and Archive cases differ only in the action's title, yet they give different
        // card classes.
        assertEquals(LikeNotification.class, parse("com.example", null, notification("A").addAction(action("Like"))));
        assertEquals(GroupedNotificationCard.class, parse("com.example", null, notification("A").addAction(action("Archive"))));
        // These two tags alone, with the same package and content, pick a conversation card and a
        // messaging card respectively.
        assertEquals(ConversationNotificationCard.class, parse("com.example", "ONE_TO_ONE:42", notification("A")));
        assertEquals(MessagingNotificationCard.class, parse("com.example", "c:sms:42", notification("A")));
        // For this package, a title containing @ gives MessageNotification, while the title Missed
        // call falls back to the standard card.
        assertEquals(MessageNotification.class, parse("com.whatsapp", null, notification("Family@Alice")));
        assertEquals(StandardNotificationCard.class, parse("com.whatsapp", null, notification("Missed call")));
        // A custom content view gives DefaultNotificationView even from an ordinary package.
        assertEquals(DefaultNotificationView.class, parse("com.example", null,
                notification("A").setCustomContentView(new RemoteViews(app.getPackageName(), R.layout.notification))));
        // A posting from this app's own package gives ViewableNotificationCard.
        assertEquals(ViewableNotificationCard.class, parse(app.getPackageName(), null, notification("A")));

        // A snoozed copy, posted by this app, is parsed as the app that first posted it.
        Bundle snoozed = new Bundle();
        // This extra names the first poster. With it, this app's own posting is parsed as that
        // package's posting and gives MessageNotification, even though the title has no @.
        snoozed.putString("snoozed_notification_package", "com.whatsapp");
        assertEquals(MessageNotification.class, parse(app.getPackageName(), null, notification("Bob").addExtras(snoozed)));
    }
}
