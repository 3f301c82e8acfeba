/*
 * Hosts the settings screens in one container and routes both the toolbar's up arrow and the back
 * key through the fragment back stack. onCreate adds the root SettingsFragment under the back
 * stack name "settings", so the stack is non-empty from the start. navigateBack looks at the top
 * entry. "blockedApps" restores the Settings title and pops back to the root, while "settings" or
 * any other name leaves via NavUtils.navigateUpFromSameTask.
 */
package com.briretor.me.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;

import com.briretor.me.R;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.settings.SettingsFragment;

public class SettingActivity extends AppCompatActivity {

    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainerFragment,  new SettingsFragment(getApplicationContext()));
        // Putting the root on the back stack makes the entry count positive, so
        // onOptionsItemSelected and onBackPressed both go to navigateBack instead of their default
        // handling.
        fragmentTransaction.addToBackStack("settings");
        fragmentTransaction.commit();

        setupToolbar();


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            NotificationUtils.setTransparentStatusBar(this);
        }
    }

    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tbSettings);

        CharSequence title = Html.fromHtml("<font color='#FFFFFF'>Settings</font>");

        myToolbar.setTitle(title);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Every menu item, not just home, goes through navigateBack while the stack has entries.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            navigateBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void navigateBack() {
        // Index count - 1 is the top entry; with only the root pushed, the count is 1 and index 0
        // is "settings".
        FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1);
        // "settings" on top means the root screen. Popping it would empty the container, so
        // NavUtils.navigateUpFromSameTask(this) is called instead.
        if ("settings".equals(entry.getName())) {
            NavUtils.navigateUpFromSameTask(this);
        } else if ("blockedApps".equals(entry.getName())) {
            ((Toolbar) findViewById(R.id.tbSettings)).setTitle(Html.fromHtml("<font color='#FFFFFF'>Settings</font>"));
            // POP_BACK_STACK_INCLUSIVE removes the "blockedApps" entry itself along with anything
            // above it, leaving the entry beneath it on top.
            getFragmentManager().popBackStack("blockedApps", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            navigateBack();
        } else {
            super.onBackPressed();
        }
    }


}
