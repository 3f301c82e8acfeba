/*
 * Backs a swipe-dismiss list of hidden notification cards whose undo row lets the user unhide
 * them. getView delegates drawing to each NotificationCard. getUndoView builds the undo row with
 * the app's icon, label, dominant colour and stored date. toggleHidden reverses hiding. Reply
 * cards on API 20 or later are unhidden one notification at a time, while every other card resumes
 * its whole app by package name. Each unhide first posts a MODE_OFF ModeState on the default
 * EventBus, then triggers a user-details upload and an analytics event.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.ImportantAppsManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.model.notification.NotificationVisibilityManager;
import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.services.network.UserDetailsUploader;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.util.widgets.CustomLightTextView;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.UndoActionAdapter;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;

public class HiddenNotificationAdapter extends ArrayAdapter implements UndoAdapter, UndoActionAdapter {
    private static final String TAG = HiddenNotificationAdapter.class.toString();
    protected Context context;
    protected List notifications;
    protected LayoutInflater inflater;
    /**
     * Default EventBus instance, also used by ClearHiddenClickListener to post its clear event.
     */
    protected EventBus eventBus;

    public HiddenNotificationAdapter(Context context, List notifications) {
        super(context, 0, notifications);
        this.context = context;
        this.notifications = notifications;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.eventBus = EventBus.getDefault();
    }

    // Builds the undo row for a hidden notification
    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        // The notification's package name is the key used to look up the MobileApp record.
        StatusBarNotification sbn = ((NotificationCard) notifications.get(position)).getNotification2();
        String key = sbn.getPackageName();
        View view = convertView;

        // Reuses convertView when given, so every field set below must be set on both branches,
        // which is why the date text is cleared when no date exists.
        if (view == null)
            view = inflater.inflate(R.layout.hidden_notification_undo, parent, false);

        ImageView icon = (ImageView) view.findViewById(R.id.ivNotificationAppIcon);
        icon.setImageDrawable(NotificationUtils.getAppIcon(context, sbn));
        TextView title = (TextView) view.findViewById(R.id.tvNotificationTitle);
        title.setText(NotificationUtils.getAppLabel(context, sbn));
        RelativeLayout border = (RelativeLayout) view.findViewById(R.id.rlNotificationBorder);
        // The border takes the dominant colour computed from the notification.
        border.setBackgroundColor(NotificationUtils.getDominantColor(context, sbn));

        // The date text shows the app's blocked date (the date pauseApp stored) as abbreviated
        // month, day and year, and is empty when the app has none.
        if (MobileAppsManager.getMobileApp(key).getSnoozeUntil() != null) {
            CustomLightTextView snoozedFor = (CustomLightTextView) view.findViewById(R.id.tvBlockedDate);
            // getMobileApp is looked up twice here, once for the null check and once for
            // formatting; the format uses the device's default locale.
            snoozedFor.setText(new SimpleDateFormat("MMM d, yyyy").format(MobileAppsManager.getMobileApp(key).getSnoozeUntil()));
        } else {
            ((CustomLightTextView) view.findViewById(R.id.tvBlockedDate)).setText("");
        }

        LinearLayout backButton = (LinearLayout) view.findViewById(R.id.llBackButton);
        // Back button posts the clear event instead of changing this adapter directly.
        backButton.setOnClickListener(new ClearHiddenClickListener(this));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and lets the card build a new view on each call.
        NotificationCard notificationCard = (NotificationCard) this.notifications.get(position);
        return notificationCard.createView(context, parent);
    }

    // Unhide button of the undo row
    @Override
    public View getUndoClickView(View child) {
        return child.findViewById(R.id.llButtonUnhide);
    }

    // Snooze button of the undo row
    @Override
    public View getSnoozeView(View view) {
        return view.findViewById(R.id.btSnooze);
    }

    @Override
    public void snooze(View newView, int position) {

    }

    // Unhides the notification, or the whole app, at the given position
    @Override
    public void toggleHidden(int position) {
        NotificationCard notification = (NotificationCard) notifications.get(position);
        String key = notification.getKey();
        boolean isReplyNotification = false;

        // Only reply cards on KITKAT_WATCH (API 20) or later take the single-notification path; on
        // older devices they are treated like any other card and resume the whole app.
        if (notification instanceof ReplyNotificationCard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            isReplyNotification = true;

        // MODE_OFF is posted before any visibility change, so subscribers see it first.
        eventBus.post(new ModeState(ModeState.MODE_OFF));

        if (isReplyNotification) {
            HiddenNotificationManager.getInstance().unhideNotification(notification.getNotification2());
            NotificationVisibilityManager.getInstance(context).showNotification(notification);
        } else {
            MobileAppsManager.getInstance(context).resumeApp(key);
            // An ongoing notification marks its app as important when the app is resumed, the
            // reverse of the removal done when an app is hidden.
            if ((notification.getNotification2().isOngoing())) {
                ImportantAppsManager.getInstance().addImportantApp(key);
            }

            // false here, where BlockedAppsAdapter passes true to the same call.
            NotificationVisibilityManager.getInstance(context).showAppNotifications(key, false);
        }

        UserDetailsUploader.getInstance().uploadUserDetails();
        AnalyticsManager.getInstance(context).trackEvent("category_notification_hide", "action_notification_unhide", "Package : " + key);
    }
}
