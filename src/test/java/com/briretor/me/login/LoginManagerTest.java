/*
 * Tests the boot login, the user-details upload and StatusBarService's retries against a
 * BackendStandIn server that each test starts on this machine. setUp rebinds the singletons that
 * outlive one Robolectric application, so every test starts with this application's empty database
 * and preferences. Requests run off the main thread and post their answers to the main looper.
 * awaitAnswer sleeps until something is queued there, and awaitUpdate until a preference flips,
 * then each runs the looper. The tests check which preferences and DAO rows a good or failed
 * answer leaves, and that state uploaded before a simulated reinstall returns on the next boot.
 */
package com.briretor.me.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.briretor.me.R;
import com.briretor.me.application.BriretorApplication;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.model.dao.Briretor;
import com.briretor.me.model.dao.BriretorDaoSession;
import com.briretor.me.network.RequestSender;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.response.ApiResponse;
import com.briretor.me.response.error.UserResponse;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.services.callbacks.ResultCallback;
import com.briretor.me.services.network.UserDetailsUploader;
import com.briretor.me.util.enums.HttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;

/** The boot login, the upload and the retries, against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private static final String EMAIL = "ann@example.com";
    private BriretorApplication app;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The manifest's application class, whose getDatabase gives the DAO session the asserts
        // read.
        app = (BriretorApplication) RuntimeEnvironment.getApplication();
        // A new server per test with no newer version known; the update test restarts it with one.
        backend = BackendStandIn.start(0, null);
        System.setProperty("briretor.backend.url", backend.url());
        // The app's singletons outlive one test's application; point them at this one.
        new Preferences(app);
        // With the instance nulled, getInstance builds a new LoginManager on this application.
        setStatic(LoginManager.class, "instance", null);
        // The DAO is set before the constructor runs, so HiddenNotificationManager works on this
        // test's database.
        setStatic(HiddenNotificationManager.class, "dao", app.getDatabase().getHiddenNotificationDao());
        new HiddenNotificationManager(app);
        // Runs whatever the constructors posted, so the test starts with an idle main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("briretor.backend.url");
    }

    /**
     * Writes a private static field by name; renaming the field makes this throw
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Waits for the answer (or error) the request queue posts to the main thread, and runs it;
     * nothing else is due there meanwhile.
     */
    private static void awaitAnswer() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls at most 1000 × 10 ms = 10 s. Any unrelated task queued in that time would be taken
        // for the answer.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse("no answer delivered", main.isIdle());
        // Runs every due task, including the callback that stores the user and sets the
        // preferences.
        main.idle();
    }

    private static StatusBarNotification notification(String pkg, String tag, String title) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        // Only the package, tag and title vary between calls, so two results that differ in tag
        // differ in nothing else.
        return new StatusBarNotification(pkg, pkg, 3, tag, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void bootStoresTheUserOnlyFromAGoodAnswerAndTheNextBootBringsBackTheUploadedState() throws Exception {
        LoginManager manager = LoginManager.getInstance(app);
        // A missing email goes out as "" and the backend answers with an error body.
        manager.login(null, "native");
        awaitAnswer();
        // A failed answer leaves loginSucceeded false, the updated flag off and no user row.
        assertFalse(manager.loginSucceeded);
        assertFalse(Preferences.isUserDataUpdatedToServer());
        assertTrue(app.getDatabase().getUserDao().loadAll().isEmpty());

        // Onboarding saves the email, then logs in.
        Preferences.setUserEmail(EMAIL);
        // The update flag is set beforehand so the assert below shows that a good answer clears
        // it.
        Preferences.setAppUpdate(true);
        manager.login(EMAIL, "native");
        awaitAnswer();
        assertTrue(manager.loginSucceeded);
        assertTrue(Preferences.isUserDataUpdatedToServer());
        assertFalse(Preferences.isAppUpdate());
        BriretorDaoSession db = app.getDatabase();
        // The stored id is kept to show that the later boot brings back the same user rather than
        // a new one.
        String id = ((Briretor) db.getUserDao().loadAll().get(0)).getId();
        assertNotNull(id);

        // The user pauses an app and hides a notification; the adapters then upload the state.
        MobileAppsManager.addApp("com.example.chat");
        // The chat app gets paused; the news app is registered but left unpaused, to compare
        // against after the restore.
        MobileAppsManager.getInstance(app).pauseApp("com.example.chat");
        MobileAppsManager.addApp("com.example.news");
        StatusBarNotification mail = notification("com.example.mail", "inbox", "Hello");
        HiddenNotificationManager.getInstance().hideNotification(mail);
        // The upload's reply is awaited before the local rows are wiped, so the server already
        // holds the state.
        UserDetailsUploader.getInstance().uploadUserDetails();
        awaitAnswer();

        // A reinstall: nothing is left locally, and the next boot restores what the backend holds.
        db.getMobileAppsDao().deleteAll();
        db.getHiddenNotificationDao().deleteAll();
        db.getUserDao().deleteAll();
        // With the tables empty and the flag cleared, the next login runs like a first boot on a
        // new install.
        Preferences.setUserDataUpdated(false);
        manager.login(EMAIL, "native");
        awaitAnswer();
        assertTrue(manager.loginSucceeded);
        assertTrue(Preferences.isUserDataUpdatedToServer());
        // The same id after the wipe shows that the user row came from the server.
        assertEquals(id, ((Briretor) db.getUserDao().loadAll().get(0)).getId());
        // The chat app returns with a snooze time and the news app without one. Only the hidden
        // notification tagged inbox returns, so another tag from the same package stays visible.
        assertNotNull(MobileAppsManager.getMobileApp("com.example.chat").getSnoozeUntil());
        assertNull(MobileAppsManager.getMobileApp("com.example.news").getSnoozeUntil());
        assertTrue(HiddenNotificationManager.getInstance().isHidden(mail));
        assertFalse(HiddenNotificationManager.getInstance().isHidden(notification("com.example.mail", "other", "Hi")));
    }

    /** Runs the main thread until a login's answer marks the user as updated, for up to 5 s. */
    private static void awaitUpdate() throws InterruptedException {
        // Unlike awaitAnswer, it idles on every pass, because several main-thread tasks may come
        // before the flag changes; 500 × 10 ms is about 5 s.
        for (int i = 0; i < 500 && !Preferences.isUserDataUpdatedToServer(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Preferences.isUserDataUpdatedToServer());
    }

    @Test
    public void theServiceRetriesEveryMinuteAndOnConnectivityUntilTheBackendAnswers() throws Exception {
        Preferences.setUserEmail(EMAIL);
        // The backend is down: nothing listens on the port the app is pointed at.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Binding port 0 takes a free port, and closing the socket leaves nothing listening,
            // so connections to it are refused.
            System.setProperty("briretor.backend.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // Starting the service begins the retries that the test drives by moving looper time
        // forward.
        Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMinutes(1));
        // The minute's ticks run on the main thread too, and may take the failure with them.
        Thread.sleep(500);
        main.idle();
        // After the failed retry the flag is still off and no user is stored.
        assertFalse(Preferences.isUserDataUpdatedToServer());
        assertTrue(app.getDatabase().getUserDao().loadAll().isEmpty());

        System.setProperty("briretor.backend.url", backend.url());
        // With the working URL back, the next minute of looper time lets a retry reach the server.
        main.idleFor(Duration.ofMinutes(1));
        awaitUpdate();
        // Exactly one user row, because the failed retry stored nothing.
        assertEquals(1, app.getDatabase().getUserDao().loadAll().size());

        // Not updated again: a network coming up logs in at once, natively, so what the user
        // paused meanwhile is uploaded; a reinstall's boot brings it back.
        Preferences.setUserDataUpdated(false);
        // With the flag cleared and the user row gone, the app again counts as not yet updated.
        app.getDatabase().getUserDao().deleteAll();
        MobileAppsManager.addApp("com.example.chat");
        MobileAppsManager.getInstance(app).pauseApp("com.example.chat");
        // The connectivity broadcast triggers a login at once, without waiting for the next
        // minute.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitUpdate();
        // awaitUpdate sees the boot's answer, and awaitAnswer then runs the upload's reply.
        awaitAnswer();
        assertEquals(1, app.getDatabase().getUserDao().loadAll().size());
        // A reinstall again: local apps and the user are wiped, so the snooze time below can only
        // come back from the server.
        app.getDatabase().getMobileAppsDao().deleteAll();
        app.getDatabase().getUserDao().deleteAll();
        LoginManager.getInstance(app).login(EMAIL, "native");
        awaitAnswer();
        assertNotNull(MobileAppsManager.getMobileApp("com.example.chat").getSnoozeUntil());
    }

    @Test
    public void aBackendThatKnowsANewerAppAsksForAnUpdateAndTheDrawerShowsTheBanner() throws Exception {
        backend.stop();
        // Restarted with newest version 1.0, so the boot answer asks for an update.
        backend = BackendStandIn.start(0, "1.0");
        System.setProperty("briretor.backend.url", backend.url());

        LoginManager.getInstance(app).login(EMAIL, "native");
        awaitAnswer();
        // Overlay drawing is allowed before the service starts, so that it can add its drawer
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        // get() returns the running service, whose sliding panel the final assert reads.
        StatusBarService shade = Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1).get();
        Robolectric.buildService(NotificationObserverService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Preferences.isAppUpdate());
        // The force-update view inside the panel is the banner; VISIBLE shows the update flag
        // reached the drawer.
        assertEquals(View.VISIBLE, ((View) shade.getSlidingPanel()).findViewById(R.id.icForceUpdateView).getVisibility());
    }

    @Test
    public void getSendsTrimmedParamsInTheQuery() throws Exception {
        Map<String, String> params = new HashMap<>();
        // Padding, a space, plus, ampersand and at sign test trimming and query encoding together.
        params.put("email", " ann b+c&d@example.com ");
        // A null value goes in the same map as the other parameter.
        params.put("device", null);
        final ApiResponse[] answer = new ApiResponse[1];
        RequestSender.send("https://core.backend.example/consumers/devices/boot", params, HttpMethod.GET,
                new ResultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // An error fails the test from inside the main-looper task that
                        // awaitAnswer runs.
                        throw new AssertionError(exception);
                    }
                }, UserResponse.class);
        awaitAnswer();
        assertNull(answer[0].getError());
        // The expected name is the email trimmed of its outer spaces, with every special character
        // intact.
        assertEquals("ann b+c&d@example.com", ((UserResponse) answer[0]).getUser().getName());
    }
}
