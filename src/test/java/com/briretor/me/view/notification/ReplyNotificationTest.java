/*
 * Exercises replying to, merging and dismissing notification cards end to end. setUp starts
 * MainActivity, the StatusBarService it launches, and a NotificationObserverService. Each test
 * then feeds postings to onNotificationPosted, builds a card's drawer row through the list
 * adapter, types into the reply box and presses send. Replies sent through an action appear as
 * test.REPLY broadcasts, whose RemoteInput result is read back; SMS replies are read from the
 * shadow SmsManager instead. Counters kept in statics by the card classes, and the heads-up post
 * times, are reset first because they outlive a single test.
 */
package com.briretor.me.view.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.headsup.HeadsUpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplyNotificationTest {

    private Application app;
    private NotificationObserverService observer;
    private int id;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that an instance left by an earlier test is not reused by the service built
        // below.
        StatusBarService.instance = null;
        Preferences.getInstance(app);
        // Ending the first start here, and granting the overlay on the next line, make
        // MainActivity's setup lead straight to the service start picked up below, rather than to
        // onboarding or the overlay request.
        Preferences.setFirstStart(false);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Builds the service from the exact intent MainActivity started, then runs onStartCommand
        // with flags 0 and start id 1. The drawer list that row() reads belongs to this service.
        Robolectric.buildService(StatusBarService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The observer is only created, never bound. Tests call onNotificationPosted on it
        // directly.
        observer = Robolectric.buildService(NotificationObserverService.class).create().get();
        idle();
        // The cards count their kind in statics, which outlive one test.
        Field count = MessageNotification.class.getDeclaredField("activeCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        MessagingNotificationCard.pendingCount = 0;
        MessagingStyleNotification.replyCount = 0;
        MessagingStyleNotification.forceDefaultLayout = false;
        SnoozeConfig.headsUpPostTimes.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PendingIntent replyIntent() {
        // FLAG_MUTABLE lets the RemoteInput result be filled into the intent when a card sends it.
        // Every call uses request code 0 and an equal intent, so all calls describe the same
        // PendingIntent.
        return PendingIntent.getBroadcast(app, 0, new Intent("test.REPLY"), PendingIntent.FLAG_MUTABLE);
    }

    private Notification.Builder notification(String title, String text) {
        return new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("test.OPEN"), PendingIntent.FLAG_IMMUTABLE));
    }

    private static Notification.Action action(String title, PendingIntent intent, boolean input) {
        Notification.Action.Builder b = new Notification.Action.Builder(0, title, intent);
        // The key reply_text must match the key that sentReply reads back.
        if (input) b.addRemoteInput(new RemoteInput.Builder("reply_text").build());
        return b.build();
    }

    /** A notification from an installed app, as the listener gets it. */
    private StatusBarNotification sbn(String pkg, String tag, Notification n) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = pkg;
        // Each call installs pkg again, even when it was already installed. One test calls sbn
        // only for this install.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Post time is the current time here, unlike the parser test's zero.
        return new StatusBarNotification(pkg, pkg, ++id, tag, 10001, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void post(String pkg, String tag, Notification n) {
        observer.onNotificationPosted(sbn(pkg, tag, n));
        // Idling runs the work the listener posted, so the card is already in the list when post
        // returns.
        idle();
    }

    private List cards() {
        return NotificationListManager.getInstance().getNotifications();
    }

    /** The card's view as the drawer list shows it. */
    private View row(int position) {
        ListView list = StatusBarService.getInstance().getSlidingPanel().getRootView().findViewById(R.id.lvNotificationsList);
        // convertView is null, so every call asks the adapter for a new view, and two calls for
        // the same position give two separate views.
        return list.getAdapter().getView(position, null, list);
    }

    private View reply(View row, String text) {
        ((EditText) row.findViewById(R.id.etNotificationReplyBox)).setText(text);
        View send = row.findViewById(R.id.ivNotificationReplySend);
        send.performClick();
        // Work the send posted without a delay has run once this returns. Delayed steps such as
        // dismissal still need idleFor.
        idle();
        return send;
    }

    private CharSequence sentReply() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent i : sent) {
            // Returns the result from the first matching broadcast. When no reply broadcast was
            // sent it returns null, which several tests assert.
            if ("test.REPLY".equals(i.getAction())) return RemoteInput.getResultsFromIntent(i).getCharSequence("reply_text");
        }
        return null;
    }

    /** The SMS inbox the SMS card looks its sender up in. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query, whatever its arguments, returns this single address row, so any sender
            // lookup finds the same number.
            MatrixCursor c = new MatrixCursor(new String[] {"address"});
            c.addRow(new Object[] {"+15551234567"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private void smsInbox() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms";
        Robolectric.buildContentProvider(Inbox.class).create(info);
    }

    @Test
    public void whatsAppReplyReachesTheActionWithTheRemoteInputResult() {
        // Heads-up is switched on so the test can watch the reply hide it.
        Preferences.setShowHeadsup(true);
        post("com.whatsapp", "1-555@s.whatsapp.net", notification("Alice", "hi").addAction(action("Reply", replyIntent(), true)).build());
        assertTrue(cards().get(0) instanceof MessageNotification);
        View row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlReplyPanel).getVisibility());
        ((EditText) row.findViewById(R.id.etNotificationReplyBox)).setText("  ");
        // Text made only of spaces leaves the send button disabled.
        assertFalse(row.findViewById(R.id.ivNotificationReplySend).isEnabled());
        assertTrue(HeadsUpManager.isShowing);

        View send = reply(row, "see you");

        assertFalse(HeadsUpManager.isShowing);

        // After the send, the button is enabled again but hidden, and the success panel takes its
        // place.
        assertTrue(send.isEnabled());
        assertEquals("see you", String.valueOf(sentReply()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llReplySuccess).getVisibility());
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void withoutAReplyActionNothingIsSent() {
        // It takes input, but only an action titled "Reply" is a reply action.
        post("com.whatsapp", "1-555@s.whatsapp.net", notification("Alice", "hi").addAction(action("Mute", replyIntent(), true)).build());

        // The typed text is sent the same way as in the test above, so the only difference is the
        // action's title.
        reply(row(0), "see you");

        assertNull(sentReply());
    }

    @Test
    public void failedReplyLeavesTheCardUnsentWithTheTypedText() {
        // The SMS card looks up its sender in the inbox, so the Inbox provider is installed before
        // the SMS posting is made.
        smsInbox();
        // Both cards get this one cancelled PendingIntent, so sending fails for each of them.
        PendingIntent cancelled = replyIntent();
        cancelled.cancel();
        post("com.whatsapp", "1-555@s.whatsapp.net", notification("Alice", "hi").addAction(action("Reply", cancelled, true)).build());
        post("com.android.mms", null, notification("+15551234567", "lunch?").addAction(action("Reply", cancelled, true)).build());

        // The order of the two cards is not relied on: both rows go through the same checks.
        for (int position = 0; position < 2; position++) {
            View row = row(position);
            View send = reply(row, "see you");

            assertEquals(View.GONE, row.findViewById(R.id.llReplySuccess).getVisibility());
            assertEquals(View.VISIBLE, send.getVisibility());
            assertEquals("see you", ((EditText) row.findViewById(R.id.etNotificationReplyBox)).getText().toString());
        }
        // After a failed send, neither card leaves the list.
        assertEquals(2, cards().size());
    }

    @Test
    public void secondMessageFromTheSameChatMergesIntoOneCard() {
        post("com.whatsapp", "1-555@s.whatsapp.net", notification("Alice", "hi").build());
        // Same package and tag as the first post, so this one merges into the existing card rather
        // than adding a card.
        post("com.whatsapp", "1-555@s.whatsapp.net", notification("Alice", "are you there").build());

        assertEquals(1, cards().size());
        MessageNotification card = (MessageNotification) cards().get(0);
        // The texts are joined with a newline in posting order.
        assertEquals("hi\nare you there", card.getText());
        assertTrue(card.isUpdated());
    }

    @Test
    public void whatsAppCardsTakeLineOnlyUpdatesStyledTitlesAndMissingTitleOrText() {
        post("com.whatsapp", "1-558@s.whatsapp.net", notification("Carol", "hi").build());
        // This post has no text, only inbox lines. The final text below shows that the lines were
        // not added to the card.
        post("com.whatsapp", "1-558@s.whatsapp.net", notification("Carol", null).setStyle(new Notification.InboxStyle().addLine("one").addLine("two")).build());
        Notification styled = notification("x", "three").build();
        // The title is a SpannableString with the same characters as the first title. Its text,
        // three, is still merged into that chat's card.
        styled.extras.putCharSequence(Notification.EXTRA_TITLE, new SpannableString("Carol"));
        post("com.whatsapp", "1-558@s.whatsapp.net", styled);
        assertEquals(1, cards().size());
        assertEquals("hi\nthree", ((MessageNotification) cards().get(0)).getText());

        // Three new tags follow: one post with no title, one with no text, and one titled
        // Restoring media. Each gets a card of its own, which makes four in all.
        post("com.whatsapp", "1-555@s.whatsapp.net", notification(null, "hi").build());
        post("com.whatsapp", "1-556@s.whatsapp.net", notification("Bob", null).build());
        Notification restoring = notification("x", "y").build();
        restoring.extras.putCharSequence(Notification.EXTRA_TITLE, new SpannableString("Restoring media"));
        post("com.whatsapp", "1-557@s.whatsapp.net", restoring);
        assertEquals(4, cards().size());
        // The card at position 2 is a MessageNotification and the card at position 3 is not.
        assertTrue(cards().get(2) instanceof MessageNotification);
        assertFalse(cards().get(3) instanceof MessageNotification);
        // Building rows 1 and 2 checks only that views can be made for these cards. Nothing is
        // asserted about their content.
        row(1);
        row(2);
    }

    @Test
    public void ownSnoozedCopyLeavesTheListAfterTheReply() {
        Notification n = notification("Alice", "hi").addAction(action("Reply", replyIntent(), true)).build();
        // This extra makes this app's own posting be parsed as one from the named package.
        n.extras.putString("snoozed_notification_package", "com.whatsapp");
        n.extras.putInt("proxy_key", 7); // its snoozed lines were shown and dropped already
        // Called for its side effect of installing that package. The posting that goes to the
        // listener is built on the next line.
        sbn("com.whatsapp", null, n);
        // The posting is made under this app's own package, with a chat tag and id 1.
        observer.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 1, "1-555@s.whatsapp.net",
                10001, 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
        idle();
        assertTrue(cards().get(0) instanceof MessageNotification);
        assertEquals("hi", ((MessageNotification) cards().get(0)).getText());

        reply(row(0), "later");

        assertEquals("later", String.valueOf(sentReply()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row's dismiss animation
        // Once the dismiss animation has run, the replied card is gone from the list.
        assertEquals(0, cards().size());
    }

    @Test
    public void smsAppCardSendsTheTextBySmsLeavesTheListAndCancelsItsOwnNotification() {
        smsInbox();
        StatusBarNotification earlier = sbn("com.android.mms", null, notification("+15557654321", "hello").build());
        // Mark read takes no input, so this card has no reply action to send through. That is why
        // the reply below goes out by SMS.
        StatusBarNotification lunch = sbn("com.android.mms", null, notification("+15551234567", "lunch?").addAction(action("Mark read", replyIntent(), false)).build());
        for (StatusBarNotification sms : new StatusBarNotification[] {earlier, lunch}) {
            // Each posting is listed as active on the shadow listener, so getActiveNotifications
            // holds both and the replied one can be cancelled from it.
            shadowOf(observer).addActiveNotification(sms);
            observer.onNotificationPosted(sms);
            idle();
        }
        // List order is not assumed here. The card holding lunch is found by comparing
        // getNotification2 with that exact posting.
        int position = ((SmsReplyNotification) cards().get(0)).getNotification2() == lunch ? 0 : 1;
        View row = row(position);

        reply(row, "yes");
        // The sent card stays a second while the main thread runs on, then leaves.
        assertEquals(2, cards().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The destination is the address that the Inbox provider returns for every query.
        assertEquals("+15551234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("yes", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // No reply went out as a broadcast, because the text was sent by SmsManager.
        assertNull(sentReply());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llReplySuccess).getVisibility());
        assertEquals(1, cards().size());
        // Only the earlier posting is still active: the notification behind the replied card was
        // cancelled.
        assertEquals(1, observer.getActiveNotifications().length);
        assertEquals(earlier.getKey(), observer.getActiveNotifications()[0].getKey());
    }

    @Test
    public void smsAppWithAReplyActionRepliesThroughIt() {
        smsInbox();
        post("com.android.mms", null, notification("+15551234567", "lunch?").addAction(action("Reply", replyIntent(), true)).build());
        // A Reply action that takes input marks the SMS app as wearable compatible once the post
        // is made.
        assertTrue(Preferences.isSmsAppWearableCompatible());

        reply(row(0), "yes");

        assertEquals("yes", String.valueOf(sentReply()));
        // With that flag set, the reply goes through the action, and SmsManager sends nothing.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void conversationCardReplies() {
        // The same tag form as in the parser test, so this gives a conversation card.
        post("com.google.android.talk", "ONE_TO_ONE:abc:1", notification("Bob", "hey").addAction(action("Reply", replyIntent(), true)).build());
        assertTrue(cards().get(0) instanceof ConversationNotificationCard);

        reply(row(0), "hey bob");

        assertEquals("hey bob", String.valueOf(sentReply()));
    }

    @Test
    public void messagingCardReplies() {
        // A tag containing :sms: gives a messaging card.
        post("com.google.android.apps.messaging", "thread:sms:7", notification("Carol", "hey").addAction(action("Reply", replyIntent(), true)).build());
        assertTrue(cards().get(0) instanceof MessagingNotificationCard);

        reply(row(0), "hey carol");

        assertEquals("hey carol", String.valueOf(sentReply()));
    }

    /** Only built on API 20 and below by the parser, so it is built here as the parser builds it. */
    @Test
    public void messagingStyleCardReplies() {
        Notification n = notification("Dan", "yo").addAction(action("Reply", replyIntent(), true)).build();
        // The people extra is set by hand because this card comes straight from the constructor
        // and is not built by the parser.
        n.extras.putStringArray("android.people", new String[] {"Dan"});
        MessagingStyleNotification card = new MessagingStyleNotification(sbn("com.whatsapp", null, n), app);
        assertEquals("Reply_Layout", card.getLayoutName());

        // The view comes from createView directly rather than from the drawer list, so the reply
        // is typed into that view.
        reply(card.createView(app, null), "yo dan");

        assertEquals("yo dan", String.valueOf(sentReply()));
    }

    @Test
    public void conversationAndMessagingCardsTakeANewerPostWithoutText() {
        post("com.google.android.talk", "ONE_TO_ONE:abc:1", notification("Bob", "hey").setWhen(1000).build());
        // This post has a later when but no text, and the card keeps the earlier text.
        post("com.google.android.talk", "ONE_TO_ONE:abc:1", notification("Bob", null).setWhen(2000).build());
        post("com.google.android.apps.messaging", "thread:sms:7", notification("Carol", "hi").build());
        post("com.google.android.apps.messaging", "thread:sms:7", notification("Carol", null).build());

        // Each pair merged into a single card. The casts show that list order follows posting
        // order here.
        assertEquals(2, cards().size());
        assertEquals("hey", ((ConversationNotificationCard) cards().get(0)).getText());
        assertEquals("hi", ((MessagingNotificationCard) cards().get(1)).getText());
    }

    @Test
    public void messagingStyleCardsKeepTheReplyLayoutAndBuildFromBareNotifications() {
        Notification n = notification("Dan", "yo").build();
        n.extras.putStringArray("android.people", new String[] {"Dan"});
        MessagingStyleNotification first = new MessagingStyleNotification(sbn("com.whatsapp", null, n), app);
        StatusBarNotification dan = sbn("com.whatsapp", null, n);
        // second is built from the same Notification as first, only under a new id.
        MessagingStyleNotification second = new MessagingStyleNotification(dan, app);
        assertEquals("Reply_Layout", second.getLayoutName());
        // The card holds the exact StatusBarNotification it was built from.
        assertEquals(dan, second.getCurrentNotification());
        // No textLines in the post merged while no card is counted.
        assertEquals(second, second.transform(first));

        // No title, text, people, ticker or content intent.
        Notification bare = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        MessagingStyleNotification card = new MessagingStyleNotification(sbn("com.whatsapp", null, bare), app);
        // Without a title, text, people, ticker or content intent, the card falls back to
        // Default_Layout and still reports itself as expandable.
        assertEquals("Default_Layout", card.getLayoutName());
        assertTrue(card.isExpandable());
    }
}
