/*
 * Static helpers for the notification views, all stateless apart from one shared list. They
 * resolve the app behind a notification (icon, resource drawable, label, dominant icon color),
 * send local broadcasts that remove or cancel a notification card, recognise particular
 * notifications and packages, look up SMS senders and contact names, and format the current time,
 * date and weekday. For notifications this app posts under its own package, the icon, drawable,
 * label and color helpers first read the original package from the "snoozed_notification_package"
 * extra, and fall back to the posting package when that extra is absent. The only shared state is
 * messagingApps, which is filled on the first isMessagingApp call.
 */
package com.briretor.me.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.briretor.me.R;
import com.briretor.me.model.sms.SmsData;
import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.view.notification.reply.NotificationCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationUtils {
    private final static String TAG = NotificationUtils.class.getName();
    /**
     * Package names tested by isMessagingApp. The list stays empty until the first call fills it,
     * and it then lasts as long as the class stays loaded.
     */
    private static final ArrayList<String> messagingApps = new ArrayList<>();

    /**
     * Gives back a BitmapDrawable's own bitmap unchanged when it has one. Any other drawable is
     * drawn into a new ARGB_8888 bitmap of its intrinsic size, so a 48x48 drawable yields a 48x48
     * bitmap.
     */
    public static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;

            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }

        Bitmap bitmap;

        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes of 0 or
        // less, so they are drawn into a 1x1 bitmap instead.
        if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable draws nothing. Bounds are set on the caller's drawable, so
        // it keeps them after this returns.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }


    /**
     * If the resolved package is not installed, this app's own icon is used instead, so an
     * uninstalled original app still shows an icon.
     */
    public static Drawable getAppIcon(Context mContext, StatusBarNotification sbn) {
        String snoozedPackage = null;
        ApplicationInfo info = null;
        // A notification from this app that lacks the extra leaves snoozedPackage null, and the
        // next check falls back to this app's package.
        if (sbn.getPackageName().equals("com.briretor.me"))
            snoozedPackage = sbn.getNotification().extras.getString("snoozed_notification_package");
        if (snoozedPackage == null)
            snoozedPackage = sbn.getPackageName();
        try {
            info = mContext.getPackageManager().getApplicationInfo(snoozedPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Exception occured when trying to get info of other apps icon");
            try {
                info = mContext.getPackageManager().getApplicationInfo("com.briretor.me", 0);
            } catch (PackageManager.NameNotFoundException e1) {
                Log.d(TAG, "Exception occured when trying to get info of our own icon");
            }

        }
        return mContext.getPackageManager().getApplicationIcon(info);
    }

    /**
     * iconRes only has meaning in the resolved package's resource table, such as a notification's
     * small icon id, which is why the resources of that package are loaded. Any failure, such as a
     * missing package or resource, is logged and returns null.
     */
    public static Drawable getAppDrawable(Context mContext, StatusBarNotification sbn, int iconRes) {
        String snoozedPackage = null;
        if (sbn.getPackageName().equals("com.briretor.me"))
            snoozedPackage = sbn.getNotification().extras.getString("snoozed_notification_package");
        if (snoozedPackage == null)
            snoozedPackage = sbn.getPackageName();
        Drawable res = null;
        try {

            res = mContext.getPackageManager().getResourcesForApplication(snoozedPackage).getDrawable(iconRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Each line is prefixed with a newline, and trim removes the leading one along with outer
     * whitespace, so ["a","b"] becomes "\na\nb" and then "a\nb". An empty list gives "", and a
     * null element appears as the text "null".
     */
    public static String joinLines(ArrayList<String> lines) {
        String join = "";
        for (String line : lines) {
            join += "\n" + line;
        }
        return join.trim();
    }

    /**
     * Null entries are skipped, and every other entry is followed by the platform line separator,
     * so ["a",null,"b"] gives "a\nb\n" on Android. An empty array gives "".
     */
    public static String joinCharSequences(CharSequence[] chars) {
        StringBuilder stringBuilder = new StringBuilder();
        for (CharSequence c : chars) {
            if (c != null) {
                stringBuilder.append(c.toString());
                stringBuilder.append(System.getProperty("line.separator"));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
     * before setStatusBarColor takes effect. That call is only available from API 21.
     */
    public static void setTransparentStatusBar(Activity context) {
        Window window = context.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.status_bar_color));
    }


    /**
     * Two in-process broadcasts go out in order: "Notification__Removed" carrying the
     * StatusBarNotification, then the cancel command for the card from cancelNotification.
     */
    public static void removeNotification(Context mContext, StatusBarNotification baseNotification, NotificationCard currentNotification) {
        Intent sharedIntent = new Intent("Notification__Removed");
        sharedIntent.putExtra("BaseNotification", baseNotification);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(sharedIntent);
        cancelNotification(mContext, currentNotification);
    }

    /**
     * Action "Notification__Command", extra "command" = "cancel" and extra "BriretorNotification"
     * must match the names the receiving side reads.
     */
    public static void cancelNotification(Context mContext, NotificationCard currentNotification) {
        Intent cancel = new Intent("Notification__Command");
        cancel.putExtra("command", "cancel");

        cancel.putExtra("BriretorNotification", currentNotification.getCurrentNotification());

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(cancel);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps only the size bits of screenLayout, so both the large and the xlarge size classes
     * count as large.
     */
    public static boolean isLargeScreen(Context activityContext) {
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The answer comes only from the service's static instance and its isBound flag, not from the
     * system's list of running services.
     */
    public static boolean isNotificationServiceRunning(Context context, Class<NotificationObserverService> notificationObserverServiceClass) {
        return (NotificationObserverService.getInstance() != null && NotificationObserverService.isBound);
    }

    /**
     * Any exception from the lookup, not only NameNotFoundException, counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isNotClearable(StatusBarNotification statusBarNotification) {
        return !statusBarNotification.isClearable();
    }

    /**
     * Compares the card's key, exactly and case-sensitively, with this app's package name.
     */
    public static boolean isOwnApp(NotificationCard card) {
        return card.getKey().equals("com.briretor.me");
    }

    public static boolean isMessagingApp(String packageName) {
        // Fill the shared list only once
        if (messagingApps.isEmpty()) {
            messagingApps.add("com.google.android.talk");
            messagingApps.add("com.facebook.orca");
            messagingApps.add("com.whatsapp");
            messagingApps.add("com.google.android.talk");
        }

        // Exact, case-sensitive membership test. A null packageName gives false.
        return messagingApps.contains(packageName);
    }

    /**
     * An empty list gives true. The loop stops at the first card whose notification is not
     * ongoing.
     */
    public static boolean areAllOngoing(List<NotificationCard> list) {

        for (NotificationCard nc : list) {
            if (!nc.getNotification2().isOngoing())
                return false;
        }

        return true;
    }

    /**
     * Label of the posting app, or of the snoozed app for notifications this app reposted. A
     * package that can't be looked up, such as one uninstalled since, gives its package name.
     */
    public static String getAppLabel(Context context, StatusBarNotification sbn) {
        String snoozedPackage = null;
        if (sbn.getPackageName().equals("com.briretor.me"))
            snoozedPackage = sbn.getNotification().extras.getString("snoozed_notification_package");
        if (snoozedPackage == null)
            snoozedPackage = sbn.getPackageName();

        ApplicationInfo ai = null;
        // The outer catch also turns any other Throwable from the lookup into the package-name
        // fallback.
        try {
            try {
                ai = context.getPackageManager().getApplicationInfo(snoozedPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("Blocked Apps Adapter ", e.getMessage());
                return snoozedPackage;
            }
        } catch (Throwable throwable) {
            return snoozedPackage;
        }
        return context.getPackageManager().getApplicationLabel(ai).toString();
    }

    /**
     * Matches the URL-encoded number through the PhoneLookup filter URI. It returns the first
     * row's display name, or null when nothing matches or no cursor comes back.
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        // When several contacts share the number, only the first row's name is taken.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }


    /**
     * Returns up to 10 of the newest inbox messages as SmsData holding the number and contact
     * name, or an empty list when the query gives no cursor. Each message costs one extra contacts
     * query.
     */
    public static List getSmsList(Context context) {


        List SMSList = new ArrayList();
        Uri uri = Uri.parse("content://sms/inbox");
        // The query call has no separate limit argument, so LIMIT 10 is appended to the sort-order
        // text after date DESC.
        Cursor c = context.getContentResolver().query(uri, null, null, null, " date DESC LIMIT 10 ");
        if (c == null) {
            return SMSList;
        }

        if (c.moveToFirst()) {
            // No rows makes moveToFirst false and leaves the list empty. Each row needs an
            // "address" column, or getColumnIndexOrThrow throws, and each row triggers one
            // getContactName query.
            for (int i = 0; i < c.getCount(); i++) {
                SmsData sms = new SmsData();
                String phoneNumber = c.getString(c.getColumnIndexOrThrow("address")).toString();
                sms.setNumber(phoneNumber);
                sms.setPerson(getContactName(context, phoneNumber));

                SMSList.add(sms);
                Log.d(TAG, "getSMSList: " + "SMS Object : " + sms);

                c.moveToNext();
            }
        }
        c.close();

        return SMSList;
    }

    public static boolean isKitKatOrEarlier() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True only for a post from the "android" package whose tag is exactly
     * "CaptivePortal.Notification". A null tag throws inside the try and gives false.
     */
    public static boolean isCaptivePortalNotification(StatusBarNotification statusBarNotification) {
        try {

            if (statusBarNotification.getPackageName().equals("android") && statusBarNotification.getTag().equals("CaptivePortal.Notification"))
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Loads the resolved package's icon, converts it with toBitmap, and asks Palette for the
     * dominant swatch, which is generated synchronously on the calling thread. DKGRAY is returned
     * when the package is missing, when the bitmap is null or recycled, or when Palette finds no
     * swatch.
     */
    public static int getDominantColor(Context context, StatusBarNotification sbn) {
        String snoozedPackage = null;
        int mAveragedSwatchColor = Color.DKGRAY;
        try {

            if (sbn.getPackageName().equals("com.briretor.me")) snoozedPackage = sbn.getNotification().extras.getString("snoozed_notification_package");
            if (snoozedPackage == null) snoozedPackage = sbn.getPackageName();
            ApplicationInfo ai;

            ai = context.getPackageManager().getApplicationInfo(snoozedPackage, 0);
            Drawable drawable = context.getPackageManager().getApplicationIcon(ai);
            Bitmap bitmap = toBitmap(drawable);
            if (bitmap == null || bitmap.isRecycled()) return Color.DKGRAY;
            Palette p = Palette.generate(bitmap);
            mAveragedSwatchColor = p.getDominantColor(Color.DKGRAY);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Blocked Apps Adapter ", e.getMessage());
        }

        return mAveragedSwatchColor;
    }

    /**
     * Needs a live NotificationObserverService instance. Before Lollipop it cancels by the
     * package, tag and id stored in the snoozed extras, where a missing id extra reads as 0. From
     * Lollipop on it cancels by this StatusBarNotification's own key.
     */
    public static void cancelSystemNotification(StatusBarNotification sbn) {
        String packageName = sbn.getNotification().extras.getString("snoozed_notification_package");
        String tag = sbn.getNotification().extras.getString("snoozed_notification_tag_key");
        sbn.getNotification().extras.getString("snoozed_notification_key");
        Integer id = sbn.getNotification().extras.getInt("snoozed_notification_id_key");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            NotificationObserverService.getInstance().cancelNotification(packageName, tag, id);
        else NotificationObserverService.getInstance().cancelNotification(sbn.getKey());
    }

    public static boolean isXiaomiDevice() {
        // Compares the manufacturer string with the fixed name, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    public static boolean isKeyguardLocked(Context mContext) {
        KeyguardManager myKM = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        if (myKM.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a new mutable list on each call, so a caller can change its copy without affecting
     * other callers.
     */
    public static List<String> getDialerPackages(){
        ArrayList<String> dialers = new ArrayList<>();
        dialers.add("com.android.contacts");
        dialers.add("com.android.dialer");
        dialers.add("com.motorola.dialer");
        dialers.add("com.android.htcdialer");
        dialers.add("com.htc.htcdialer");
        dialers.add("com.htc.contacts");
        dialers.add("com.sonyericsson.android.socialphonebook");
        dialers.add("com.huawei.android.dialer");
        dialers.add("com.asus.contacts");
        dialers.add("com.android.server.telecom");
        dialers.add("com.android.phone");
        dialers.add("com.android.incallui");

        return dialers;

    }

    /**
     * Title and subtext comparisons are exact and case-sensitive; a missing title or subtext
     * doesn't match.
     */
    public static boolean isSamsungKeyboardNotification(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getPackageName().equals("android") && "Select keyboard".equals(statusBarNotification.getNotification().extras.get(Notification.EXTRA_TITLE)) &&
                "Samsung keyboard".equals(statusBarNotification.getNotification().extras.get(Notification.EXTRA_SUB_TEXT));
    }

    /**
     * 12-hour time with an AM/PM marker in the default locale, so 14:05 gives "02:05 PM".
     */
    public static String getCurrentTime() {
        String timeFormat = "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String timeString = sdf.format(new Date(System.currentTimeMillis()));
        return timeString;
    }
    /**
     * Returns ["android"] unless the notification's tag is exactly "CaptivePortal.Notification",
     * in which case the list is empty. A null tag throws, the exception is swallowed, and the
     * result is ["android"].
     */
    public static List<String> getIgnoredPackages(StatusBarNotification statusBarNotification) {
      List<String> packages = new ArrayList<>();
        try {

            if (statusBarNotification.getTag().equals("CaptivePortal.Notification")) return packages;
        } catch (Exception e) {
        }
        packages.add("android");
          return packages;
    }
    /**
     * Abbreviated month, day without a leading zero, comma and four-digit year, in the default
     * locale. The result ends with a middle dot and a space.
     */
    public static String getCurrentDate() {
        String dateFormat = "MMM d, yyyy \u00b7 ";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String dateString = sdf.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

    /**
     * Abbreviated weekday name in the default locale.
     */
    public static String getCurrentDay() {
        String dateFormat = "EEE";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String dateString = sdf.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

}
