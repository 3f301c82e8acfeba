/*
 * Opens the blocked-apps screen from the settings row: the toolbar title is set through
 * SettingsFragment, then the settings container is replaced by a fresh AppsBlockedFragment.
 */
package com.briretor.me.view.settings;

import android.app.FragmentTransaction;
import android.view.View;

import com.briretor.me.R;

class BlockedAppsClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    BlockedAppsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openBlockedApps();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainerFragment, new AppsBlockedFragment());
        // The back-stack entry lets Back restore the settings screen.
        transaction.addToBackStack("blockedApps");
        transaction.commit();
    }
}
