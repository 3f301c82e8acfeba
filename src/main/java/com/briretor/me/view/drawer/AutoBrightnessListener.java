/*
 * Mirrors the auto-brightness checkbox into the system brightness mode through the owning
 * BrightnessPanel's context: automatic when checked, manual when unchecked. BrightnessSeekListener
 * unchecks a checked box when the slider moves, which drives this listener back to manual.
 */
package com.briretor.me.view.drawer;

import android.provider.Settings;
import android.widget.CompoundButton;

class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    final BrightnessPanel panel;

    AutoBrightnessListener(BrightnessPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(panel.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(panel.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }
}
