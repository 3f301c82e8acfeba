/*
 * Pushes slider movement into system settings: each progress change forces manual brightness mode,
 * writes the new value and copies it into the panel's brightness field. Releasing the slider
 * writes the last recorded value again.
 */
package com.briretor.me.view.drawer;

import android.provider.Settings;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    int progress = 0;

    final BrightnessPanel panel;

    BrightnessSeekListener(BrightnessPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls from the panel also arrive here.
        this.progress = progress;
        // If the box was checked, this also fires AutoBrightnessListener, which writes manual mode
        // as well.
        panel.autoCheckBox.setChecked(false);
        Settings.System.putInt(panel.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(
                panel.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                this.progress);

        panel.brightness = this.progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Settings.System.putInt(panel.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(panel.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, this.progress);
        panel.brightness = this.progress;
    }
}
