/*
 * Coordinates the three drawer tabs: quick settings, notifications and hidden notifications. It
 * finds the tab views and the ViewFlipper, hides the nav panel, and wires one listener per tab.
 * The listeners flip the ViewFlipper and then call showPanel and resetPanels. showPanel records
 * the active tab in the static currentPanel, which ClearAllListener reads. The collaborator
 * managers are read once from their singletons, so they must exist before this constructor runs.
 */
package com.briretor.me.view.drawer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.briretor.me.R;

public class PanelManager {
    private static PanelManager instance;
    private final View rootView;
    protected LinearLayout quickSettingsPanel;
    protected LinearLayout notificationPanel;
    protected LinearLayout hiddenNotificationPanel;
    protected View quickSettingsPanelBar;
    protected View notificationPanelBar;
    protected View hiddenNotificationBar;
    protected LinearLayout navPanel;
    // 0: quick settings, 1: notifications, 2: hidden notifications
    public static int currentPanel;
    final Context context;
    /**
     * The BrightnessPanel singleton; listeners ask it whether quick settings are shown, and
     * resetPanels asks it to refresh.
     */
    BrightnessPanel shadeController;
    NotificationListManager notificationManager;
    HiddenListManager hiddenNotificationManager;
    private QuickSettingsManager quickSettingsManager;
    /**
     * From the listeners, child 0 is the notification list, child 1 is quick settings and child 2
     * is the hidden list.
     */
    ViewFlipper viewFlipper;
	
	/**
	 * BrightnessPanel, NotificationListManager, HiddenListManager and QuickSettingsManager
	 * must be constructed first. initialize reads each of their singletons once and keeps those
	 * references.
	 */
	public PanelManager(final Context context, final View rootView) {
		
		this.context = context;
        this.rootView = rootView;
		instance = this;
		// Starts on the notifications tab, so clear-all targets that list before any bar is
		// clicked; the indicator bars are not updated here.
		currentPanel = 1;
		initialize();
		
	}

    public static PanelManager getInstance() {
        return instance;
    }

    private void initialize() {
		
		shadeController = BrightnessPanel.getInstance();
        notificationManager = NotificationListManager.getInstance();
        hiddenNotificationManager = HiddenListManager.getInstance();
        quickSettingsManager = QuickSettingsManager.getInstance();
		// The views must be found before hideNavPanel and setClickListeners use them.
		findViews();
		hideNavPanel();
		setClickListeners();

	}

    private void findViews() {
		
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
		quickSettingsPanel = (LinearLayout) rootView.findViewById(R.id.llQuickSettingsPanel);
        notificationPanel = (LinearLayout) rootView.findViewById(R.id.llNotificationPanel);
        hiddenNotificationPanel = (LinearLayout) rootView.findViewById(R.id.llHiddenNotificationPanel);
		quickSettingsPanelBar = rootView.findViewById(R.id.vQuickSettingsPanelBar);
		notificationPanelBar = rootView.findViewById(R.id.vNotificationPanelBar);
        hiddenNotificationBar = rootView.findViewById(R.id.vHiddenNotificationBar);
		navPanel = (LinearLayout) rootView.findViewById(R.id.llNavPanel);

	}

    private void hideNavPanel() {
		navPanel.setVisibility(View.INVISIBLE);
	}
	
	private void setClickListeners() {
        // The whole tab layouts, not just their indicator bars, act as the click targets.
        quickSettingsPanel.setOnClickListener(new QuickSettingsBarListener(this));
        notificationPanel.setOnClickListener(new NotificationBarListener(this));
        hiddenNotificationPanel.setOnClickListener(new HiddenBarListener(this));
    }

    /**
     * Every bar listener calls this after switching tabs, so quick settings are refreshed on each
     * tab change.
     */
    final void resetPanels() {
        shadeController.refreshQuickSettings();
        quickSettingsManager.resetAndRefresh();
    }

    /**
     * Only records the tab and shows its indicator bar while hiding the other two; it does not
     * flip the ViewFlipper, which the listeners do themselves.
     */
    public void showPanel(final int which) {
		switch(which) {

		case 0:
			currentPanel = 0;
			quickSettingsPanelBar.setVisibility(View.VISIBLE);
			notificationPanelBar.setVisibility(View.INVISIBLE);
            hiddenNotificationBar.setVisibility(View.INVISIBLE);
			break;

		case 1:
			currentPanel = 1;
			quickSettingsPanelBar.setVisibility(View.INVISIBLE);
			notificationPanelBar.setVisibility(View.VISIBLE);
            hiddenNotificationBar.setVisibility(View.INVISIBLE);
            break;

        case 2:
            currentPanel = 2;
            quickSettingsPanelBar.setVisibility(View.INVISIBLE);
            notificationPanelBar.setVisibility(View.INVISIBLE);
            hiddenNotificationBar.setVisibility(View.VISIBLE);
            break;

		// Any unknown value, for example 5, is treated like 1 and selects the notifications tab.
		default:
			currentPanel = 1;
			quickSettingsPanelBar.setVisibility(View.INVISIBLE);
			notificationPanelBar.setVisibility(View.VISIBLE);
            hiddenNotificationBar.setVisibility(View.INVISIBLE);
            break;
		}
	}
	
	public ViewFlipper getViewFlipper() {
		return viewFlipper;
	}

    /**
     * Lets other code reveal or hide the nav panel again after initialize makes it invisible.
     */
    public void setNavPanelVisibility(final int visibility) {
        navPanel.setVisibility(visibility);
    }
}
