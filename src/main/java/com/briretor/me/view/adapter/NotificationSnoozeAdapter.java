/*
 * Backs a swipe-dismiss notification list whose undo row offers hide and snooze. getUndoView
 * builds that row and sets up a SnoozeToggleClickListener. It also stores the starting snooze
 * choice in snoozeSelections under the row's position. The listener then overwrites that entry on
 * each tap, and snooze reads it back. toggleHidden hides a single reply notification on API 20 or
 * later, and otherwise pauses the whole app. getSnoozeLabel turns a step number into the text
 * shown on the snooze button.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.notifications.HiddenNotificationManager;
import com.briretor.me.notifications.ImportantAppsManager;
import com.briretor.me.notifications.MobileAppsManager;
import com.briretor.me.notifications.SnoozeManager;
import com.briretor.me.model.notification.NotificationVisibilityManager;
import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.services.network.UserDetailsUploader;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.util.widgets.CustomLightTextView;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor.UndoActionAdapter;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NotificationSnoozeAdapter extends ArrayAdapter implements UndoAdapter, UndoActionAdapter {
    private static final String TAG = NotificationSnoozeAdapter.class.toString();
    protected ArrayList notifications;
    protected LayoutInflater inflater;
    protected EventBus eventBus;
    protected Context context;
    final String[] snoozeLabels;
    final String[] snoozeTimes;
    // Selected snooze value per list position
    static HashMap snoozeSelections;

    public NotificationSnoozeAdapter(Context context, ArrayList notifications) {
        super(context, 0, notifications);
        // Labels 0 to 2 line up by index with snoozeTimes; the time-based choice is formatted
        // separately by getSnoozeLabel and the toggle listener.
        this.snoozeLabels = new String[]{"(For 15 minutes)", "(For 30 minutes)", "(For 1 hour)", "At %s"};
        this.snoozeTimes = SnoozeConfig.snoozeMinutes;
        this.context = context;
        this.notifications = notifications;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The map is static, so each new adapter replaces it for every instance, and entries are
        // keyed by list position rather than by notification.
        this.snoozeSelections = new HashMap();
        this.eventBus = EventBus.getDefault();
    }

    // Builds the undo row with hide and snooze choices
    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        StatusBarNotification sbn = ((NotificationCard) notifications.get(position)).getNotification2();
        // Always inflates a new row and ignores convertView.
        View view = inflater.inflate(R.layout.notification_undo, parent, false);
        CustomLightTextView snoozeButtonLabel = (CustomLightTextView) view.findViewById(R.id.tvButtonSnoozeValue);
        LinearLayout snoozeButton = (LinearLayout) view.findViewById(R.id.llButtonSnoozeToggle);

        // Worked example: sequence 0 shows "(For 15 minutes)", stores snoozeTimes[0] and starts
        // the listener at step 1, so the first tap moves to snoozeLabels[1]. Sequence -1 shows
        // "At" plus the preference time and starts the listener at step 0.
        int index = StatusBarService.sequence;
        snoozeButtonLabel.setText(getSnoozeLabel(StatusBarService.sequence));
        snoozeButton.setOnClickListener(new SnoozeToggleClickListener(this, index + 1, snoozeButtonLabel, position));
        // The stored selection matches the label shown: the minutes of step sequence, or at step -1
        // the preference time as "hh:mm a".
        snoozeSelections.put(position, index == -1 ? getSnoozeLabel(index).substring("At ".length()) : snoozeTimes[index]);

        ImageView icon = (ImageView) view.findViewById(R.id.ivNotificationAppIcon);
        icon.setImageDrawable(NotificationUtils.getAppIcon(context, sbn));
        TextView title = (TextView) view.findViewById(R.id.tvNotificationTitle);
        title.setText(NotificationUtils.getAppLabel(context, sbn));
        RelativeLayout border = (RelativeLayout) view.findViewById(R.id.rlNotificationBorder);
        border.setBackgroundColor(NotificationUtils.getDominantColor(context, sbn));

        LinearLayout backButton = (LinearLayout) view.findViewById(R.id.llBackButton);
        backButton.setOnClickListener(new ClearSnoozedClickListener(this));

        // For non-clearable notifications, a blank placeholder replaces the snooze container.
        if (NotificationUtils.isNotClearable(sbn)) {
            view.findViewById(R.id.llButtonSnoozeContainer).setVisibility(View.GONE);
            view.findViewById(R.id.llButtonSnoozeBlank).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are cast to ViewProvider here and to NotificationCard elsewhere, so they must be
        // both.
        ViewProvider viewProvider = (ViewProvider) notifications.get(position);
        return viewProvider.createView(context, parent);
    }

    // Hide button of the undo row
    @Override
    public View getUndoClickView(View child) {
        return child.findViewById(R.id.llButtonHide);
    }

    // Hides the notification, or the whole app, at the given position
    @Override
    public void toggleHidden(int position) {
        NotificationCard notification = (NotificationCard) notifications.get(position);
        String key = notification.getKey();
        boolean isReplyNotification = false;

        if (notification instanceof ReplyNotificationCard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            isReplyNotification = true;

        eventBus.post(new ModeState(ModeState.MODE_OFF));

        if (isReplyNotification) {
            HiddenNotificationManager.getInstance().hideNotification(notification.getNotification2());
            NotificationVisibilityManager.getInstance(context).hideNotification(notification);
        } else {
            // An important app loses that status before its notifications are hidden and the app
            // is paused, the reverse of the unhide path.
            if (ImportantAppsManager.getInstance(context).isImportant(key)) {
                ImportantAppsManager.getInstance(context).removeImportantApp(key);
            }

            NotificationVisibilityManager.getInstance(context).hideAppNotifications(key, false);
            MobileAppsManager.getInstance(context).pauseApp(key);
        }

        AnalyticsManager.getInstance(context).trackEvent("category_notification_hide", "action_notification_hide", "Package : " + notification.getKey());
        UserDetailsUploader.getInstance().uploadUserDetails();
    }

    // Snoozes the notification at the given position with the selected value
    @Override
    public void snooze(View newPosition, int position) {
        // "isSnoozed" is posted before the snooze itself runs.
        eventBus.post("isSnoozed");

        NotificationCard notification = (NotificationCard) notifications.get(position);

        // Both branches pass the same stored string, which is either a snoozeTimes entry or a
        // 12-hour time from the toggle.
        if (Preferences.isSnoozeTimeOrMin())
            SnoozeManager.getInstance(context).snooze(notification, (String) snoozeSelections.get(position));
        else
            SnoozeManager.getInstance(context).snooze(notification, (String) snoozeSelections.get(position));

        // Logs the key followed by the card's slot, joined with no separator.
        Log.d(TAG, ((NotificationCard) notifications.get(position)).getKey().toString() + ((NotificationCard) notifications.get(position)).getSlot());

        AnalyticsManager.getInstance(context).trackEvent("category_notification_snoozed", "action_notification_snoozed", "Package : " + notification.getKey());
    }

    // Snooze button of the undo row
    @Override
    public View getSnoozeView(View child) {
        return child.findViewById(R.id.llButtonSnooze);
    }

    /**
     * Valid steps are -1 to 3. Steps -1 and 3 reformat the stored HH:mm:ss time to 12-hour, e.g.
     * "17:30:00" becomes "At 05:30 PM". If parsing fails, the trace is printed and "" is returned.
     * Other steps index snoozeLabels directly.
     */
    public String getSnoozeLabel(int step) {
        String label = "";
        if (step == -1 || step == 3) {
            // The preference is parsed as 24-hour HH:mm:ss; for example "09:00:00" gives "At 09:00
            // AM".
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            Date mDate = null;

            try {
                mDate = df.parse(Preferences.getSnoozeTime());
                label = "At " + new SimpleDateFormat("hh:mm a").format(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // Any step outside 0 to 3, other than -1, indexes out of range and throws.
            label = snoozeLabels[step];
        }

        return label;
    }
}
