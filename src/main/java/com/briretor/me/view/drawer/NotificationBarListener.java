/*
 * Switches the drawer to the notification tab, which is child 0 of the flipper, when its bar is
 * clicked.
 */
package com.briretor.me.view.drawer;

import android.view.View;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;

class NotificationBarListener implements View.OnClickListener {
    final PanelManager panel;

    NotificationBarListener(final PanelManager panel) {
        this.panel = panel;
    }

    @Override public void onClick(View view) {
        // The slide direction depends on where the user comes from. From quick settings the list
        // slides in from the right; from any other tab it slides in from the left. If the list is
        // already visible, there is no flip.
        if (!panel.notificationManager.isVisible() && panel.quickSettingsPanel.isShown()) {
            panel.viewFlipper.setInAnimation(panel.context, R.anim.slide_in_from_right);
            panel.viewFlipper.setOutAnimation(panel.context, R.anim.slide_out_to_left);
            panel.viewFlipper.setDisplayedChild(0);
        } else if (!panel.notificationManager.isVisible()) {
            panel.viewFlipper.setInAnimation(panel.context, R.anim.slide_in_from_left);
            panel.viewFlipper.setOutAnimation(panel.context, R.anim.slide_out_to_right);
            panel.viewFlipper.setDisplayedChild(0);
        }
        // The notification list becomes the sliding panel's scrollable view.
        StatusBarService.getInstance().getSlidingPanel().setScrollableView(panel.notificationManager.getListView());
        // currentPanel becomes 1, so clear-all now targets this list.
        panel.showPanel(1);
        panel.resetPanels();
        panel.notificationManager.updateClearAllVisibility();
    }
}
