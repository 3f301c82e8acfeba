/*
 * Fills the quick settings grid from a QuickyPanelAdapter built on the given context, and keeps
 * the latest instance in a static field for PanelManager and others. The adapter is created and
 * attached when the object is constructed.
 */
package com.briretor.me.view.drawer;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.briretor.me.R;
import com.briretor.me.view.adapter.QuickyPanelAdapter;

public class QuickSettingsManager {
    private static QuickSettingsManager instance;
    private final Context context;
    private final View rootView;
    protected GridView gridView;
    protected QuickyPanelAdapter adapter;

    public QuickSettingsManager(final Context context, final View rootView) {
        this.context = context;
        this.rootView = rootView;
        instance = this;
        init();
    }

    public static QuickSettingsManager getInstance() {
        return instance;
    }

    private void init() {
        findViews();
    }

    private void findViews() {

        gridView = (GridView) rootView.findViewById(R.id.gvQuickSettings);
        adapter = new QuickyPanelAdapter(context);
        gridView.setAdapter(adapter);
    }

    /**
     * Only redraws from the adapter's current data.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the adapter's data first and then notifies the grid; PanelManager.resetPanels uses
     * this on every tab change.
     */
    public void resetAndRefresh() {
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }
}
