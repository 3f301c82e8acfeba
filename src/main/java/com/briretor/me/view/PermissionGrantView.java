/*
 * Controls the permission-grant panel inside a given root view. The constructor finds the layout,
 * attaches a click listener to it and a settings listener to its action child, and records itself
 * as the static instance. updateVisibility shows the panel exactly while the permission preference
 * is false.
 */
package com.briretor.me.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;

public class PermissionGrantView {

    final Context context;
    private final View rootView;
    private static final String TAG = PermissionGrantView.class.getName();
    /**
     * Holds the last constructed object and is replaced by each construction; getInstance returns
     * null before any exists.
     */
    private static PermissionGrantView instance;

    private LinearLayout layout;

    public PermissionGrantView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        instance = this;
        init();
    }

    public static PermissionGrantView getInstance() {
        return instance;
    }

    private void init() {
        // The layout must be found first, because setListeners dereferences it.
        findLayout();
        setListeners();
    }

    private void setListeners() {
        layout.setOnClickListener(new PermissionGrantClickListener(this));
        layout.findViewById(R.id.lPermissionGrantAction).setOnClickListener(new PermissionSettingsListener(this));
    }

    private void findLayout() {
        layout = (LinearLayout) rootView.findViewById(R.id.icGrantPermissionView);
    }

    public void updateVisibility() {
        Log.d(TAG, "setProperStateOfPermissionGrantView: ");
        if (!Preferences.isPermissionGiven())
            layout.setVisibility(View.VISIBLE);
        else
            layout.setVisibility(View.GONE);
    }
}
