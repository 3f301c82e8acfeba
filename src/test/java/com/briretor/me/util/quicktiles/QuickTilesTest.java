/*
 * Builds the real status-bar service in startShade and takes two views from its drawer: the
 * quick-settings RecyclerView, addressed by fixed row index, and the five-tile GridView. Each test
 * taps or long-presses a row, idles the main looper so posted redraws run, and then checks the
 * shadow system services along with the drawable or title the row shows. Device state and the
 * service's static sequence counter and instance are reset before every test, since statics
 * survive from one test to the next.
 */
package com.briretor.me.util.quicktiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.device.NetworkUtils;
import com.briretor.me.view.activity.MainActivity;
import com.briretor.me.view.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

/**
 * The shade's quick-settings grid as the service builds it: taps and long presses go through the
 * rows' own listeners; Robolectric's shadows stand in for the radios, audio and camera.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTilesTest {

	// Rows of QuickyRecyclerAdapter, in its fixed order.
	private static final int WIFI = 0, MOBILE_DATA = 1, HOTSPOT = 2, BLUETOOTH = 3, RINGER = 4,
			LOCATION = 5, TORCH = 6, AIRPLANE = 7, AUTO_ROTATE = 8, HEADSUP = 11, ONGOING = 12,
			SNOOZE = 13;

	private Application app;
	private WifiManager wifi;
	private BluetoothAdapter bluetooth;
	private AudioManager audio;
	/**
	 * Rows are read by child index, which matches the adapter position only while every row is
	 * laid out at once.
	 */
	private RecyclerView grid;
	private GridView fiveTiles;

	@Before
	public void startShade() {
		app = RuntimeEnvironment.getApplication();
		// The device: Wi-Fi on with no Wi-Fi network, Bluetooth off, ringer loud, auto-rotate on.
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.disable();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		// Static state the previous test of this class left behind.
		StatusBarService.sequence = 0;
		StatusBarService.instance = null;

		// Started as the app starts it: MainActivity asks for the service.
		Preferences.getInstance(app);
		Preferences.setFirstStart(false);
		ShadowSettings.setCanDrawOverlays(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The next started service is the request that MainActivity's setup just made.
		StatusBarService service = Robolectric.buildService(StatusBarService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		idle();
		grid = (RecyclerView) service.getSlidingPanel().findViewById(R.id.rcQuickSettings);
		fiveTiles = (GridView) service.getSlidingPanel().findViewById(R.id.gvQuickSettings);
	}

	private static void idle() {
		// Runs every task already due without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int row) {
		grid.getChildAt(row).performClick();
		idle();
	}

	private int icon(int row) {
		ImageView shown = (ImageView) grid.getChildAt(row).findViewById(R.id.ivQuickyIcon);
		// Returns the drawable resource id the shown icon was created from, as the shadow recorded
		// it.
		return shadowOf(shown.getDrawable()).getCreatedFromResId();
	}

	private String shownTitle(int row) {
		return ((TextView) grid.getChildAt(row).findViewById(R.id.ivQuickyTitle)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void wifiTapTurnsTheRadioOffAndOn() {
		// With Wi-Fi on but unconnected, the tile shows the scan icon; with Wi-Fi off, it shows
		// the not-connected icon.
		assertEquals(R.drawable.ic_perm_scan_wifi_grey_24dp, icon(WIFI));
		tap(WIFI);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_wifi_not_connected_grey, icon(WIFI));
		tap(WIFI);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_perm_scan_wifi_grey_24dp, icon(WIFI));
	}

	@Test
	public void wifiNetworkBroadcastRedrawsTheTile() {
		// The tasks run at once; Robolectric resets the executor after the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The first broadcast stores the current status code; the second sees it change.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		idle();
		// Turning Wi-Fi off by itself leaves the old icon; only the broadcast that follows redraws
		// it.
		wifi.setWifiEnabled(false);
		assertEquals(R.drawable.ic_perm_scan_wifi_grey_24dp, icon(WIFI));
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		idle();
		assertEquals(R.drawable.ic_wifi_not_connected_grey, icon(WIFI));
	}

	@Test
	public void hotspotTapShowsTheRequestedStateAndLeavesWifiAloneWithoutHotspotSupport() {
		tap(HOTSPOT);
		// The tile shows the tethering icon it asked for, and Wi-Fi is not switched off along the
		// way.
		assertEquals(R.drawable.ic_wifi_tethering_white_24dp, icon(HOTSPOT));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void bluetoothTapAndStateBroadcast() {
		assertEquals(R.drawable.ic_buetooth_disabled_grey_24dp, icon(BLUETOOTH));
		tap(BLUETOOTH);
		assertTrue(bluetooth.isEnabled());
		assertEquals(R.drawable.ic_bluetooth_white_24dp, icon(BLUETOOTH));

		// Switched off elsewhere: the tile follows the adapter's broadcast.
		bluetooth.disable();
		// The adapter change by itself leaves the enabled icon up.
		assertEquals(R.drawable.ic_bluetooth_white_24dp, icon(BLUETOOTH));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
				.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_OFF));
		idle();
		assertEquals(R.drawable.ic_buetooth_disabled_grey_24dp, icon(BLUETOOTH));
	}

	@Test
	public void ringerTapCyclesModesAndDoNotDisturb() {
		// A created listener service is needed so the interruption filter can be read back.
		NotificationObserverService observer = Robolectric
				.buildService(NotificationObserverService.class).create().get();
		assertEquals("Loud", shownTitle(RINGER));
		// Each tap steps the cycle Loud, Silent with filter none, Vibrate with filter all, and
		// back to Loud.
		tap(RINGER);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, observer.getCurrentInterruptionFilter());
		assertEquals("Silent", shownTitle(RINGER));
		tap(RINGER);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, observer.getCurrentInterruptionFilter());
		assertEquals(R.drawable.ic_vibration_white_24dp, icon(RINGER));
		tap(RINGER);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Loud", shownTitle(RINGER));
	}

	@Test
	public void ringerRowFollowsRingerAndInterruptionBroadcasts() {
		// Changed outside the shade: the system's ringer broadcast redraws the row.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Before the broadcast arrives, the title still reads Loud.
		assertEquals("Loud", shownTitle(RINGER));
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		idle();
		assertEquals("Vibrate", shownTitle(RINGER));

		// Total silence reported to the notification listener reaches the tile too.
		NotificationObserverService observer = Robolectric
				.buildService(NotificationObserverService.class).create().get();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Called directly, as the system would notify the listener.
		observer.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_NONE);
		idle();
		assertEquals("Silent", shownTitle(RINGER));
	}

	@Test
	public void torchTapLightsAndReleasesTheCamera() {
		tap(TORCH);
		// TorchTile.camera is static: the first tap opens it in torch flash mode with preview on,
		// and the second tap releases it.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TorchTile.camera.getParameters().getFlashMode());
		assertTrue(shadowOf(TorchTile.camera).isPreviewing());
		assertEquals(R.drawable.ic_flashlight_white_24dp, icon(TORCH));
		tap(TORCH);
		assertTrue(shadowOf(TorchTile.camera).isReleased());
		assertEquals(R.drawable.ic_flashlight_off_grey600_24dp, icon(TORCH));
	}

	@Test
	public void connectionGenerationWithoutANetworkIsTheLowest() {
		// The device has no active network here.
		assertEquals(1, NetworkUtils.getConnectionGeneration(app));
	}

	@Test
	public void autoRotateTapWritesTheSetting() {
		tap(AUTO_ROTATE);
		// startShade set the value to 1, so one tap writes 0 and shows the portrait-lock title;
		// the default of -1 would only appear if the setting were missing.
		assertEquals(0, Settings.System.getInt(app.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals(app.getString(R.string.quicky_portrait_lock_title), shownTitle(AUTO_ROTATE));
		tap(AUTO_ROTATE);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals(app.getString(R.string.quicky_auto_rotate_lock_title), shownTitle(AUTO_ROTATE));
	}

	@Test
	public void headsUpAndOngoingTapsFlipTheirPreferences() {
		// Starts from whatever the preference holds, so the check works in either direction.
		boolean headsUp = Preferences.isShowHeadsup();
		tap(HEADSUP);
		assertEquals(!headsUp, Preferences.isShowHeadsup());
		assertEquals(headsUp ? R.drawable.ic_notifications_disabled_24dp
				: R.drawable.ic_notifications_white_24dp, icon(HEADSUP));

		// Set to false first so the outcome of each of the two taps is known.
		Preferences.setOngoingInBlockHorns(false);
		tap(ONGOING);
		assertTrue(Preferences.isOngoingInBlockHorns());
		assertEquals(R.drawable.ic_repeat_white_24dp, icon(ONGOING));
		tap(ONGOING);
		assertFalse(Preferences.isOngoingInBlockHorns());
		assertEquals(R.drawable.ic_repeat_grey_24dp, icon(ONGOING));
	}

	@Test
	public void snoozeTapStepsToTheNextDuration() {
		// startShade reset sequence to 0, so one tap makes it 1 and stores 30 snooze minutes.
		tap(SNOOZE);
		assertEquals(1, StatusBarService.sequence);
		assertEquals(Integer.valueOf(30), Preferences.getSnoozeMinutes());
		assertEquals("Snooze For 30 minutes", shownTitle(SNOOZE));
	}

	@Test
	public void tapsAndLongPressesOpenTheirScreens() {
		tap(LOCATION);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
		tap(AIRPLANE);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStarted().getAction());
		tap(MOBILE_DATA);
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
				nextStarted().getComponent().getClassName());

		// Long-press targets for rows 0 to 7; row 6, the torch, is null because its long press is
		// not handled and opens nothing.
		String[] longPressTargets = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
				Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
				Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS, null,
				Settings.ACTION_AIRPLANE_MODE_SETTINGS};
		for (int row = 0; row < longPressTargets.length; row++) {
			// performLongClick returns whether a listener handled the press, which must match
			// whether a target exists.
			assertEquals(longPressTargets[row] != null, grid.getChildAt(row).performLongClick());
			if (longPressTargets[row] != null)
				assertEquals(longPressTargets[row], nextStarted().getAction());
		}
		// The heads-up, ongoing and snooze rows all open the app's settings screen on a long
		// press.
		for (int row : new int[] {HEADSUP, ONGOING, SNOOZE}) {
			grid.getChildAt(row).performLongClick();
			assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void gridViewTilesToggleAndOpenTheirScreens() {
		// QuickSettingsManager's grid: Wi-Fi, mobile data, ringer, Bluetooth, torch.
		fiveTiles.getChildAt(2).performClick();
		idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Silent", ((TextView) fiveTiles.getChildAt(2).findViewById(R.id.ivQuickyTitle)).getText().toString());

		// Child 3 is Bluetooth, and its long press opens the Bluetooth settings.
		assertTrue(fiveTiles.getChildAt(3).performLongClick());
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void gridViewTilesDrawWithoutAnnouncingAChange() {
		final int[] changes = {0};
		// Counts every data-set change the adapter announces to its observers.
		fiveTiles.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Laying the grid out asks the adapter for each tile; nothing changed, so none is announced.
		fiveTiles.requestLayout();
		fiveTiles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		fiveTiles.layout(0, 0, 480, 800);
		assertEquals(5, fiveTiles.getChildCount());
		assertEquals(0, changes[0]);
	}
}
