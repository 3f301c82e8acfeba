/*
 * Stores app settings and snoozed-notification data in two private SharedPreferences files.
 * General flags and strings such as device id, user email, snooze options and permission state go
 * to one file, while snoozed notifications are kept as Gson-serialized SmsList JSON under
 * per-notification keys in the "snoozed_notification_list" file. Every accessor is static and
 * reads a static context that is only set when an instance is constructed, so getInstance or the
 * constructor must run before any other call. Each setter writes synchronously with commit.
 */
package com.briretor.me.application.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briretor.me.model.dao.SnoozedNotification;
import com.briretor.me.model.sms.SmsList;
import com.briretor.me.view.notification.reply.NotificationCard;

import java.util.ArrayList;

public class Preferences {
    /**
     * Static although assigned in the constructor, so each new Preferences replaces the context
     * used by every static method.
     */
    private static Context context;
    private static Preferences instance;
    private static final String TAG = Preferences.class.getName();

    public Preferences(Context context){
        this.context = context;
    }

    /**
     * Opens the general settings file on every call and throws while no instance has been
     * constructed, because context is still null then.
     */
    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences("Briretor_Shared_Preference", Context.MODE_PRIVATE);
    }
    /**
     * Returns the first instance ever created; later calls ignore their context argument.
     */
    public static Preferences getInstance(Context context){
        if(instance == null)
            instance = new Preferences(context);

        return instance;
    }

    public static String getDeviceId() {

        return Preferences.getPreferences().getString("device_id", "");

    }

    public static void setDeviceId(String deviceId) {

        Preferences.getPreferences().edit().putString("device_id", deviceId).commit();
    }

    public static String getUserEmail() {

        return Preferences.getPreferences().getString("user_email", "");

    }

    public static void setUserEmail(String userEmail) {

        Preferences.getPreferences().edit().putString("user_email", userEmail).commit();
    }

    public static boolean isFirstStart() {

        // Defaults to true, so a missing key reads as the first start until setFirstStart(false)
        // is stored.
        return Preferences.getPreferences().getBoolean("is_first_start", true);

    }

    public static void setFirstStart(boolean isFirstStart) {

        Preferences.getPreferences().edit().putBoolean("is_first_start", isFirstStart).commit();
    }

    public static boolean isUserDataUpdatedToServer() {

        return Preferences.getPreferences().getBoolean("user_data_updated_to_server", false);

    }

    public static void setUserDataUpdated(boolean isUserDataUpadated) {

        Preferences.getPreferences().edit().putBoolean("user_data_updated_to_server", isUserDataUpadated).commit();
    }
    public static void setSnoozeTime(String snoozeTime) {

        Preferences.getPreferences().edit().putString("snooze_time", snoozeTime).commit();
    }
    public static void setSnoozeName(String snoozeName) {

        Preferences.getPreferences().edit().putString("snooze_name", snoozeName).commit();
    }
    public static void setSnoozeMinutes(Integer snoozeMinutes) {

        Preferences.getPreferences().edit().putInt("snooze_minutes", snoozeMinutes).commit();
    }

    public static void setSnoozeTimeOrMin(boolean isMinute) {

        Preferences.getPreferences().edit().putBoolean("is_snooze_time_or_min", isMinute).commit();
    }
    public static void setOngoingInBlockHorns(boolean set) {

        Preferences.getPreferences().edit().putBoolean("set_ongoing_in_block_horns", set).commit();
    }
    public static void setShowHeadsup(boolean set) {

        Preferences.getPreferences().edit().putBoolean("show_headsup", set).commit();
    }

    public static void setPermissionGiven(boolean set) {

        Preferences.getPreferences().edit().putBoolean("permission_given", set).commit();
    }

    /**
     * Defaults when nothing is stored: snooze time "20:00:00", name "For 15 minutes", 15 minutes,
     * minutes mode true, ongoing in block horns true, heads-up false and permission false.
     */
    public static String getSnoozeTime() {

        return Preferences.getPreferences().getString("snooze_time", "20:00:00");

    }public static String getSnoozeName() {

        return Preferences.getPreferences().getString("snooze_name", "For 15 minutes");

    }
    public static Integer getSnoozeMinutes() {

        return Preferences.getPreferences().getInt("snooze_minutes", 15);

    }

    public static boolean isSnoozeTimeOrMin() {

        return Preferences.getPreferences().getBoolean("is_snooze_time_or_min", true);

    }
    public static boolean isOngoingInBlockHorns() {

        return Preferences.getPreferences().getBoolean("set_ongoing_in_block_horns", true);

    }
    public static boolean isShowHeadsup() {

        return Preferences.getPreferences().getBoolean("show_headsup", false);

    }

    public static boolean isPermissionGiven() {

        return Preferences.getPreferences().getBoolean("permission_given", false);

    }

    /**
     * Appends data to the list stored under key, reading, parsing and rewriting the whole list
     * each time. Only the last item is compared, so with stored items a, b the data b leaves the
     * list unchanged, c makes it a, b, c, and a makes it a, b, a.
     */
    public static void addSnoozedNotificationItem(String key, String data) {

        SharedPreferences prefs = context.getSharedPreferences("snoozed_notification_list", Context.MODE_PRIVATE);
        String savedNotifications = prefs.getString(key, "");
        SmsList notificationData = null;
        try {
           notificationData = new Gson().fromJson(savedNotifications, SmsList.class);
        }catch(JsonSyntaxException exception) {
            // A stored string that raises JsonSyntaxException is replaced by a new SmsList instead of
            // aborting.
            Log.d(TAG, "updateSnoozedNotificationData: exception occured while parsing snoozednotification data " + exception.getMessage());
            notificationData = new SmsList();
        }
        // Nothing stored under key parses to null; the list then starts empty.
        if (notificationData == null) {
            notificationData = new SmsList();
        }

        // Relies on getItems returning the list held by notificationData, since the item is added
        // in place and notificationData, not dataList, is serialized.
        ArrayList<String> dataList = notificationData.getItems();

        String lastElement = dataList.isEmpty() ? null : dataList.get(dataList.size()-1);

        // Only append when it differs from the last stored item, or nothing is stored
        if(!data.equals(lastElement)) {
            dataList.add(data);
        }

        // The whole SmsList, not just the new item, is serialized back, so the stored value for a
        // key is always the full list.
        String finalDataString = new Gson().toJson(notificationData);
        Log.i(TAG,"adding to the snoozed notification: is added to the list");

        prefs.edit().putString(key, finalDataString).commit();

    }

    /**
     * Returns a new SmsList, never null, when the stored string raises JsonSyntaxException, and null
     * when nothing is stored under key.
     */
    public static SmsList getSnoozedNotification(String key) {

        SharedPreferences prefs = context.getSharedPreferences("snoozed_notification_list", Context.MODE_PRIVATE);

        String itemList = prefs.getString(key, "");
        SmsList notificationData= null;
        try {
            notificationData = new Gson().fromJson(itemList, SmsList.class);
        }catch(JsonSyntaxException exception) {
            Log.d(TAG, "updateSnoozedNotificationData: exception occured while parsing snoozednotification data " + exception.getMessage());
            notificationData = new SmsList();
        }return notificationData;

    }

    public static void removeSnoozedNotification(String key) {

        // Deletes the whole list stored under key.
        context.getSharedPreferences("snoozed_notification_list", Context.MODE_PRIVATE).edit().remove(key).commit();
    }
    /**
     * Overwrites, rather than appends to, the entry keyed by the snoozed notification's count as a
     * string, storing card.getText() as the items; for example count 3 writes key "3".
     */
    public static void saveSnoozedNotification(SnoozedNotification snoozedNotification, NotificationCard card) {
        SharedPreferences prefs = context.getSharedPreferences("snoozed_notification_list", Context.MODE_PRIVATE);

        SmsList data = new SmsList();
        data.setItems(card.getText());

        String finalDataString = new Gson().toJson(data);
        Log.i(TAG,"adding to the snoozed notification: is added to the list");
        prefs.edit().putString(snoozedNotification.getCount().toString(), finalDataString).commit();

    }
    public static void setSmsAppWearableCompatible(boolean compatible) {


        Preferences.getPreferences().edit().putBoolean("sms_app_wearable_compatible", compatible).commit();
    }
    public static boolean isSmsAppWearableCompatible() {

        return Preferences.getPreferences().getBoolean("sms_app_wearable_compatible", false);

    }
    public static void setAppUpdate(boolean update) {

        Preferences.getPreferences().edit().putBoolean("app_update", update).commit();
    }
    public static boolean isAppUpdate() {

        return Preferences.getPreferences().getBoolean("app_update", false);

    }
}
