/*
 * Drives the overlay from the drawer's slide callbacks. The shown flag makes showContent run once
 * per opening, however many slide events arrive, and onPanelCollapsed clears it so the next
 * opening shows the content again. Window changes go through OverlayWindowManager's shared
 * instance and the given WindowManager. The panels and the bar are reached through their
 * getInstance methods, which must all return an instance before the drawer moves.
 */
package com.briretor.me.view.panel;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.briretor.me.R;
import com.briretor.me.view.NotificationBar;
import com.briretor.me.view.OrientationLayoutManager;
import com.briretor.me.view.drawer.BriretorSettingsPanel;
import com.briretor.me.view.drawer.BrightnessPanel;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.drawer.PanelManager;
import com.briretor.me.view.overlay.OverlayWindowManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Follows the drawer: as soon as it is pulled out of the collapsed state the nav panel, the
 * settings row, the list (when its tab is current), the brightness level and the ticking clock on
 * the bar show; expanded, the overlay takes touches and focus (input params in portrait, floating
 * in landscape); collapsed, all of that is hidden again, the clock stops and the overlay lets
 * touches through.
 */
public class PanelDragListener implements SlidingUpPanelLayout.PanelSlideListener {

    private final WindowManager windowManager;
    private final SlidingUpPanelLayout slidingPanel;
    /**
     * True from the first showContent until the next collapse.
     */
    private boolean shown;

    public PanelDragListener(WindowManager windowManager, SlidingUpPanelLayout slidingPanel) {
        this.windowManager = windowManager;
        this.slidingPanel = slidingPanel;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Slide events repeat at every step of a drag; only the first one with a positive offset
        // shows the content.
        if (slideOffset > 0f && !shown) {
            showContent();
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
        // Covers an expansion that was not preceded by a slide event with a positive offset.
        if (!shown) {
            showContent();
        }
        OverlayWindowManager overlay = OverlayWindowManager.getInstance();
        // Portrait gets the full-width window, landscape the centred column; both are focusable,
        // so a reply can be typed.
        windowManager.updateViewLayout(overlay.getOverlayView(),
                OrientationLayoutManager.portrait ? overlay.getInputLayoutParams() : overlay.getFloatingParams());
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Cleared first, so a drag that starts after this collapse shows the content anew.
        shown = false;
        OverlayWindowManager overlay = OverlayWindowManager.getInstance();
        windowManager.updateViewLayout(overlay.getOverlayView(), overlay.getCollapsedParams());
        PanelManager.getInstance().setNavPanelVisibility(View.INVISIBLE);
        BriretorSettingsPanel.getInstance().setBriretorPanelVisibility(View.INVISIBLE);
        NotificationListManager.getInstance().setListVisibility(View.INVISIBLE);
        NotificationBar bar = NotificationBar.getInstance();
        bar.handler.removeCallbacks(bar.timeUpdater);
        bar.setTextVisibility(View.INVISIBLE);
        bar.setBarColor(Color.TRANSPARENT);
    }

    private void showContent() {
        shown = true;
        PanelManager.getInstance().setNavPanelVisibility(View.VISIBLE);
        BriretorSettingsPanel.getInstance().setBriretorPanelVisibility(View.VISIBLE);
        // The list shows again only while its page is the flipper's current one.
        if (PanelManager.getInstance().getViewFlipper().getDisplayedChild() == 0) {
            NotificationListManager.getInstance().setListVisibility(View.VISIBLE);
        }
        BrightnessPanel.getInstance().refreshBrightness();
        NotificationBar bar = NotificationBar.getInstance();
        bar.setBarColor(slidingPanel.getResources().getColor(R.color.status_bar_color));
        bar.updateText();
        // Any tick already queued is removed before posting, so reopening never leaves two
        // updaters running at once.
        bar.handler.removeCallbacks(bar.timeUpdater);
        bar.handler.post(bar.timeUpdater);
    }
}
