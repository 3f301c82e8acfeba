/*
 * Foreground service that owns the overlay notification drawer. On the first start command it
 * inflates the drawer layout, builds the panel and view managers around it, and registers screen,
 * connectivity and local notification receivers. It then adds the header and the overlay to the
 * WindowManager. Later start commands only repost the foreground notification and resend "active".
 * It reaches NotificationObserverService through "Notification__Command" broadcasts, sending
 * "active" after every start and whenever a FlagHolder event arrives on EventBus. drawerView is
 * non-null only after the first setup, and onStartCommand and onDestroy use it as that marker.
 */
package com.briretor.me.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.cron.ServerUpdateScheduler;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.SnoozeManager;
import com.briretor.me.receivers.ConnectivityReceiver;
import com.briretor.me.receivers.NotificationPostedReceiver;
import com.briretor.me.receivers.NotificationRemovedReceiver;
import com.briretor.me.receivers.ScreenStateReceiver;
import com.briretor.me.util.flags.FlagHolder;
import com.briretor.me.util.device.ModeHolder;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.view.ForceUpdateView;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.OrientationLayoutManager;
import com.briretor.me.view.PermissionGrantView;
import com.briretor.me.view.drawer.BriretorSettingsPanel;
import com.briretor.me.view.drawer.BrightnessPanel;
import com.briretor.me.view.drawer.HiddenListManager;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.drawer.PanelManager;
import com.briretor.me.view.drawer.QuickSettingsManager;
import com.briretor.me.view.overlay.OverlayWindowManager;
import com.briretor.me.view.panel.PanelDragListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.greenrobot.event.EventBus;

public class StatusBarService extends Service {

	private static final String tag = StatusBarService.class.toString();
	public static StatusBarService instance;
	/**
	 * Changed by ModeState events and setEnabled; isDisabled reports the inverse.
	 */
	private boolean enabled = true;
	public static int sequence = 0; 
	private WindowManager windowManager;
	private Context context;
	private Preferences appSettings;
	private LayoutInflater inflater;
	private View drawerView;
	private ServerUpdateScheduler serverUpdateScheduler;
	private SlidingUpPanelLayout slidingPanel;
	private NotificationListManager notificationListManager;
	private HiddenListManager hiddenListManager;
	private BrightnessPanel brightnessPanel;
	private QuickSettingsManager quickSettingsManager;
	private BriretorSettingsPanel briretorSettingsPanel;
	private PanelManager panelManager;
	private ForceUpdateView forceUpdateView;
	private PermissionGrantView permissionGrantView;
	private NotificationBar notificationBar;
	private OverlayWindowManager overlayWindowManager;
	private HiddenNotificationManager hiddenNotificationManager;
	private OrientationLayoutManager orientationLayoutManager;
	private PanelDragListener panelDragListener;
	private EventBus eventBus;
	private SnoozeManager snoozeManager;
	private ScreenStateReceiver screenReceiver;
	private ConnectivityReceiver connectivityReceiver;
	private NotificationPostedReceiver postedReceiver;
	private NotificationRemovedReceiver removedReceiver;

	/**
	 * Needs a started service: both instance and slidingPanel must already be set.
	 */
	public static void collapsePanel() {
		instance.getSlidingPanel().setPanelState(
				SlidingUpPanelLayout.PanelState.COLLAPSED);
	}

	public static StatusBarService getInstance() {
		return instance;
	}

	/**
	 * These receivers handle the broadcasts relayed by NotificationObserverService. The fields are
	 * kept so onDestroy can unregister the same objects.
	 */
	private void registerNotificationReceivers() {
		LocalBroadcastManager.getInstance(context).registerReceiver(
				postedReceiver = new NotificationPostedReceiver(context),
				new IntentFilter("Notification__Posted"));
		LocalBroadcastManager.getInstance(context).registerReceiver(
				removedReceiver = new NotificationRemovedReceiver(),
				new IntentFilter("Notification__Removed"));

	}

	/**
	 * Uses minimum priority, secret visibility and no ticker to keep the notification unobtrusive.
	 * Id 1 is reused on every start command, so the notification is replaced rather than
	 * duplicated.
	 */
	private void startForegroundNotification() {
		Notification notification = new NotificationCompat.Builder(this).setContentTitle("Chimewise App")
				.setContentText("Better Notifications").setOngoing(true).setPriority(Notification.PRIORITY_MIN)
				.setVisibility(Notification.VISIBILITY_SECRET).build();
		notification.tickerText = null;
		startForeground(1, notification);
	}
	
	/**
	 * Runs on the first start command only; onDestroy unregisters the receivers below.
	 */
	private void setupWindowAndPanels() {
		// Screen on, screen off and unlock broadcasts go to ScreenStateReceiver.
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver = new ScreenStateReceiver(), screenFilter);

		IntentFilter connectivityFilter = new IntentFilter();
		// Network and Wi-Fi state changes go to ConnectivityReceiver, registered with the
		// application context.
		connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		connectivityFilter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(connectivityReceiver = new ConnectivityReceiver(context), connectivityFilter);

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		appSettings = Preferences.getInstance(context);

		// Inflated without a parent. This root is handed to every manager below and later placed
		// inside the overlay view.
		drawerView = inflater.inflate(R.layout.drawer_main, null);

