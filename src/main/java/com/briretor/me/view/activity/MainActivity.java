/*
 * Home screen that sends first-time users to onboarding and otherwise makes sure the overlay
 * permission is in place before starting the status bar service. On a first start, onCreate hands
 * off to OnBoardingActivity and finishes. Otherwise it wires up the views and calls
 * refreshPermissionState, which also runs on every resume. That keeps the permission card and the
 * settings icon in step with whether the notification observer service is running. The overlay
 * settings screen is opened for a result, and onActivityResult starts the service when it returns.
 */
package com.briretor.me.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getName();
    Preferences preferences;
    ImageView settingsIcon;
    TextView permissionTitle;
    CardView permissionsCard;
    CardView settingsCard;

    /**
     * Static, so it counts onCreate calls across every instance in this process; it is only used
     * for logging.
     */
    static int createCount = 0;

    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tbMainActivity);

        // Html.fromHtml turns the font tag into a styled span, which is how the title text is
        // drawn white.
        CharSequence title = Html.fromHtml("<font color='#FFFFFF'>Me</font>");

        myToolbar.setTitle(title);
        setSupportActionBar(myToolbar);
    }

    private void refreshPermissionState() {
        if (NotificationUtils.isNotificationServiceRunning(this, NotificationObserverService.class)) {
            settingsIcon.setColorFilter(this.getResources().getColor(R.color.icon_selected));
        } else {
            settingsIcon.setColorFilter(null);
            // A stopped observer service also clears the stored permission flag, so the card below
            // reappears even if permission was once recorded as given.
            Preferences.setPermissionGiven(false);
        }

        // This method can only clear the flag, never set it, so the card is hidden only while the
        // stored value is still true.
        if (Preferences.isPermissionGiven()) {
            permissionsCard.setVisibility(View.GONE);
        } else {
            permissionsCard.setVisibility(View.VISIBLE);
        }
    }

    protected void startStatusBarService() {
        // The start intent is skipped when getInstance() returns non-null, so calls from both
        // onCreate and onActivityResult don't start the service twice.
        if (StatusBarService.getInstance() == null) {
            startService(new Intent(this, StatusBarService.class));
        }
    }

    public void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingActivity.class));
    }

    public boolean hasOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, which is why onCreate calls this only
        // behind the M version check.
        return Settings.canDrawOverlays(this);
    }

    // request code 5: overlay permission
    public void requestOverlayPermission() {
        // The package: URI opens the overlay page for this app directly rather than the list of
        // all apps.
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myIntent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked; coming back from the overlay screen is enough to
            // call startStatusBarService.
            case 5:
                startStatusBarService();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settings card is registered with this listener, so other ids fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.cvSettings:
                openSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createCount++;
        Log.d(TAG, "onCreate: MainActivity created for "+ createCount +"times now");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            NotificationUtils.setTransparentStatusBar(this);
        }

        preferences = Preferences.getInstance(this);
        // On a first start the activity finishes right away, so none of the views below are looked
        // up in that case.
        if (Preferences.isFirstStart()) {
            startActivity(new Intent(MainActivity.this, OnBoardingActivity.class));
            finish();
        } else {
            // Before M there is no runtime overlay check, so the service is started directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!hasOverlayPermission()) {
                    requestOverlayPermission();
                } else {
                    startStatusBarService();
                }
            } else {
                startStatusBarService();
            }

            this.settingsIcon = ((ImageView) findViewById(R.id.ivSettings));
            this.permissionTitle = ((TextView) findViewById(R.id.tvConfigurePermissionTitle));
            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-CondBold.ttf");
            this.permissionTitle.setTypeface(font);
            this.permissionsCard = ((CardView) findViewById(R.id.cvConfigurePermissions));
            this.settingsCard = ((CardView) findViewById(R.id.cvSettings));
            this.settingsCard.setOnClickListener(this);
            // This must run after the fields above are assigned, because it writes to settingsIcon
            // and permissionsCard.
            refreshPermissionState();
            AnalyticsManager.getInstance(this).trackScreen("Main Activity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the state here reflects any change to the service or the flag made while the
        // activity was paused.
        this.refreshPermissionState();
    }
}
