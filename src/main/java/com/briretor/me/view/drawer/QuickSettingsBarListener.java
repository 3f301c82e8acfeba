/*
 * Switches the drawer to the quick settings tab and hides the clear-all label.
 */
package com.briretor.me.view.drawer;

import android.view.View;

import com.briretor.me.R;

class QuickSettingsBarListener implements View.OnClickListener {
    final PanelManager panel;

    QuickSettingsBarListener(final PanelManager panel) {
        this.panel = panel;
    }

    @Override public void onClick(View view) {
        // The flip and showPanel(0) run only when quick settings are not already shown, so
        // currentPanel changes only on an actual switch.
        if (!panel.shadeController.isPanelShown()) {
            panel.viewFlipper.setInAnimation(panel.context, R.anim.slide_in_from_left);
            panel.viewFlipper.setOutAnimation(panel.context, R.anim.slide_out_to_right);
            panel.viewFlipper.setDisplayedChild(1);
            panel.showPanel(0);
        }
        panel.resetPanels();
        // Clear-all is hidden on this tab whether or not a flip happened.
        BriretorSettingsPanel.getInstance().setClearAllVisibility(View.GONE);
    }
}