		appSettings = Preferences.getInstance(context);
		serverUpdateScheduler = new ServerUpdateScheduler(context);
		// Starts the server update handler; this happens once per service lifetime because setup
		// runs only on the first start.
		serverUpdateScheduler.startServerUpdateHandler();

		// The first start saves the current snooze time again, clears the time-or-minutes flag and
		// resets the snooze minutes to 15.
		Preferences.setSnoozeTime(Preferences.getSnoozeTime());
		Preferences.setSnoozeTimeOrMin(false);
		Preferences.setSnoozeMinutes(15);
		// Every manager receives the same drawerView, so they can only be built after the
		// inflation above.
		notificationListManager = new NotificationListManager(context, drawerView);
		hiddenListManager = new HiddenListManager(context, drawerView);
		brightnessPanel = new BrightnessPanel(context, drawerView);
		quickSettingsManager = new QuickSettingsManager(context, drawerView);
		briretorSettingsPanel = new BriretorSettingsPanel(context, drawerView);
		panelManager = new PanelManager(context, drawerView);
		forceUpdateView = new ForceUpdateView(context, drawerView);
		permissionGrantView = new PermissionGrantView(context, drawerView);
		notificationBar = new NotificationBar(context, drawerView);
		overlayWindowManager = new OverlayWindowManager(context);
		orientationLayoutManager = new OrientationLayoutManager(context,
				windowManager);
		panelDragListener = new PanelDragListener(windowManager, slidingPanel);
		snoozeManager = SnoozeManager.getInstance(this);
		hiddenNotificationManager = HiddenNotificationManager.getInstance(this);
		forceUpdateView.updateVisibility();
		permissionGrantView.updateVisibility();
		// Orientation tracking starts out in portrait.
		OrientationLayoutManager.portrait = true;
	}
	/**
	 * Needs drawerView and windowManager from setupWindowAndPanels. The slide listener is attached
	 * here, once the panel is found in the inflated layout.
	 */
	private void setupSlidingPanel() {
		slidingPanel = ((SlidingUpPanelLayout) drawerView
				.findViewById(R.id.plSlidingPanel));
		slidingPanel.setPanelSlideListener(new PanelDragListener(windowManager,
				slidingPanel));
	}

	/**
	 * The drawer goes inside the overlay. The header is added with the expanded params and the
	 * overlay with the collapsed params; onDestroy removes both.
	 */
	private void addViewsToWindow() {
		// The drawer must be inside the overlay before the overlay is added to the window. The
		// header is attached with the expanded params and the overlay with the collapsed params.
		overlayWindowManager.getOverlayView().addView(drawerView);
		windowManager.addView(notificationBar.getContainer(),
				overlayWindowManager.getExpandedParams());
		windowManager.addView(overlayWindowManager.getOverlayView(),
				overlayWindowManager.getCollapsedParams());
	}

	/**
	 * Asks the listener to repost all active notifications so the drawer lists fill again. The
	 * broadcast only takes effect if NotificationObserverService has registered its command
	 * receiver.
	 */
	private void sendActiveCommand() {
		Intent intent = new Intent("Notification__Command");
		intent.putExtra("command", "active");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public WindowManager getWindowManager() {
		return this.windowManager;
	}

	public SlidingUpPanelLayout getSlidingPanel() {
		return this.slidingPanel;
	}

	public boolean isDisabled() {
		return !enabled;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		eventBus.post(new ModeHolder(ModeHolder.MODE_ON));
		return null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientationLayoutManager.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance and collapsePanel work as soon as the service
		// exists.
		this.instance = this;
		eventBus = EventBus.getDefault();
		// Registration makes EventBus deliver ModeState and FlagHolder to the onEvent methods
		// below.
		eventBus.register(this);

	}

	/**
	 * Releases what onCreate and the first start command registered and added.
	 */
	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		// If no start command ever ran, no receivers or windows exist, so only the EventBus
		// registration is released.
		if (drawerView != null) {
			unregisterReceiver(screenReceiver);
			unregisterReceiver(connectivityReceiver);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(postedReceiver);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(removedReceiver);
			eventBus.unregister(postedReceiver);
			eventBus.unregister(notificationListManager);
			windowManager.removeView(notificationBar.getContainer());
			windowManager.removeView(overlayWindowManager.getOverlayView());
		}
		super.onDestroy();
	}
	
	public void onEvent(ModeState event) {
		// The flag follows isModeOff. For example, with the mode off, enabled is true and
		// isDisabled returns false.
		enabled = event.isModeOff();
	}
	
	public void onEvent(FlagHolder event) {
		// The listener posts FlagHolder on bind; replying with "active" makes it repost everything
		// it already holds.
		sendActiveCommand();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "On Start Command");
		super.onStartCommand(intent, flags, startId);
		// context has to be set before setup, since every manager and receiver is created with it.
		context = getApplicationContext();
		startForegroundNotification();
		// A later start command keeps the windows and receivers of the first.
		if (drawerView == null) {
			setupWindowAndPanels();
			registerNotificationReceivers();
			setupSlidingPanel();
			addViewsToWindow();
		}
		// Sent on every start, not only the first, so each restart refreshes the lists.
		// START_STICKY asks the system to recreate the service after it is killed.
		sendActiveCommand();
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		eventBus.post(new ModeHolder(ModeHolder.MODE_OFF));
		return super.onUnbind(intent);
	}
}
