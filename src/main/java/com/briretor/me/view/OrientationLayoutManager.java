/*
 * Re-applies overlay window layouts after a configuration change. It refreshes the overlay screen
 * size and then updates the overlay view's layout params based on the rotation setting, the new
 * orientation and whether the sliding panel is expanded. Finally it re-lays out the notification
 * bar container. It relies on the OverlayWindowManager, StatusBarService and NotificationBar
 * singletons already existing when it is called.
 */
package com.briretor.me.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.device.RotationSettings;
import com.briretor.me.util.device.DisplayUtils;
import com.briretor.me.view.overlay.OverlayWindowManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class OrientationLayoutManager
{
    /**
     * Static and shared by all users. It changes only on the rotation-setting-1 path for portrait
     * or landscape; otherwise it keeps its previous value.
     */
    public static boolean portrait;
    private WindowManager windowManager;
    private Context context;

    public OrientationLayoutManager(Context context, WindowManager manager)
    {
        this.windowManager = manager;
        this.context = context;
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        // The screen size is stored on the overlay manager before any view is re-laid out.
        OverlayWindowManager.getInstance().screenSize = DisplayUtils.getScreenSizePx(windowManager);
        // When getAutoRotation returns anything other than 1, orientation is ignored: an expanded
        // panel gets the input params and a collapsed one gets the collapsed params.
        if (RotationSettings.getAutoRotation(context) == 1) {
            // Any other orientation skips the overlay update.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                portrait = true;
                // In portrait, an expanded panel uses the input params; in landscape, it uses the
                // floating params instead. A collapsed panel uses the collapsed params in both
                // orientations.
                if (StatusBarService.getInstance().getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    windowManager.updateViewLayout(OverlayWindowManager.getInstance().getOverlayView(), OverlayWindowManager.getInstance().getInputLayoutParams());
                } else {
                    windowManager.updateViewLayout(OverlayWindowManager.getInstance().getOverlayView(), OverlayWindowManager.getInstance().getCollapsedParams());
                }
            }else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                portrait = false;
                if (StatusBarService.getInstance().getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    windowManager.updateViewLayout(OverlayWindowManager.getInstance().getOverlayView(), OverlayWindowManager.getInstance().getFloatingParams());
                } else {
                    windowManager.updateViewLayout(OverlayWindowManager.getInstance().getOverlayView(), OverlayWindowManager.getInstance().getCollapsedParams());
                }
            }

        } else if (StatusBarService.getInstance().getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED )
            windowManager.updateViewLayout( OverlayWindowManager.getInstance().getOverlayView(),  OverlayWindowManager.getInstance().getInputLayoutParams());
        else
            windowManager.updateViewLayout(OverlayWindowManager.getInstance().getOverlayView(), OverlayWindowManager.getInstance().getCollapsedParams());

        // Runs on every path, so the notification bar container always gets the expanded params
        // after any configuration change.
        windowManager.updateViewLayout( NotificationBar.getInstance().getContainer(), OverlayWindowManager.getInstance().getExpandedParams());
    }


}
