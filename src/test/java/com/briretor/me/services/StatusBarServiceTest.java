/*
 * Drives the status-bar service under Robolectric the way the system would: MainActivity's setup
 * requests it, the test builds and starts it from that intent, and then feeds it touches,
 * broadcasts, configuration changes and clicks. Each test checks the two windows the service adds,
 * the bar and the drawer overlay. startFromMainActivity fills the service, controller and drawer
 * fields that the helpers read, so every helper must run after it. setUp resets static state so a
 * service from an earlier test does not carry over. The service posts its work to the main looper,
 * so almost every step is followed by idling that looper.
 */
package com.briretor.me.services;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.activity.SettingActivity;
import com.briretor.me.view.drawer.PanelManager;
import com.briretor.me.view.overlay.OverlayWindowManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusBarServiceTest {

    private Application app;
    /**
     * Set only by startFromMainActivity and null before it, so a helper that reads them fails if a
     * test calls it first.
     */
    private StatusBarService service;
    private ServiceController<StatusBarService> controller;
    private View drawer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static StatusBarService.instance so state from an earlier test does not carry
        // into this one.
        StatusBarService.instance = null;
        Preferences.getInstance(app);
        // Marks the app as past its first start; startFromMainActivity then expects MainActivity's
        // setup to have requested the service.
        Preferences.setFirstStart(false);
        // Reports the draw-over-other-apps permission as granted, because both of the service's
        // windows are overlays.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** MainActivity asks for the service; it is then started as Android starts it. */
    private void startFromMainActivity() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // This takes the queued start intent off the queue, so a later getNextStartedService sees
        // only later starts. The boot test relies on that.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StatusBarService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(StatusBarService.class, started);
        // Runs create and then one startCommand with start id 1. The idle(0) that follows runs the
        // work this posted without moving the clock.
        service = controller.create().startCommand(0, 1).get();
        idle(0);
        drawer = (View) service.getSlidingPanel();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; 0 runs only what
     * is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private ViewGroup overlay() {
        return OverlayWindowManager.getInstance().getOverlayView();
    }

    private ViewGroup bar() {
        return NotificationBar.getInstance().getContainer();
    }

    /** Pulls the bar down as a finger does; the bar hands the touches to the drawer. */
    private void pullDown() {
        // All events share down time t, and each move comes 20 ms after the last. y goes 5, 60,
        // 200, 400, so the finger travels 395 px down at x 100.
        long t = SystemClock.uptimeMillis();
        float[] ys = {5, 60, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            bar().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        // The up event lands at t + 400 where the last move ended, and the one-second idle lets
        // the panel's slide animation finish.
        bar().dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 400, 0));
        idle(1000);
    }

    /**
     * True when any bit of flag is set in p.flags; for example, flags 0x18 against
     * FLAG_NOT_TOUCHABLE (0x10) gives true.
     */
    private static boolean has(WindowManager.LayoutParams p, int flag) {
        return (p.flags & flag) != 0;
    }

    private PanelState state() {
        return service.getSlidingPanel().getPanelState();
    }

    /**
     * Looks the id up inside the drawer captured at start; an id the layout lacks throws a
     * NullPointerException here.
     */
    private int visibility(int id) {
        return drawer.findViewById(id).getVisibility();
    }

    private void expand() {
        // Sets the state directly rather than through the touch path that pullDown takes.
        service.getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);
    }

    /** Taps the view in the expanded drawer; the drawer collapses and the screen opened is returned. */
    private Intent opens(int id) {
        expand();
        drawer.findViewById(id).performClick();
        idle(1000);
        assertEquals(PanelState.COLLAPSED, state());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startAddsTheWindowsAndDragExpandsAndCollapsesTheDrawer() {
        startFromMainActivity();

        // Starting puts the service in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(bar().isAttachedToWindow() && overlay().isAttachedToWindow());
        assertEquals(drawer, overlay().getChildAt(0));
        assertTrue(params(bar()).height > 0);
        assertEquals(PanelState.COLLAPSED, state());
        // While collapsed, the overlay window passes touches through to whatever lies behind it.
        assertTrue(has(params(overlay()), FLAG_NOT_TOUCHABLE));
        assertEquals(View.INVISIBLE, visibility(R.id.llNavPanel));

        pullDown();

        assertEquals(PanelState.EXPANDED, state());
        // Once expanded, the overlay takes both touches and focus.
        assertFalse(has(params(overlay()), FLAG_NOT_TOUCHABLE) || has(params(overlay()), FLAG_NOT_FOCUSABLE));
        assertEquals(View.VISIBLE, visibility(R.id.llNavPanel));
        assertEquals(View.VISIBLE, visibility(R.id.llBriretorSettings));
        // The clock is the first child of the bar's second child, so reordering the bar's view
        // tree breaks this lookup.
        TextView clock = (TextView) ((ViewGroup) bar().getChildAt(1)).getChildAt(0);
        assertTrue(clock.getText().length() > 0);

        StatusBarService.collapsePanel();
        idle(1000);

        assertEquals(PanelState.COLLAPSED, state());
        assertTrue(has(params(overlay()), FLAG_NOT_TOUCHABLE));
        assertEquals(View.INVISIBLE, visibility(R.id.llNavPanel));
        // After collapsing, the clock that had text above is invisible again.
        assertEquals(View.INVISIBLE, clock.getVisibility());
    }

    private int windows() {
        // Counts the views the shadow window manager still holds, meaning every window added and
        // not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().size();
    }

    @Test
    public void aSecondStartAddsNothingAndDestroyReleasesWindowsReceiversAndTheBus() {
        startFromMainActivity();
        int windows = windows();
        int receivers = shadowOf(app).getRegisteredReceivers().size();

        // A second startCommand must add no window and register no receiver, so both counts stay
        // the same.
        controller.startCommand(0, 2);
        idle(0);
        assertEquals(windows, windows());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());

        controller.destroy();
        // Destroy removes exactly two windows, the bar and the overlay, and unregisters exactly
        // two receivers.
        assertEquals(windows - 2, windows());
        assertFalse(bar().isAttachedToWindow() || overlay().isAttachedToWindow());
        assertEquals(receivers - 2, shadowOf(app).getRegisteredReceivers().size());
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches, so false for
        // both actions shows that both local receivers are gone.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Notification__Posted"))
                || LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Notification__Removed")));
        // A bus event posted after destroy must not reach the service, so its disabled flag stays
        // false.
        EventBus.getDefault().post(new ModeState(ModeState.MODE_ON));
        new ModeState(ModeState.MODE_OFF); // the mode is static: set it back
        assertFalse(service.isDisabled());

        // Android creates and starts it again: one bar and one drawer, as at first.
        Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1);
        idle(0);
        // The fresh service brings the count back to the first start's, which shows that destroy
        // left no window behind.
        assertEquals(windows, windows());
    }

    @Test
    public void screenOffCollapsesAndHidesTheBarUntilTheScreenIsOnUnlocked() {
        startFromMainActivity();
        expand();

        // Screen off collapses the drawer and shrinks the bar to height 0, and the bar stops
        // taking touches.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);

        assertEquals(PanelState.COLLAPSED, state());
        assertEquals(0, params(bar()).height);
        assertTrue(has(params(bar()), FLAG_NOT_TOUCHABLE));

        // Behind the lock screen the bar stays hidden until the user is present.
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        // With restricted input mode on, the shadow keyguard reports the screen as locked.
        keyguard.setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertEquals(0, params(bar()).height);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertTrue(params(bar()).height > 0);

        // Without the lock, screen on by itself brings the bar back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        keyguard.setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertTrue(params(bar()).height > 0);
    }

    @Test
    public void ringingCallCollapsesTheDrawerAndIdleCallRemovesTheObserversOverlay() {
        startFromMainActivity();
        NotificationObserverService observer = Robolectric.buildService(NotificationObserverService.class).create().get();
        // The test adds the observer's overlay itself through the observer's own window manager,
        // so the overlay's removal can be watched.
        View overlay = observer.overlayView = new FrameLayout(app);
        observer.windowManager.addView(overlay, new WindowManager.LayoutParams());
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // The shadow reports a ringing call; the phone-state broadcast below is what the service
        // reacts to.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        expand();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(1000);
        // A later broadcast keeps the one listener the first registered.
        Object listener = phone.getListener();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
        assertSame(listener, phone.getListener());

        // While the call rings, the drawer is collapsed but the observer's overlay stays attached.
        assertEquals(PanelState.COLLAPSED, state());
        assertTrue(overlay.isAttachedToWindow());

        // Setting the idle state on the shadow notifies the registered listener, which removes the
        // observer's overlay.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);

        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void rotationToLandscapeFloatsTheExpandedDrawer() {
        // Turns auto-rotate on before the service starts, since this landscape path is tested with
        // it on.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        startFromMainActivity();
        expand();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // Delivers the new configuration to the service directly, as the system's callback would.
        service.onConfigurationChanged(landscape);

        int[] size = OverlayWindowManager.getInstance().screenSize;
        // In landscape, the expanded overlay is as wide as the shorter screen side; for example, a
        // screenSize of 1080 by 1920 gives width 1080.
        assertEquals(Math.min(size[0], size[1]), params(overlay()).width);
    }

    @Test
    public void tabsSwitchPagesAndIndicatorsAndTheDrawerReopensOnTheCurrentTab() {
        startFromMainActivity();
        pullDown();
        ViewFlipper flipper = drawer.findViewById(R.id.viewFlipper);

        // Page index and panel number differ for each tab, so both are checked: Quick Settings
        // shows flipper child 1 with currentPanel 0.
        drawer.findViewById(R.id.llQuickSettingsPanel).performClick();

        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(0, PanelManager.currentPanel);
        assertEquals(View.VISIBLE, visibility(R.id.vQuickSettingsPanelBar));
        assertEquals(View.INVISIBLE, visibility(R.id.vNotificationPanelBar));
        assertEquals(View.GONE, visibility(R.id.tvClearAll));
        // Quick Settings also hides Clear All and lays out 14 rows in its list.
        assertEquals(14, ((ViewGroup) drawer.findViewById(R.id.rcQuickSettings)).getChildCount());

        drawer.findViewById(R.id.llHiddenNotificationPanel).performClick();

        // The Hidden tab gives child 2 and panel 2.
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(2, PanelManager.currentPanel);
        assertEquals(View.VISIBLE, visibility(R.id.vHiddenNotificationBar));
        assertEquals(View.INVISIBLE, visibility(R.id.vQuickSettingsPanelBar));

        // Reopened, the drawer shows the Hidden tab's page alone, and Notifications still flips.
        StatusBarService.collapsePanel();
        idle(1000);
        pullDown();
        // isShown needs the view and all its ancestors to be visible, so only the hidden list's
        // page is on screen.
        assertFalse(drawer.findViewById(R.id.lvNotificationsList).isShown());
        assertTrue(drawer.findViewById(R.id.lvHiddenNotificationsList).isShown());
        drawer.findViewById(R.id.llNotificationPanel).performClick();

        // The Notifications tab gives child 0 and panel 1.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(1, PanelManager.currentPanel);
    }

    @Test
    public void brightnessSliderAndAutoBoxWriteTheSystemSettingsAndTheSliderFollowsThem() throws Exception {
        startFromMainActivity();
        SeekBar slider = drawer.findViewById(R.id.sbBrightnessController);
        CheckBox auto = drawer.findViewById(R.id.brightness_auto_white);

        // Checking the box writes the automatic brightness mode.
        auto.setChecked(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        // Moving the slider writes the level, switches the mode back to manual and unchecks the
        // box.
        slider.setProgress(120);

        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertFalse(auto.isChecked());

        // A level set elsewhere shows on the slider once the drawer opens.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 42);
        pullDown();
        assertEquals(42, slider.getProgress());
    }

    @Test
    public void bannersFollowAccessAndUpdateAndTheyAndTheShortcutsOpenTheirScreens() {
        // With access not granted and an update pending, the grant banner shows and the update
        // banner stays gone until access is given.
        Preferences.setPermissionGiven(false);
        Preferences.setAppUpdate(true);
        startFromMainActivity();

        assertEquals(View.VISIBLE, visibility(R.id.icGrantPermissionView));
        assertEquals(View.GONE, visibility(R.id.icForceUpdateView));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                opens(R.id.lPermissionGrantAction).getAction());

        // Access given: Android binds the notification listener.
        Robolectric.buildService(NotificationObserverService.class).create().bind();

        // Binding the listener hides the grant banner and lets the update banner appear.
        assertEquals(View.GONE, visibility(R.id.icGrantPermissionView));
        assertEquals(View.VISIBLE, visibility(R.id.icForceUpdateView));
        Intent store = opens(R.id.llForceUpdateAction);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        assertEquals(SettingActivity.class.getName(), opens(R.id.ivBriretorSettings).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, opens(R.id.ivSystemSettings).getAction());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenItIsNotRunning() {
        // Nothing is running yet, so the boot broadcast starts the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(StatusBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        startFromMainActivity();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);

        // The service is now running, so the second boot broadcast leaves the start queue empty.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
