package com.briretor.me.view.drawer.callbacks;

import java.util.ArrayList;

/**
 * Callback for quick settings: reports a selection by id and supplies the current settings list.
 */
public interface QuickSettingsListener {
    public void onSettingSelected(int id);

    public ArrayList getSettings();
}
