/*
 * Shows each blocked MobileApp as a row and, when the row's Unblock button is tapped, resumes the
 * app, makes its notifications visible again and removes the row. getView binds the icon, tag text
 * and a click listener, and that listener calls unblockApp. unblockApp finds the app by reading
 * the row's title text back and matching it against each tag, so with duplicate tags the first
 * match wins. Once the last row is removed, the list is hidden and the empty-state text is shown
 * in its place.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.model.dao.MobileApp;
import com.briretor.me.model.notification.NotificationVisibilityManager;

/**
 * Lists blocked apps as MobileApp items; each row shows the app icon, the title and an
 * Unblock button. The key is used as a package name, both for the icon and when resuming the app.
 */
public class BlockedAppsAdapter extends ArrayAdapter {
    private java.util.List blockedApps;
    private Context context;
    /**
     * These three view fields are reassigned on every getView call, so they only refer to the
     * views of the row bound most recently.
     */
    TextView title;
    ImageView icon;
    Button unblockButton;

    public BlockedAppsAdapter(java.util.List blockedApps, Context context) {
        super(context, R.layout.item_blocked_app, blockedApps);
        this.blockedApps = blockedApps;
        this.context = context;
    }

    private void setAppBlocked(String tag) {
        NotificationVisibilityManager.getInstance(context).showAppNotifications(tag, true);
    }

    // Returns the blocked app whose title matches, or null when none does
    private MobileApp findBlockedApp(String tag) {
        for (Object app : blockedApps) {
            MobileApp blockedApp = (MobileApp) app;
            if (blockedApp.getTag().equals(tag))
                return blockedApp;
        }

        return null;
    }

    public void unblockApp(View v) {
        // The clicked button's parent is the row layout, and the title text read from it is the
        // lookup key for findBlockedApp.
        RelativeLayout view = (RelativeLayout) v.getParent();
        TextView titleView = (TextView) view.findViewById(R.id.tvBlockedAppTitle);
        MobileApp blockedApp = findBlockedApp(titleView.getText().toString());

        if (blockedApp != null) {
            MobileAppsManager.getInstance(getContext()).resumeApp(blockedApp.getKey());
        }

        // Passes true as the second argument, where the hidden-notification adapter passes false
        // to the same call.
        setAppBlocked(blockedApp.getKey());
        // The row's parent is the ListView, and its position for this row is the index removed
        // from blockedApps, which relies on the list order matching the adapter order.
        ListView listView = (ListView) view.getParent();


        int position = listView.getPositionForView(view);
        blockedApps.remove(position);
        notifyDataSetChanged();
        // When the list becomes empty, the ListView's parent is expected to contain the
        // tvNoBlockedApps text view.
        if (blockedApps.isEmpty()) {
            view = (RelativeLayout) listView.getParent();
            TextView notBlockedAppsContainer = (TextView) view.findViewById(R.id.tvNoBlockedApps);
            listView.setVisibility(View.GONE);
            notBlockedAppsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Drawable icon_drawable = null;

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate(R.layout.item_blocked_app, null);
        }

        // Views are looked up again on each bind, with no holder kept in the view's tag.
        icon = (ImageView) convertView.findViewById(R.id.imBlockedAppIcon);
        title = (TextView) convertView.findViewById(R.id.tvBlockedAppTitle);
        unblockButton = (Button) convertView.findViewById(R.id.btUnblockApp);

        try {
            // The key is used as a package name; if no package has that name, the drawable stays
            // null and the icon is cleared.
            icon_drawable = context.getPackageManager().getApplicationIcon(((MobileApp) blockedApps.get(position)).getKey());
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Blocked Apps Adapter ", e.getMessage());
        }
        icon.setImageDrawable(icon_drawable);
        title.setText(((MobileApp) blockedApps.get(position)).getTag());
        unblockButton.setText("Unblock");
        // Each bind attaches a new listener, and the listener finds its row through the clicked
        // view rather than through the position.
        unblockButton.setOnClickListener(new UnblockClickListener(this));
        return convertView;
    }
}
