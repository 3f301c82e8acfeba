/*
 * Drives the notification drawer's swipeable cards with real touch events under Robolectric. setUp
 * creates the listener before StatusBarService, and post installs a package and feeds a
 * StatusBarNotification through that listener. swipe, row and click lay out the ListView at 480 by
 * 1600, send gestures or taps, and advance the main looper's clock. The card lists, hide stores,
 * MobileAppsManager, MessageNotification.activeCount and SnoozeCron are static and outlive a test,
 * so posts use fresh packages and ids and some tests reset statics through reflection.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.cron.SnoozeCron;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.notification.MessageNotification;
import com.briretor.me.view.notification.reply.NotificationCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The options row of a card: a swipe opens it, back closes it, its buttons and a second swipe act. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    private Application app;
    private NotificationObserverService observer;

    /**
     * Runs before each test. The stores are static, so it resets what would carry over: first
     * start off, ongoing-in-block off, and the sequence back to 0.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Preferences.getInstance(app);
        Preferences.setFirstStart(false);
        Preferences.setOngoingInBlockHorns(false);
        StatusBarService.sequence = 0;
        ShadowSettings.setCanDrawOverlays(true);
        // The listener first, so the shade's start asks this one, with nothing active, to repost.
        observer = Robolectric.buildService(NotificationObserverService.class).create().get();
        // Built without an intent and started with start id 1. idle(0) then runs what its start
        // queued without moving the clock.
        Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1);
        idle(0);
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, so
     * delayed posts and animations within that span complete.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stored hides outlive a test (the stores are static), so every post is a new app and title. */
    private static int serial;

    /**
     * The package gets the next serial as a suffix and the same serial as its id. The argument
     * order matters: ++serial runs before serial is read. So com.example.mail becomes
     * com.example.mail1 with id 1 on the first call, then com.example.mail2 with id 2.
     */
    private StatusBarNotification post(String app, String tag, boolean ongoing, boolean reply) {
        return post(app + (++serial), serial, tag, ongoing, reply);
    }

    /** Posts a notification the way the system does: active in the listener, then announced. */
    private StatusBarNotification post(String pkg, int id, String tag, boolean ongoing, boolean reply) {
        // The title and text carry the id, so each card's content differs. "c" is the channel id
        // the builder needs.
        Notification.Builder builder = new Notification.Builder(this.app, "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Title " + id).setContentText("Text " + id).setOngoing(ongoing);
        if (reply) {
            // The hide tests pass reply true for their chat cards, which gives them this action
            // with a RemoteInput keyed text. FLAG_MUTABLE lets the system fill the intent's extras
            // with the typed reply.
            builder.addAction(new Notification.Action.Builder(null, "Reply",
                    PendingIntent.getBroadcast(this.app, 0, new Intent("r"), PendingIntent.FLAG_MUTABLE))
                    .addRemoteInput(new RemoteInput.Builder("text").build()).build());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(this.app.getPackageManager()).installPackage(info);
        // Package and opPkg are both pkg, uid and initialPid are 0, and the post time is now. The
        // key built from these is what the tests compare.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, tag, 0, 0, builder.build(),
                android.os.Process.myUserHandle(), null, System.currentTimeMillis());
        // Adding the notification to the shadow's active list first means getActiveNotifications
        // already holds it when onNotificationPosted runs. idle(100) then lets posted work finish.
        shadowOf(observer).addActiveNotification(sbn);
        observer.onNotificationPosted(sbn);
        idle(100);
        return sbn;
    }

    /**
     * Measures and lays out at exactly 480 by 1600 pixels, so the list has children at known
     * positions before touches or getChildAt.
     */
    static ListView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return (ListView) list;
    }

    /** A finger drags the row sideways across most of the list and lets go. */
    static void swipe(View listView, int row) {
        ListView list = laidOut(listView);
        View child = list.getChildAt(row);
        // y is the row's vertical centre, so every event stays within that row.
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // x goes 20, 60, 200, 400 at 30 ms steps (t, t+30, t+60, t+90), then lifts at 400 at
        // t+120. That is a drag of 380 of the 480 pixels in 120 ms.
        float[] xs = {20, 60, 200, 400};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 400, y, 0));
        // One second of idle lets the swipe animation and its callbacks end. Laying out again
        // rebinds the rows after the adapter changed.
        idle(1000);
        laidOut(list);
    }

    /**
     * The cast holds only while the list's rows are SwipeItem views.
     */
    static SwipeItem row(View list, int row) {
        return (SwipeItem) laidOut(list).getChildAt(row);
    }

    /**
     * Idles and relays out as swipe does, so the next row lookup sees what the button did.
     */
    static void click(View list, int row, int buttonId) {
        row(list, row).getUndoView().findViewById(buttonId).performClick();
        idle(1000);
        laidOut(list);
    }

    /**
     * The assertions read a key missing from the shadow listener's active list as that
     * notification having been cancelled.
     */
    private List<String> activeKeys() {
        List<String> keys = new ArrayList<String>();
        for (StatusBarNotification sbn : observer.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    private static ArrayList cards() {
        return NotificationListManager.getInstance().getNotifications();
    }

    private static ArrayList hiddenCards() {
        return HiddenListManager.getInstance().getNotifications();
    }

    @Test
    public void swipeOpensTheOptionsRowAndBackRestoresIt() {
        post("com.example.mail", null, false, false);
        View list = NotificationListManager.getInstance().getListView();

        swipe(list, 0);
        SwipeItem item = row(list, 0);
        assertEquals(View.GONE, item.getPrimaryView().getVisibility());
        assertEquals(View.VISIBLE, item.getUndoView().getVisibility());
        // A translation of 0 shows that the row came back into place with its options view showing
        // instead of sliding off.
        assertEquals(0f, item.getTranslationX(), 0);

        click(list, 0, R.id.llBackButton);
        item = row(list, 0);
        assertEquals(View.VISIBLE, item.getPrimaryView().getVisibility());
        assertEquals(View.GONE, item.getUndoView().getVisibility());
        assertEquals(1, cards().size());
    }

    @Test
    public void secondSwipeDismissesAndCancelsClearableCardsOnly() {
        StatusBarNotification ongoing = post("com.example.music", null, true, false);
        StatusBarNotification clearable = post("com.example.mail", null, false, false);
        View list = NotificationListManager.getInstance().getListView();
        NotificationCard top = (NotificationCard) cards().get(0);
        // The list's order is not assumed: the row holding the clearable card is found from the
        // top card's key.
        int clearableRow = top.getNotification2().getKey().equals(clearable.getKey()) ? 0 : 1;

        // The first swipe opens the options row, and the second dismisses the card.
        swipe(list, clearableRow);
        swipe(list, clearableRow);
        assertEquals(1, cards().size());
        assertEquals(ongoing.getKey(), ((NotificationCard) cards().get(0)).getNotification2().getKey());
        assertFalse(activeKeys().contains(clearable.getKey()));

        swipe(list, 0);
        assertEquals(View.VISIBLE, row(list, 0).getUndoView().getVisibility());
        // An ongoing card's options row offers no snooze, and a second swipe springs back.
        assertEquals(View.GONE, row(list, 0).getUndoView().findViewById(R.id.llButtonSnoozeContainer).getVisibility());
        swipe(list, 0);
        assertEquals(1, cards().size());
        assertEquals(View.VISIBLE, row(list, 0).getUndoView().getVisibility());
        assertTrue(activeKeys().contains(ongoing.getKey()));
    }

    @Test
    public void aTaggedChatCardCancelsItsOwnNotification() throws Exception {
        // The chat cards count themselves in a static, which outlives one test.
        Field count = MessageNotification.class.getDeclaredField("activeCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        // The five-argument post keeps the package as plain com.whatsapp, and ++serial keeps the
        // id unique.
        StatusBarNotification chat = post("com.whatsapp", ++serial, "1-555@s.whatsapp.net", false, false);
        View list = NotificationListManager.getInstance().getListView();

        swipe(list, 0);
        swipe(list, 0);

        assertEquals(0, cards().size());
        // The cancel must hit this notification's own key, tag included.
        assertFalse(activeKeys().contains(chat.getKey()));
    }

    @Test
    public void hideMovesTheWholeAppToTheHiddenListAndUnhideBringsItBack() {
        String mail = post("com.example.mail", null, false, false).getPackageName();
        View list = NotificationListManager.getInstance().getListView();

        swipe(list, 0);
        click(list, 0, R.id.llButtonHide);
        assertEquals(0, cards().size());
        assertEquals(1, hiddenCards().size());
        // Hide pauses the whole package in MobileAppsManager, the same store
        // AppsBlockedFragmentTest unblocks from.
        assertTrue(MobileAppsManager.getInstance(app).isPaused(mail));

        View hiddenList = HiddenListManager.getInstance().getListView();
        // Cards in the hidden list take the same swipe to open their options row, where Unhide
        // sits.
        swipe(hiddenList, 0);
        click(hiddenList, 0, R.id.llButtonUnhide);
        assertEquals(0, hiddenCards().size());
        assertEquals(1, cards().size());
        assertFalse(MobileAppsManager.getInstance(app).isPaused(mail));
    }

    @Test
    public void hideOnAReplyCardHidesThatNotificationOnly() {
        StatusBarNotification chat = post("com.example.chat", "ONE_TO_ONE:ann", false, true);
        View list = NotificationListManager.getInstance().getListView();

        swipe(list, 0);
        click(list, 0, R.id.llButtonHide);
        assertEquals(0, cards().size());
        assertEquals(1, hiddenCards().size());
        assertTrue(HiddenNotificationManager.getInstance().isHidden(chat));
        // Here only this one notification is hidden, and the package stays unpaused.
        assertFalse(MobileAppsManager.getInstance(app).isPaused(chat.getPackageName()));
    }

    @Test
    public void unhidingAnUntaggedOrUntitledNotificationLeavesTheOthersHidden() {
        StatusBarNotification first = post("com.example.a", null, false, false);
        StatusBarNotification second = post("com.example.b", null, false, false);
        StatusBarNotification untitled = post("com.example.chat", "ONE_TO_ONE:bob", false, true);
        // Removing EXTRA_TITLE after posting leaves an untitled notification. The other two have
        // no tag, so the store is exercised with both a null title and a null tag.
        untitled.getNotification().extras.remove(Notification.EXTRA_TITLE);
        HiddenNotificationManager hides = HiddenNotificationManager.getInstance();
        for (StatusBarNotification sbn : new StatusBarNotification[] {first, second, untitled}) {
            // The notifications are hidden through the store directly, without the UI.
            hides.hideNotification(sbn);
        }

        hides.unhideNotification(first);
        hides.unhideNotification(untitled);

        assertFalse(hides.isHidden(first));
        // Unhiding first must leave second hidden, although neither has a tag.
        assertTrue(hides.isHidden(second));
    }

    @Test
    public void optionsRowsFollowTheirCardsWhenARowAboveIsDismissed() {
        post("com.example.a", null, false, false);
        post("com.example.b", null, false, false);
        View list = NotificationListManager.getInstance().getListView();
        // lower is the key of the card in row 1 before any swipe.
        String lower = ((NotificationCard) cards().get(1)).getKey();

        // Row 1's options row is opened first. Then row 0 is swiped twice and dismissed, so the
        // lower card moves to row 0 and must keep its open options row.
        swipe(list, 1);
        swipe(list, 0);
        swipe(list, 0);
        assertEquals(lower, ((NotificationCard) cards().get(0)).getKey());
        assertEquals(View.VISIBLE, row(list, 0).getUndoView().getVisibility());
        // A second swipe on the moved, clearable card dismisses it, leaving no cards.
        swipe(list, 0);
        assertEquals(0, cards().size());
    }

    /**
     * Searches the app's own posted notifications for the one whose snoozed_notification_package
     * extra names the original's package. Returns null when none matches.
     */
    private StatusBarNotification snoozedCopy(StatusBarNotification original) {
        for (StatusBarNotification sbn : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (original.getPackageName().equals(sbn.getNotification().extras.getString("snoozed_notification_package"))) {
                return sbn;
            }
        }
        return null;
    }

    /**
     * toggles counts presses of the snooze toggle before Snooze is pressed. 0 keeps the row's
     * first choice, and 1 steps to 15 minutes as the test below uses it.
     */
    private void snoozeFromOptionsRow(View list, int toggles) {
        swipe(list, 0);
        for (int i = 0; i < toggles; i++) {
            row(list, 0).getUndoView().findViewById(R.id.llButtonSnoozeToggle).performClick();
        }
        click(list, 0, R.id.llButtonSnooze);
    }

    @Test
    public void snoozePostsASilentCopyThatTheCronRepostsWhenDue() throws Exception {
        View list = NotificationListManager.getInstance().getListView();

        // By clock time, the row's first choice once the settings chose it: the preference time,
        // here this minute, so due at once. An afternoon, where 12- and 24-hour readings differ.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24));
        Preferences.setSnoozeTimeOrMin(true);
        // -1 goes with clock-time mode, as SettingsFragmentTest asserts after the clock-time
        // choice.
        StatusBarService.sequence = -1;
        // Sleeps while more than 40 s of the minute have passed, so at least 20 s remain. For
        // example, at 12:34:45 it waits until 12:35:00.
        while (System.currentTimeMillis() % 60000 > 40000) {
            Thread.sleep(1000); // so that the snooze falls in the minute the preference names
        }
        // HH:mm:ss is 24-hour, so 15:xx:ss is stored, where a 12-hour reading would give 03.
        Preferences.setSnoozeTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        StatusBarNotification mail = post("com.example.mail", null, false, false);
        snoozeFromOptionsRow(list, 0);

        assertEquals(0, cards().size());
        assertFalse(activeKeys().contains(mail.getKey()));
        StatusBarNotification copy = snoozedCopy(mail);
        assertEquals(Notification.PRIORITY_MIN, copy.getNotification().priority);
        assertTrue(SnoozeCron.running);
        // The copy is registered with the listener as active under the app's own package. Then the
        // clock moves 61 s, past the due minute.
        shadowOf(observer).addActiveNotification(app.getPackageName(), copy.getId(), copy.getNotification());
        idle(61000);
        // Priority 1 is PRIORITY_HIGH, so the copy has been reposted.
        assertEquals(1, snoozedCopy(mail).getNotification().priority);
        assertFalse(SnoozeCron.running);
        // Nor is the stopped cron's task waiting to run again.
        Field handler = SnoozeCron.class.getDeclaredField("handler");
        Field task = SnoozeCron.class.getDeclaredField("snoozeTask");
        handler.setAccessible(true);
        task.setAccessible(true);
        // Both fields are private statics, hence the reflection. hasCallbacks needs API 29 or
        // later.
        assertFalse(((Handler) handler.get(null)).hasCallbacks((Runnable) task.get(null)));

        // By minutes, the toggle's first step: 15 minutes, so the copy is not reposted yet. A
        // messaging app's snoozed notification posted again meanwhile shows no new card, nor
        // does one without text.
        StatusBarNotification chat = post("com.whatsapp", ++serial, null, false, false);
        snoozeFromOptionsRow(list, 1);
        assertEquals(0, cards().size());
        // Same package and id as chat, so this is a repost of the snoozed notification.
        post("com.whatsapp", serial, null, false, false);
        // bare has a title but no text.
        Notification bare = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Title " + serial).build();
        observer.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", serial, null, 0, 0,
                bare, android.os.Process.myUserHandle(), null, System.currentTimeMillis()));
        idle(100);
        assertEquals(0, cards().size());
        copy = snoozedCopy(chat);
        shadowOf(observer).addActiveNotification(app.getPackageName(), copy.getId(), copy.getNotification());
        idle(61000);
        // After 61 s the 15-minute snooze is not yet due, so the copy keeps PRIORITY_MIN and the
        // cron keeps running.
        assertEquals(Notification.PRIORITY_MIN, snoozedCopy(chat).getNotification().priority);
        assertTrue(SnoozeCron.running);
    }
}
