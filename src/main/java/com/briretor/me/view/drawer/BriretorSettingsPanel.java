/*
 * Wraps the settings strip of the drawer layout: it finds the strip, two icons and a clear-all
 * label in the given root view, attaches a click listener to each, and lets other code change the
 * visibility of the strip and of the label. The constructor stores itself in a static field, so
 * listeners elsewhere reach the most recently built panel through getInstance, which returns null
 * until the first construction.
 */
package com.briretor.me.view.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briretor.me.R;
import com.briretor.me.util.widgets.CustomLightTextView;

public class BriretorSettingsPanel {
    private static BriretorSettingsPanel instance;
    final Context context;
    private final View rootView;
    protected LinearLayout briretorPanel;
    protected ImageView briretorIcon;
    protected ImageView systemIcon;
    private CustomLightTextView clearAllText;

    public BriretorSettingsPanel(final Context context, final View rootView) {

        this.context = context;
        this.rootView = rootView;
        // Each new construction replaces the shared instance, so getInstance always points at the
        // latest root view.
        instance = this;
        init();

    }

    public static BriretorSettingsPanel getInstance() {
        return instance;
    }

    /**
     * findViews must run before setListeners, because the listeners are attached to the views it
     * assigns.
     */
    private void init() {
        findViews();
        setListeners();
    }

    private void setListeners() {

        // Each listener gets this panel so it can start activities through the panel's context.
        briretorIcon.setOnClickListener(new SettingsActivityListener(this));
        systemIcon.setOnClickListener(new SystemSettingsListener(this));
        clearAllText.setOnClickListener(new ClearAllListener(this));

    }

    private void findViews() {

        briretorPanel = (LinearLayout) rootView.findViewById(R.id.llBriretorSettings);
        // Starts hidden until setBriretorPanelVisibility changes it.
        briretorPanel.setVisibility(View.INVISIBLE);
        briretorIcon = (ImageView) rootView.findViewById(R.id.ivBriretorSettings);
        systemIcon = (ImageView) rootView.findViewById(R.id.ivSystemSettings);
        clearAllText = (CustomLightTextView) rootView.findViewById(R.id.tvClearAll);

    }

    /**
     * Called with View.GONE by QuickSettingsBarListener, because clearing makes no sense on the
     * quick settings tab.
     */
    public void setClearAllVisibility(final int visibility) {
        clearAllText.setVisibility(visibility);
    }

    public void setBriretorPanelVisibility(final int visibility) {
        briretorPanel.setVisibility(visibility);
    }
}
