/*
 * Clears every card in whichever list the drawer is showing, as chosen by
 * PanelManager.currentPanel.
 */
package com.briretor.me.view.drawer;

import android.view.View;

class ClearAllListener implements View.OnClickListener {
    final BriretorSettingsPanel settingsPanel;

    ClearAllListener(final BriretorSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override public void onClick(View v) {
        // A value of 1 selects the notification list and 2 the hidden list; the quick settings
        // value 0, or any other value, does nothing.
        switch (PanelManager.currentPanel) {
            case 1:
                NotificationListManager.getInstance().clearAll();
                break;
            case 2:
                HiddenListManager.getInstance().clearAll();
                break;
        }
    }
}
