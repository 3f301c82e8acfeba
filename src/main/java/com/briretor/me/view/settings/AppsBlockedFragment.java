/*
 * Lists the apps that MobileAppsManager returns in its ordered list, or shows a notice when that
 * list is empty. BlockedAppsClickListener pushes this fragment onto the back stack in place of the
 * settings screen.
 */
package com.briretor.me.view.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briretor.me.R;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.util.widgets.CustomBoldTextView;
import com.briretor.me.view.adapter.BlockedAppsAdapter;

import java.util.List;

public class AppsBlockedFragment extends Fragment {
    private List blockedApps;

    private ListAdapter adapter;

    private ListView listView;

    private CustomBoldTextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps_blocked, container, false);

        blockedApps = MobileAppsManager.getInstance(getActivity()).getOrderedApps();
        listView = (ListView) rootView.findViewById(R.id.lvBlockedAppsList);
        // With no apps, the list view is hidden and the empty-text view is shown, and no adapter
        // is created.
        if (blockedApps.isEmpty()) {
            emptyText = (CustomBoldTextView) rootView.findViewById(R.id.tvNoBlockedApps);
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            adapter = new BlockedAppsAdapter(blockedApps, getActivity());
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button navigates up to this activity's declared parent, and the
        // superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }
}
