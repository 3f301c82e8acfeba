/*
 * Runs the app end to end under Robolectric with native drawing, each step relying on state the
 * earlier ones leave. It starts a BackendStandIn server and puts its URL in the
 * briretor.backend.url system property, then launches MainActivity from the launcher intent.
 * Onboarding is walked only when MainActivity forwards to another activity. The test then grants
 * the overlay permission and notification access, opens settings and drags the status bar open.
 * After each stage, shot draws a view into a bitmap and writes it as a PNG, and idle drains the
 * main looper so posted work has run before the next step reads anything.
 */
package com.briretor.me;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.overlay.OverlayWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendStandIn;

/**
 * The start: runs the app as a phone does (the Application, then the launcher activity from the
 * manifest), with the backend stand-in serving it, and writes a PNG of each screen and window it
 * reaches to target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A relative path, so the PNGs land under the test's working directory; start creates it
     * before the first shot.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        // -Dbriretor.newest.version: the newest app version the backend knows, so that it asks for an update.
        BackendStandIn backend = BackendStandIn.start(0, System.getProperty("briretor.newest.version"));
        // Set before any activity exists, so code that reads this property during startup already
        // sees backend.url().
        System.setProperty("briretor.backend.url", backend.url());
        screens.mkdirs();
        // The phone's Google account.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));

        // The user taps the launcher icon.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs here: the started activity it leaves behind decides between
        // onboarding and a plain start.
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Any started activity other than MainActivity counts as onboarding. When nothing started,
        // or MainActivity started itself, the launcher intent is reused.
        if (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            // First start: onboarding, Next through the slides, then Done.
            Activity onBoarding = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Each slide is shot before Next is tapped, so every slide is shot once; the loop
            // stops on the slide with no shown Next button.
            int slide = 1;
            do {
                shot(onBoarding.getWindow().getDecorView(), "onboarding_" + slide++);
            } while (tap(onBoarding, "Next"));
            tap(onBoarding, "Done");
            // Polls for up to 10 s for the user-data-updated flag, then carries on whether it is
            // set or not, because waitFor never fails.
            waitFor(() -> Preferences.isUserDataUpdatedToServer(), 10000);
            next = shadowOf(onBoarding).getNextStartedActivity();
        } else {
            next = launcher;
        }
        // setup() runs create, start, resume and makes the activity visible, so the screen is laid
        // out and can be drawn.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(0);

        // The app asks for the overlay permission; the user grants it in the system's screen.
        Intent asked = shadowOf(main).getNextStartedActivity();
        // Only an overlay-permission request is answered; the shadow is flipped first so
        // canDrawOverlays is already true when the result arrives.
        if (asked != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())) {
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        }
        startRequestedService();
        shot(main.getWindow().getDecorView(), "main");

        // The user grants notification access; Android then binds the listener.
        ComponentName listener = new ComponentName(app, NotificationObserverService.class);
        // Android stores granted notification listeners in this secure setting as flattened
        // component names, so writing it is how access appears granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                listener.flattenToString());
        // Binding with SERVICE_INTERFACE and the explicit component mirrors how the system
        // connects a listener.
        Robolectric.buildService(NotificationObserverService.class,
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setComponent(listener)).create().bind();
        idle(0);
        // A new MainActivity, so its screen is built with notification access already granted.
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shot(main.getWindow().getDecorView(), "main_with_access");

        // The settings card.
        main.findViewById(R.id.cvSettings).performClick();
        // The card's click starts another activity; its explicit component names the class to
        // build.
        Intent settings = shadowOf(main).getNextStartedActivity();
        Activity settingActivity = Robolectric.buildActivity(classOf(settings), settings).setup().get();
        idle(0);
        shot(settingActivity.getWindow().getDecorView(), "settings");

        // The status bar and the drawer, pulled down from the bar.
        View bar = NotificationBar.getInstance().getContainer();
        View overlay = OverlayWindowManager.getInstance().getOverlayView();
        // A synthetic drag at x=100: DOWN at y=5, then MOVEs to 80, 300 and 600 at t+20, t+40 and
        // t+60.
        long t = SystemClock.uptimeMillis();
        float[] ys = {5, 80, 300, 600};
        for (int i = 0; i < ys.length; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // UP at y=600 and t+100 ends the gesture where the last move left it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // One second of looper time lets the panel settle before the two shots.
        idle(1000);
        shot(bar, "bar");
        shot(overlay, "drawer_expanded");

        // Stops the server and clears the property, so later tests in the same JVM don't inherit
        // this URL.
        backend.stop();
        System.clearProperty("briretor.backend.url");
    }

    /** Runs a service the app asked Android to start, as Android starts it. */
    private void startRequestedService() {
        Intent service;
        // Drains every started-service intent in order; only StatusBarService is run, and any
        // other request is dropped.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (StatusBarService.class.getName().equals(service.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for a service's first start.
                Robolectric.buildService(StatusBarService.class, service).create().startCommand(0, 1);
                idle(0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a class that isn't an activity fails only later, when it is
        // built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Taps the shown button with this text, as a user does; false when there is none. */
    private static boolean tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the search string, regardless of case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Only a shown Button is tapped, so a button on a hidden slide is skipped.
            if (view instanceof Button && view.isShown()) {
                view.performClick();
                idle(0);
                return true;
            }
        }
        return false;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs what becomes due; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // Real sleeps let background threads progress, and each idle runs what they posted; 10000
        // ms allows at most 500 rounds of 20 ms.
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 20) {
            Thread.sleep(20);
            idle(0);
        }
    }

    private void shot(View view, String name) throws Exception {
        // A view that was never laid out has zero size, so it is drawn into a 1080×1920 bitmap
        // instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Areas the view leaves transparent come out dark gray in the PNG.
        bitmap.eraseColor(Color.DKGRAY);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(screens, name + ".png"));
    }
}
