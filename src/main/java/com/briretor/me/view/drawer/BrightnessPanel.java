/*
 * Wires a drawer panel made of a brightness slider, an auto-brightness checkbox and a six-column
 * grid of quick-setting tiles, all found in a view passed in by the caller. The constructor finds
 * the views, attaches listeners and loads the current system brightness into the slider.
 * AutoBrightnessListener and BrightnessSeekListener then write changes back to system settings
 * through the package-private context, autoCheckBox and brightness fields.
 */
package com.briretor.me.view.drawer;

import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.briretor.me.R;
import com.briretor.me.view.adapter.QuickyRecyclerAdapter;

public class BrightnessPanel {
    final Context context;

    protected SeekBar seekBar;

    CheckBox autoCheckBox;

    private final View rootView;

    float brightness = 0;

    private RecyclerView quickSettingsList;

    private QuickyRecyclerAdapter adapter;

    private RelativeLayout settingsPanel;

    /**
     * Set by each constructor call, so getInstance returns the most recent panel, and null before
     * the first one.
     */
    private static BrightnessPanel instance;

    public BrightnessPanel(Context context , View view) {
        this.context = context;
        this.rootView = view;
        instance = this;
        initialize();
    }

    public static BrightnessPanel getInstance() {
        return instance;
    }

    private void initialize() {
        // findViews must run first, because bindListeners uses the checkbox and seek bar that it
        // finds.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        autoCheckBox.setOnCheckedChangeListener(new AutoBrightnessListener(this));
        initBrightness();
    }

    private void findViews() {
        settingsPanel = (RelativeLayout) rootView.findViewById(R.id.rlSettingsPanel);
        seekBar = (SeekBar) rootView.findViewById(R.id.sbBrightnessController);
        autoCheckBox = (CheckBox) rootView.findViewById(R.id.brightness_auto_white);

        quickSettingsList = (RecyclerView) rootView.findViewById(R.id.rcQuickSettings);
        adapter = new QuickyRecyclerAdapter(context);
        quickSettingsList.setHasFixedSize(false);
        quickSettingsList.setItemViewCacheSize(0);
        quickSettingsList.setLayoutManager(createLayoutManager());
        quickSettingsList.setAdapter(adapter);
    }

    private void initBrightness() {
        seekBar = (SeekBar) rootView.findViewById(R.id.sbBrightnessController);
        // 255 matches the 0 to 255 range of the SCREEN_BRIGHTNESS setting, so slider progress maps
        // directly to the stored value.
        seekBar.setMax(255);

        // Writes manual mode each time the panel is built, whatever the checkbox shows.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // If the setting is missing, brightness keeps its earlier value, which starts at 0.
        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Progress is set before the seek listener is attached, so loading the stored value
        // neither writes settings nor unchecks the auto box.
        seekBar.setProgress((int) brightness);
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    private GridLayoutManager createLayoutManager() {
        // Six spans; QuickSettingsSpanLookup gives most tiles two, so three fit per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new QuickSettingsSpanLookup(this));
        return layoutManager;
    }

    public QuickyRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setPanelVisibility(int value) {
        settingsPanel.setVisibility(value);
    }

    /**
     * Re-reads the system value. The seek listener is attached by now, so a changed progress runs
     * onProgressChanged, which writes manual mode and the value and unchecks the auto box.
     */
    public void refreshBrightness() {
        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        seekBar.setProgress((int) brightness);
    }

    public void refreshQuickSettings() {
        adapter.refreshItems();
        adapter.notifyDataSetChanged();
    }

    public boolean isPanelShown() {
        return settingsPanel.isShown();
    }
}
