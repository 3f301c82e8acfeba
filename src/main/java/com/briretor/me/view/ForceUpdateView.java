/*
 * Controls the force-update panel inside a given root view. The constructor finds the layout,
 * attaches two click listeners and records itself as the static instance. updateVisibility shows
 * the panel only while the stored preferences say both that an app update is flagged and that
 * permission has been given.
 */
package com.briretor.me.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;

public class ForceUpdateView {

    final Context context;
    private final View rootView;
    private static final String TAG = ForceUpdateView.class.getName();
    /**
     * Holds the most recently constructed object and is replaced by each new construction;
     * getInstance returns null until the first one exists.
     */
    private static ForceUpdateView instance;

    private LinearLayout forceUpdateLayout;

    public ForceUpdateView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        instance = this;
        init();
    }

    public static ForceUpdateView getInstance() {
        return instance;
    }

    private void init() {
        // findLayout must run before setListeners, because setListeners dereferences
        // forceUpdateLayout.
        findLayout();
        setListeners();
    }

    private void setListeners() {
        forceUpdateLayout.setOnClickListener(new ForceUpdateClickListener(this));
        forceUpdateLayout.findViewById(R.id.llForceUpdateAction).setOnClickListener(new ForceUpdateActionListener(this));
    }

    private void findLayout() {
        forceUpdateLayout = (LinearLayout) rootView.findViewById(R.id.icForceUpdateView);
    }

    public void updateVisibility() {
        Log.d(TAG, "setProperStateOfForceUpdateView: ");
        // Both flags must be true. For example, an update that is flagged while permission is
        // missing still leaves the panel GONE.
        if (Preferences.isAppUpdate() && Preferences.isPermissionGiven())
            forceUpdateLayout.setVisibility(View.VISIBLE);
        else
            forceUpdateLayout.setVisibility(View.GONE);
    }
}
