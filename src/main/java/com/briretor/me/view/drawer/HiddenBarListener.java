/*
 * Switches the drawer to the hidden-notification tab when its bar is clicked.
 */
package com.briretor.me.view.drawer;

import android.view.View;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;

class HiddenBarListener implements View.OnClickListener {
    final PanelManager panel;

    HiddenBarListener(final PanelManager panel) {
        this.panel = panel;
    }

    @Override public void onClick(View view) {
        // The slide animation and flip run only when the hidden list is not already visible; child
        // 2 of the flipper holds that list.
        if (!panel.hiddenNotificationManager.isVisible()) {
            panel.viewFlipper.setInAnimation(panel.context, R.anim.slide_in_from_right);
            panel.viewFlipper.setOutAnimation(panel.context, R.anim.slide_out_to_left);
            panel.viewFlipper.setDisplayedChild(2);
        }
        // The sliding panel is given this list as its scrollable view so that drags scroll the
        // hidden list.
        StatusBarService.getInstance().getSlidingPanel().setScrollableView(panel.hiddenNotificationManager.getListView());
        // showPanel sets currentPanel to 2, which ClearAllListener reads to pick the hidden list.
        panel.showPanel(2);
        panel.resetPanels();
        panel.hiddenNotificationManager.updateClearAllVisibility();
    }
}
