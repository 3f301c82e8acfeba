/*
 * Tests how NotificationObserverService takes posted notifications into the drawer built by
 * StatusBarService. It covers which notifications become cards and which go to the hidden list,
 * and what taps, action buttons, Clear all and read-more do. It also checks when a heads-up window
 * shows. setUp builds a full state per test: preferences past the first start with heads-up off,
 * overlay permission, four installed packages, a new EventBus, MainActivity, the service it
 * starts, and a created but unbound listener. post adds a notification to the listener's active
 * list before calling onNotificationPosted, then idles the main looper so the list managers have
 * updated before the asserts read them.
 */
package com.briretor.me.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.ImportantAppsManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.util.quicktiles.HeadsUpTile;
import com.briretor.me.util.quicktiles.OngoingTile;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.notification.DefaultNotificationView;
import com.briretor.me.view.notification.StandardNotificationCard;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationIntakeTest {

    private static final String MAIL = "com.example.mail";
    /** Keys stay unique across tests: the heads-up duplicate check keeps them in a static map. */
    private static int id = 100;
    private Application app;
    /**
     * Kept so a test can bind the listener or destroy it.
     */
    private ServiceController<NotificationObserverService> controller;
    private NotificationObserverService observer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static service is cleared so a StatusBarService from an earlier test isn't reused.
        StatusBarService.instance = null;
        Preferences.getInstance(app);
        Preferences.setFirstStart(false);
        // Heads-up starts off, so posts open no windows unless a test turns it on.
        Preferences.setShowHeadsup(false);
        ShadowSettings.setCanDrawOverlays(true);
        for (String pkg : new String[] {MAIL, "com.example.paused", "com.example.player", "com.example.other"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Only the mail package gets a label, Mail; the other packages show their package
            // names.
            info.applicationInfo.nonLocalizedLabel = pkg.equals(MAIL) ? "Mail" : pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The bus is a process-wide singleton: drop the services of earlier tests from it.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's setup requests StatusBarService, and the next started-service intent is
        // that request.
        Robolectric.buildService(StatusBarService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Created but not bound, so only tests that call bind see the active notifications
        // reposted.
        controller = Robolectric.buildService(NotificationObserverService.class).create();
        observer = controller.get();
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Notification.Builder notification(String title, String text) {
        // Every notification gets an icon, a title, a text and a content intent for test.OPEN, so
        // a tap has something to send.
        return new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("test.OPEN"), PendingIntent.FLAG_IMMUTABLE));
    }

    private StatusBarNotification sbn(String pkg, Notification n) {
        // ++id gives each notification a new id, and with it a new key.
        return new StatusBarNotification(pkg, pkg, ++id, null, 10001, 0, n, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    /** Posted as Android posts it: active in the listener, then handed to onNotificationPosted. */
    private StatusBarNotification post(String pkg, Notification n) {
        StatusBarNotification sbn = sbn(pkg, n);
        shadowOf(observer).addActiveNotification(sbn);
        observer.onNotificationPosted(sbn);
        idle(0);
        return sbn;
    }

    private List cards() {
        return NotificationListManager.getInstance().getNotifications();
    }

    private List hidden() {
        return HiddenListManager.getInstance().getNotifications();
    }

    private View drawer() {
        return StatusBarService.getInstance().getSlidingPanel().getRootView();
    }

    private View row(int position) {
        ListView list = drawer().findViewById(R.id.lvNotificationsList);
        // Builds the row the adapter would show at this position, so the list needs no layout
        // pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void postedNotificationBecomesACardWithAppNameTimeTitleAndText() {
        StatusBarNotification sbn = post(MAIL, notification("Alice", "Lunch at noon?").build());

        assertEquals(1, cards().size());
        assertEquals(StandardNotificationCard.class, cards().get(0).getClass());
        View row = row(0);
        assertEquals("Mail", text(row, R.id.tvNotificationAppName));
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(sbn.getPostTime())), text(row, R.id.tvNotificationTime));
        assertEquals("Alice", text(row, R.id.tvNotificationTitle));
        assertEquals("Lunch at noon?", text(row, R.id.tvNotificationText));
    }

    @Test
    public void pausedHiddenAndOngoingNotificationsGoToTheHiddenList() {
        MobileAppsManager.getInstance(app).isPaused("com.example.paused"); // registers the app, so it can be paused
        MobileAppsManager.getInstance(app).pauseApp("com.example.paused");
        post("com.example.paused", notification("Paused", "x").build());
        // Hidden before it is posted and never added as active, so only the hidden-notification
        // match can route it.
        StatusBarNotification once = sbn(MAIL, notification("Once", "x").build());
        HiddenNotificationManager.getInstance(app).hideNotification(once);
        observer.onNotificationPosted(once);
        idle(0);
        post(MAIL, notification("Ongoing", "x").setOngoing(true).build());
        // The paused app's post, the hidden one and the ongoing one make 3 hidden entries and no
        // cards.
        assertEquals(3, hidden().size());
        assertEquals(0, cards().size());

        ImportantAppsManager.getInstance(app).addImportantApp("com.example.player");
        post("com.example.player", notification("Important", "x").setOngoing(true).build());
        Preferences.setOngoingInBlockHorns(false);
        post("com.example.other", notification("Ongoing, rule off", "x").setOngoing(true).build());
        // The important app's ongoing post, and an ongoing post while the rule is off, both become
        // cards: 2.
        assertEquals(2, cards().size());

        // The ongoing tile turns the rule on again and moves matching cards; off moves them back.
        OngoingTile.getInstance().onRefresh();
        // The rule is on again, so the other app's ongoing card moves while the important app's
        // stays: hidden goes from 3 to 4 and cards from 2 to 1.
        assertEquals(4, hidden().size());
        assertEquals(1, cards().size());
        OngoingTile.getInstance().onRefresh();
        // Off again, both ongoing mail and other-app entries leave the hidden list (4 to 2), and
        // cards go from 1 to 3.
        assertEquals(2, hidden().size());
        assertEquals(3, cards().size());
    }

    @Test
    public void removalRemovesTheCard() {
        StatusBarNotification sbn = post(MAIL, notification("Alice", "hi").build());

        observer.onNotificationRemoved(sbn);
        idle(0);

        assertEquals(0, cards().size());
    }

    @Test
    public void aDestroyedListenerTakesNoMoreCommands() {
        controller.destroy();

        // sendBroadcast returns false when no receiver matches, so this shows that destroy
        // unregistered the command receiver.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("Notification__Command").putExtra("command", "active")));
    }

    @Test
    public void bindingRepostsTheActiveNotificationsAndTurnsHeadsUpOnAMinuteLater() {
        // Active before bind and never posted, so only the connect step can turn it into a card.
        shadowOf(observer).addActiveNotification(sbn(MAIL, notification("Alice", "hi").build()));

        controller.bind();
        idle(0);

        assertEquals(1, cards().size());
        assertNotNull(HeadsUpTile.getInstance());
        // 61 s of looper time covers the minute after which heads-up is switched on.
        idle(61000);
        assertTrue(Preferences.isShowHeadsup());
    }

    @Test
    public void bindingRepostsASnoozedConversationThatCameBack() {
        Notification n = notification("Bob", "hey").build();
        n.extras.putString("snoozed_notification_package", MAIL);
        n.extras.putInt("proxy_key", 7); // its saved text was restored when it came back
        // Posted under this app's own package, with the source package in the extras and a
        // ONE_TO_ONE tag; the card should show the restored text, hey.
        shadowOf(observer).addActiveNotification(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 7,
                "ONE_TO_ONE:abc:1", 10001, 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));

        controller.bind();
        idle(0);

        assertEquals("hey", ((StandardNotificationCard) cards().get(0)).getText());
    }

    @Test
    public void tapSendsTheContentIntentCancelsAndCollapses() {
        post(MAIL, notification("Alice", "hi").build());
        // The panel is expanded first, so the collapse after the tap can be seen.
        StatusBarService.getInstance().getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);

        row(0).findViewById(R.id.llNotificationContent).performClick();
        idle(1000);

        // The tap sent test.OPEN, removed the notification from the active list and collapsed the
        // panel.
        assertEquals("test.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, observer.getActiveNotifications().length);
        assertEquals(PanelState.COLLAPSED, StatusBarService.getInstance().getSlidingPanel().getPanelState());

        // With nothing to open, the tap still cancels and collapses.
        post(MAIL, notification("Bob", "hey").setContentIntent(null).build());
        StatusBarService.getInstance().getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);

        // The new card is the last row.
        row(cards().size() - 1).findViewById(R.id.llNotificationContent).performClick();
        idle(1000);

        assertEquals(0, observer.getActiveNotifications().length);
        assertEquals(PanelState.COLLAPSED, StatusBarService.getInstance().getSlidingPanel().getPanelState());
    }

    @Test
    public void readMoreShowsTheWholeLongText() {
        // 200 'a' characters.
        String longText = new String(new char[200]).replace('\0', 'a');
        StatusBarNotification alice = post(MAIL, notification("Alice", longText).build());
        View row = row(0);
        // Until read more is tapped, the text is cut to 140 characters.
        assertEquals(140, text(row, R.id.tvNotificationText).length());

        row.findViewById(R.id.tvReadMore).performClick();

        assertEquals(longText, text(row, R.id.tvNotificationText));
        assertEquals(View.GONE, row.findViewById(R.id.tvReadMore).getVisibility());

        // Five lines are not many, but 179 characters are long: cut to 140 too.
        String fiveLines = (longText.substring(0, 35) + "\n").repeat(4) + longText.substring(0, 35);
        // Alice is removed first, so Bob's card becomes row 0.
        observer.onNotificationRemoved(alice);
        post(MAIL, notification("Bob", fiveLines).build());
        assertEquals(fiveLines.substring(0, 140), text(row(0), R.id.tvNotificationText));
    }

    @Test
    public void unknownPackagesAndUntitledSystemNotificationsAreTakenIn() {
        // A package the phone can't look up is named by its package name.
        post("com.example.gone", notification("Bob", "hi").build());
        assertEquals("com.example.gone", text(row(0), R.id.tvNotificationAppName));

        // The system's own notifications may come without a title or a subtext.
        post("android", new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        post("android", notification("Select keyboard", "x").build());
        // Both system posts became cards, and the titled one is second, at row 1.
        assertEquals(2, cards().size());
        assertEquals("Select keyboard", text(row(1), R.id.tvNotificationTitle));
    }

    @Test
    public void actionButtonSendsItsIntent() {
        PendingIntent archive = PendingIntent.getBroadcast(app, 0, new Intent("test.ACTION"), PendingIntent.FLAG_IMMUTABLE);
        post(MAIL, notification("Alice", "hi").addAction(new Notification.Action.Builder(0, "Mark read", archive).build()).build());
        ViewGroup content = row(0).findViewById(R.id.llNotificationContent);
        // An index path into the row layout: the content's third child, then its second child,
        // holds the action buttons; a layout change shifts these indexes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(2)).getChildAt(1);

        buttons.getChildAt(0).performClick();
        idle(0);

        // The first recorded broadcast is the action's intent.
        assertEquals("test.ACTION", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void clearAllCancelsTheClearableCardsOfTheCurrentTab() {
        // The rule is off, so the ongoing post stays a card instead of being hidden.
        Preferences.setOngoingInBlockHorns(false);
        View clearAll = drawer().findViewById(R.id.tvClearAll);
        // Clear all is hidden while there are no cards.
        assertEquals(View.GONE, clearAll.getVisibility());
        post(MAIL, notification("A", "x").build());
        post(MAIL, notification("B", "x").build());
        post(MAIL, notification("Ongoing", "x").setOngoing(true).build());
        assertEquals(View.VISIBLE, clearAll.getVisibility());

        clearAll.performClick();
        idle(0);

        // Only A and B are cancelled; the ongoing notification stays, both as a card and as
        // active.
        assertEquals(1, cards().size());
        assertEquals(1, observer.getActiveNotifications().length);
        assertTrue(observer.getActiveNotifications()[0].isOngoing());
    }

    @Test
    public void newNotificationShowsAHeadsUpWindowThatHidesAgain() {
        Preferences.setShowHeadsup(true);

        // High priority, with heads-up switched on just above.
        post(MAIL, notification("Alice", "hi").setPriority(Notification.PRIORITY_HIGH).build());

        assertTrue(com.briretor.me.view.headsup.HeadsUpManager.isShowing);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(android.view.WindowManager.class));
        // The heads-up list is found as a ListView among the views added to the window manager.
        ListView window = (ListView) windows.getViews()
                .stream().filter(v -> v instanceof ListView).findFirst().get();
        assertEquals("Alice", text(window.getAdapter().getView(0, null, window), R.id.tvNotificationTitle));
        // Six seconds later the window has hidden again.
        idle(6000);
        assertFalse(com.briretor.me.view.headsup.HeadsUpManager.isShowing);
    }

    @Test
    public void systemHeadsUpStopperIsPostedOnlyBeforeMarshmallowAndCancelledWhenItArrives() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        post(MAIL, notification("Alice", "hi").setPriority(Notification.PRIORITY_HIGH).build());
        // Null here shows that the runtime SDK is not before Marshmallow, so no stopper was
        // posted.
        assertNull(shadowOf(manager).getNotification(SnoozeConfig.notificationId));

        Notification stopper = notification("Hidden Notification", "x").build();
        manager.notify(SnoozeConfig.notificationId, stopper);
        // A stopper posted by hand and passed to the listener is cancelled on arrival, as the null
        // below shows.
        observer.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(),
                SnoozeConfig.notificationId, null, 10001, 0, stopper, Process.myUserHandle(), null, System.currentTimeMillis()));
        assertNull(shadowOf(manager).getNotification(SnoozeConfig.notificationId));
    }

    @Test
    public void headsUpRules() {
        // This HeadsUpManager is the services-package class that holds the rules; the isShowing
        // flag above belongs to view.headsup.HeadsUpManager.
        HeadsUpManager rules = HeadsUpManager.getInstance();
        com.briretor.me.view.notification.NotificationParser parser = new com.briretor.me.view.notification.NotificationParser(app);
        Preferences.setShowHeadsup(true);
        StatusBarNotification ok = sbn(MAIL, notification("A", "x").build());
        assertTrue(rules.shouldShowHeadsUp(parser.parse(ok), app));
        // The same post checked again is refused, because its key is remembered; this is why id
        // keeps rising across tests.
        assertFalse("same post again", rules.shouldShowHeadsUp(parser.parse(ok), app));
        assertFalse("own app", rules.shouldShowHeadsUp(parser.parse(sbn(app.getPackageName(), notification("A", "x").build())), app));
        assertFalse("ongoing", rules.shouldShowHeadsUp(parser.parse(sbn(MAIL, notification("A", "x").setOngoing(true).build())), app));
        assertFalse("call", rules.shouldShowHeadsUp(parser.parse(sbn(MAIL, notification("A", "x").setCategory("call").build())), app));
        assertFalse("dialer", rules.shouldShowHeadsUp(parser.parse(sbn("com.android.dialer", notification("A", "x").build())), app));
        Notification custom = notification("A", "x").setCustomContentView(new android.widget.RemoteViews(app.getPackageName(), R.layout.notification)).build();
        // A custom content view makes the parser return DefaultNotificationView, which gets no
        // heads-up without high priority.
        assertTrue(parser.parse(sbn(MAIL, custom)) instanceof DefaultNotificationView);
        assertFalse("own layout, not high", rules.shouldShowHeadsUp(parser.parse(sbn(MAIL, custom)), app));
        StatusBarService.getInstance().getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);
        // With the drawer expanded, no heads-up shows.
        assertFalse("drawer open", rules.shouldShowHeadsUp(parser.parse(sbn(MAIL, notification("A", "x").build())), app));
        Preferences.setShowHeadsup(false);
        // With the setting off, an otherwise eligible post gets no heads-up.
        assertFalse("setting off", rules.shouldShowHeadsUp(parser.parse(sbn(MAIL, notification("A", "x").build())), app));
    }
}
