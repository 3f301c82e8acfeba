package com.briretor.me.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.receivers.IncomingCallReceiver;
import com.briretor.me.receivers.RestartServiceReceiver;
import com.briretor.me.view.ForceUpdateView;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.PermissionGrantView;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.brightness.PanelManager;
import com.briretor.me.view.overlay.OverlayWindowManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusBarServiceTest {

    private Application app;
    private StatusBarService service;
    private View drawer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StatusBarService.instance = null;
        Preferences.getInstance(app);
        Preferences.setFirstStart(false);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** MainActivity asks for the service; it is then started as Android starts it. */
    private void startFromMainActivity() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StatusBarService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(StatusBarService.class, started).create().startCommand(0, 1).get();
        idle(0);
        drawer = (View) service.getSlidingPanel();
    }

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
        long t = SystemClock.uptimeMillis();
        float[] ys = {5, 60, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            bar().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        bar().dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 400, 0));
        idle(1000);
    }

    private static boolean has(WindowManager.LayoutParams p, int flag) {
        return (p.flags & flag) != 0;
    }

    @Test
    public void startAddsTheBarAndTheCollapsedOverlayWindows() {
        startFromMainActivity();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(bar().isAttachedToWindow());
        assertTrue(overlay().isAttachedToWindow());
        assertEquals(drawer, overlay().getChildAt(0));
        assertEquals(PanelState.COLLAPSED, service.getSlidingPanel().getPanelState());
        assertTrue(has(params(overlay()), WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        assertTrue(params(bar()).height > 0);
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.llNavPanel).getVisibility());
    }

    @Test
    public void dragExpandsAndCollapseRestoresTheWindows() {
        startFromMainActivity();

        pullDown();

        assertEquals(PanelState.EXPANDED, service.getSlidingPanel().getPanelState());
        WindowManager.LayoutParams open = params(overlay());
        assertTrue(!has(open, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                && !has(open, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.llNavPanel).getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.llBriretorSettings).getVisibility());
        TextView clock = (TextView) ((ViewGroup) bar().getChildAt(1)).getChildAt(0);
        assertTrue(clock.getText().length() > 0);

        StatusBarService.collapsePanel();
        idle(1000);

        assertEquals(PanelState.COLLAPSED, service.getSlidingPanel().getPanelState());
        assertTrue(has(params(overlay()), WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.llNavPanel).getVisibility());
        assertEquals(View.INVISIBLE, clock.getVisibility());
    }

    @Test
    public void screenOffCollapsesAndHidesTheBarUntilTheScreenIsOn() {
        startFromMainActivity();
        service.getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);

        assertEquals(PanelState.COLLAPSED, service.getSlidingPanel().getPanelState());
        assertEquals(0, params(bar()).height);
        assertTrue(has(params(bar()), WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);

        assertTrue(params(bar()).height > 0);
    }

    @Test
    public void ringingCallCollapsesTheDrawer() {
        startFromMainActivity();
        service.getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);

        new IncomingCallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(1000);

        assertEquals(PanelState.COLLAPSED, service.getSlidingPanel().getPanelState());
    }

    @Test
    public void rotationToLandscapeFloatsTheExpandedDrawer() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        startFromMainActivity();
        service.getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        service.onConfigurationChanged(landscape);

        int[] size = OverlayWindowManager.getInstance().screenSize;
        assertEquals(Math.min(size[0], size[1]), params(overlay()).width);
    }

    @Test
    public void tabsSwitchPagesAndIndicators() {
        startFromMainActivity();
        pullDown();
        ViewFlipper flipper = drawer.findViewById(R.id.viewFlipper);

        drawer.findViewById(R.id.llQuickSettingsPanel).performClick();

        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(0, PanelManager.currentPanel);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.vQuickSettingsPanelBar).getVisibility());
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.vNotificationPanelBar).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.tvClearAll).getVisibility());
        ViewGroup tiles = drawer.findViewById(R.id.rcQuickSettings);
        assertEquals(14, tiles.getChildCount());

        drawer.findViewById(R.id.llHiddenNotificationPanel).performClick();

        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(2, PanelManager.currentPanel);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.vHiddenNotificationBar).getVisibility());
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.vQuickSettingsPanelBar).getVisibility());

        drawer.findViewById(R.id.llNotificationPanel).performClick();

        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(1, PanelManager.currentPanel);
    }

    @Test
    public void brightnessSliderAndAutoBoxWriteTheSystemSettings() throws Exception {
        startFromMainActivity();
        SeekBar slider = drawer.findViewById(R.id.sbBrightnessController);
        CheckBox auto = drawer.findViewById(R.id.brightness_auto_white);

        auto.setChecked(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        slider.setProgress(120);

        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(!auto.isChecked());
    }

    @Test
    public void permissionBannerShowsUntilAccessIsGivenAndOpensItsSettings() {
        Preferences.setPermissionGiven(false);
        Preferences.setAppUpdate(true);
        startFromMainActivity();

        assertEquals(View.VISIBLE, drawer.findViewById(R.id.icGrantPermissionView).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.icForceUpdateView).getVisibility());

        drawer.findViewById(R.id.lPermissionGrantAction).performClick();

        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void updateBannerShowsWithAccessAndUpdateAndOpensTheStorePage() {
        startFromMainActivity();
        // As the notification listener does once access is given.
        Preferences.setPermissionGiven(true);
        Preferences.setAppUpdate(true);
        PermissionGrantView.getInstance().updateVisibility();
        ForceUpdateView.getInstance().updateVisibility();
        View banner = drawer.findViewById(R.id.icForceUpdateView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.icGrantPermissionView).getVisibility());
        service.getSlidingPanel().setPanelState(PanelState.EXPANDED);
        idle(1000);

        banner.findViewById(R.id.llForceUpdateAction).performClick();
        idle(1000);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(PanelState.COLLAPSED, service.getSlidingPanel().getPanelState());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenItIsNotRunning() {
        new RestartServiceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(StatusBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        startFromMainActivity();
        new RestartServiceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
