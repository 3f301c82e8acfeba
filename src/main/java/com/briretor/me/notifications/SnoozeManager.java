package com.briretor.me.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.briretor.me.R;
import com.briretor.me.application.BriretorApplication;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.cron.SnoozeCron;
import com.briretor.me.model.dao.SnoozedNotification;
import com.briretor.me.model.dao.SnoozedNotificationDao;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.notification.reply.NotificationCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Repository kind of class for Notification Management. This class provides all the functionality
 * to be performed with regard to notification. Example: If we want to Snooze a notification, I'll use
 * this manager to provide a mechanism for saving Notification data.
 *
 */
public class SnoozeManager {
    private final static String TAG = SnoozeManager.class.getName();
    /**
     * Set at class load, so the application database must already exist.
     */
    private static SnoozedNotificationDao dao = BriretorApplication.getInstance().getDatabase().getSnoozedNotificationDao();
    public static HashMap pendingKeys = new HashMap();
    private static SnoozeManager instance;
    private static Context context;

    public SnoozeManager(Context context) {
        instance = this;
        // The context is static and shared by all instances.
        this.context = context;
    }

    public static SnoozeManager getInstance(){
        return instance;
    }

    /**
     * Replaces the context on every call, so notify and the system service lookups use the latest
     * one. getInstance() without a context returns null until this has run.
     */
    public static SnoozeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SnoozeManager(context);
        }
        //Always reset Context.
        SnoozeManager.context = context;
        return instance;
    }

    /**
     * Both times use the same pattern, so only hour, minute and marker differ, on one base day.
     * E.g. remind "08:00 AM" at "09:30 AM": -90 min + 1440 = 1350.
     */
    private Integer minutesUntil(String remindTime) {
        // remindTime is passed as "hh:mm a", the form SnoozeToggleClickListener stores.
        SimpleDateFormat parser = new SimpleDateFormat("hh:mm a");
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = parser.parse(remindTime);
            //Getting Current Time.
            String currentTime = parser.format(new Date(System.currentTimeMillis()));
            d2 = parser.parse(currentTime);
        } catch (ParseException e) {
            Log.d(TAG, " Parse exception occurred while computing remaining time from current time :" + e.getMessage());
        }
        // On a parse failure both dates keep their construction time, giving 0, or 1439 if the
        // clock ticked between them.
        Long diff = d1.getTime() - d2.getTime();
        Integer targetDiff = diff.intValue();
        if(targetDiff < 0){
            //Then add always, one day[24hours * 60min * 60s * 1000]
            Integer addDay = targetDiff + (24 * 60 * 60 * 1000);
            targetDiff = addDay;
        }
        // Integer division drops partial minutes: 90.5 minutes gives 90.
        return targetDiff / (60 * 1000);
    }

    /**
     * The copy is posted under the card's tag with snoozedNotification.getCount() as its id.
     * repostDueNotifications finds it again by that id.
     */
    private void postSnoozedNotification(NotificationCard card, String key, SnoozedNotification snoozedNotification) {
        Notification notification = card.getNotification2().getNotification();
        notification.priority = Notification.PRIORITY_MIN;
        notification.tickerText = "" ;// Make sure this is empty, because the Status bar will show this text.
        Bundle extras = notification.extras;
        //Saving Snoozed Notification Detail to the Preferences
        Preferences.saveSnoozedNotification(snoozedNotification, card);
        // Put snooze Key along with the notification.
        if (card.getKey().equals("com.briretor.me")) {
            // Re-snoozing an already snoozed copy carries over the original package, tag and id
            // from its extras, so they keep pointing at the source notification.
            String pkg = card.getNotification2().getNotification().extras.getString("snoozed_notification_package");
            String tagKey = card.getNotification2().getNotification().extras.getString("snoozed_notification_tag_key");
            Integer idKey = card.getNotification2().getNotification().extras.getInt("snoozed_notification_id_key");
            extras.putString("snoozed_notification_package", pkg); // This is how we recognize the notification post is snooze related.
            extras.putString("snoozed_notification_tag_key", tagKey); // Tag key of the notification
            extras.putInt("snoozed_notification_id_key", idKey); // id key of the notification
        } else {
            extras.putString("snoozed_notification_package", card.getNotification2().getPackageName());
            extras.putString("snoozed_notification_tag_key", card.getNotification2().getTag());
            extras.putInt("snoozed_notification_id_key", card.getNotification2().getId());
        }
        extras.putString("snoozed_notification_key", key); // Key of the notification.
        extras.putCharSequence("notification_type", "snoozed_notification");
        extras.putInt("proxy_key", snoozedNotification.getCount());


        notification.extras = extras;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            notification.icon = R.drawable.trans;// Make this icon transparent, because we will only be loading the image.
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(card.getNotification2().getTag(), snoozedNotification.getCount(), notification);
    }

    /**
     * remindAt is a time of day ("hh:mm a") or else a whole number of minutes. The due time is now
     * + minutes * 60000, e.g. 5 -> +300000 ms. The int product overflows above 35791 minutes.
     */
    private SnoozedNotification createSnoozeRecord(NotificationCard card, String remindAt) {
        int timeInMinutes = 5;
        int id;

        // A time of day gives the minutes until then; anything else is minutes already. The row's
        // own choice decides, since its toggle can pick either whatever the default is.
        if (remindAt.contains(":")) {
            // Get minutes from the remindAt time.
            timeInMinutes = minutesUntil(remindAt);
        } else {
            //Read remindAt as minutes directly.
            timeInMinutes = Integer.valueOf(remindAt);
        }
        //For random number from 0 - 9999.
        id = new Double(Math.random() * 10000).intValue();

        // Derived exactly as in snooze. isSnoozed compares this stored value with sbn.getKey().
        String pendingKey = null;
        // Get unique key directly from Snooze Notification
        if (card.getKey().equals("com.briretor.me")) {
            pendingKey = card.getNotification2().getNotification().extras.getString("snoozed_notification_key");
        }
        if (pendingKey == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                pendingKey = card.getNotification2().getKey();
            }
        }

        // Saving Hidden Notification and retrieving it's Id.
        SnoozedNotification  snoozedNotification = new SnoozedNotification(null, card.getKey(),
                card.getSlot(), card.getNotification2().getTag(), null ,new Date(System.currentTimeMillis() + (timeInMinutes * 60 * 1000)),
                timeInMinutes, id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            snoozedNotification.setPackageName(pendingKey);
        }
        dao.insert(snoozedNotification);
        return snoozedNotification;
    }

    private void repostNotification(StatusBarNotification sbn) {
        //Setting Priority as HIGH to show the notification will ting.
        sbn.getNotification().priority = Notification.PRIORITY_HIGH;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same tag and id replace the posted copy instead of adding a second one.
        manager.notify(sbn.getTag(), sbn.getId(), sbn.getNotification());
    }

    /**
     * The record is created before posting because the post needs its count as the notification
     * id. The cron is started only if it isn't running.
     */
    public void snooze(NotificationCard card, String remindAt) {
        String pendingKey = null;
        if (card.getKey().equals("com.briretor.me")) {
            pendingKey = card.getNotification2().getNotification().extras.getString("snoozed_notification_key");
        }
        SnoozedNotification snoozedNotification = createSnoozeRecord(card, remindAt);
        if (pendingKey == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                pendingKey = card.getNotification2().getKey();
            }
        }
        postSnoozedNotification(card, pendingKey, snoozedNotification);


        //Already, not Running, means we haven't started the Cron.
        if(!SnoozeCron.running){
            //Start the Cron, which reposts it automatically.
            SnoozeCron.startSnoozeCron();
        }
    }

    /**
     * Always false for packages that NotificationUtils doesn't treat as messaging apps. On API 20+
     * rows match by key; below that, by package and id.
     */
    public boolean isSnoozed(StatusBarNotification sbn) {
        if (NotificationUtils.isMessagingApp(sbn.getPackageName())) {
            List<SnoozedNotification> snoozedNotifications = dao.queryBuilder()
                    .where(SnoozedNotificationDao.Properties.snoozedAtDate.gt(
                            new Date(System.currentTimeMillis())))
                    .list();

            for (SnoozedNotification item : snoozedNotifications) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    if (item.getPackageName().equals(sbn.getKey())) {
                        // A notification without text adds no line.
                        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                        if (text != null) {
                            Preferences.addSnoozedNotificationItem(item.getCount().toString(), text.toString());
                        }
                        return true;
                    }
                } else {
                    if (item.getKey().equals(sbn.getPackageName()) && item.getId().equals(sbn.getId())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Only this app's active notifications are checked, matched by id against count. Due rows
     * without an active match stay stored. The cron stops only after a pass with due rows finds
     * dao.loadAll() empty.
     */
    public void repostDueNotifications() {
        List<SnoozedNotification> snoozedNotificationsWhoseTimeIsOver = dao.queryBuilder()
                .where(SnoozedNotificationDao.Properties.snoozedAtDate.le(new Date(System.currentTimeMillis())))
                .list();
        Log.i(TAG, "snoozeNotificationsWhoseTimeIsOver: snoozedNotificationsWhoseTimeIsOver : " + snoozedNotificationsWhoseTimeIsOver.size());
        if (!snoozedNotificationsWhoseTimeIsOver.isEmpty()) {
            // Needs NotificationObserverService to have an instance.
            for (StatusBarNotification sbn : NotificationObserverService.getInstance().getActiveNotifications()) {
                if (sbn.getPackageName().equals("com.briretor.me")) {
                    for (SnoozedNotification item : snoozedNotificationsWhoseTimeIsOver) {
                        if (sbn.getId() == item.getCount()) {
                            //Repost the Notification
                            repostNotification(sbn);
                            //Remove the Processed Item from the Snoozed Notifications
                            dao.delete(item);
                        }
                    }
                }
            }
            List restOfNotifications = dao.loadAll();
            if (restOfNotifications.isEmpty()) {
                SnoozeCron.stopSnoozeCron();
            }
        }
    }


}
