/*
 * Stores and looks up rows in the HiddenNotificationDao table that mark status-bar notifications
 * as hidden. Notifications are matched by tag when they carry one, with a title as the fallback.
 * For the WhatsApp package the title is the sender from MessageNotification; for any other package
 * it is the EXTRA_TITLE text. hideNotification writes a row, isHidden checks for one, and
 * unhideNotification deletes the matches. replaceAll and getHiddenNotifications convert the whole
 * table to and from SmsRecord lists, all through the shared static dao.
 */
package com.briretor.me.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.model.dao.HiddenNotificationDao;
import com.briretor.me.model.dao.HiddenNotification;
import com.briretor.me.model.sms.SmsRecord;
import com.briretor.me.model.sms.SmsSender;
import com.briretor.me.view.notification.MessageNotification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Repository kind of class for Notification Management. This class provides all the functionality
 * to be performed with regard to notification. Example: If we want to hide a notification, I'll use
 * this manager to provide a mechanism for saving Notification data.
 *
 */
public class HiddenNotificationManager {
    private final static String TAG = HiddenNotificationManager.class.getName();
    /**
     * Resolved once when the class loads, so BriretorApplication.getInstance() must already return
     * the application with its database by then.
     */
    static HiddenNotificationDao dao = BriretorApplication.getInstance().getDatabase().getHiddenNotificationDao();
    private static HiddenNotificationManager instance;

    /**
     * Every construction replaces the shared instance, and getInstance() without a Context returns
     * null until one has happened.
     */
    public HiddenNotificationManager(Context context) {
        instance = this;
    }

    public static HiddenNotificationManager getInstance(){
        return instance;
    }

    public static HiddenNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new HiddenNotificationManager(context);
        }
        return instance;
    }

    /**
     * The count argument carries the notification id, and the date is the save time. Any exception
     * during construction or insert is logged and turned into a null return, which callers must
     * treat as failure.
     */
    private HiddenNotification saveHiddenNotification(String packageName, String tag, Integer count, String key, String sender) {
        HiddenNotification entity = null;

        try {
            entity = new HiddenNotification(null, packageName, count, tag, key,
                    sender, new Date(System.currentTimeMillis()));
            dao.insert(entity);
            Log.i(TAG, "Hidden Notification Saved successfuly");
        } catch (Exception e) {
            Log.i(TAG, "Exception Occurred while saving hidden Notification Data");
            entity = null;
        }
        return entity;
    }
    /**
     * Writes the given string into each row's packageName and saves the rows one at a time, not in
     * a transaction.
     */
    private void setTagOnAll(List hiddens,String tag){
        for(Object obj : hiddens){
            HiddenNotification hidden = (HiddenNotification) obj;
            hidden.setPackageName(tag);
            dao.update(hidden);
        }
    }
    /**
     * Uses the same title rule as hideNotification. For example, a non-WhatsApp notification with
     * no title text gives "" and matches rows stored with an empty title. A null sender from
     * getSender skips the query and yields an empty list.
     */
    private List findHidden(StatusBarNotification notification){
        List hiddens = new ArrayList();
        String title;
        CharSequence extra = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        if(notification.getPackageName().equals("com.whatsapp")){
            title = MessageNotification.getSender(notification);
        }else{
            if(TextUtils.isEmpty(extra))
                title = "";
            else
                title = extra.toString();
        }

        if (title != null) {
            hiddens = dao.queryBuilder().where(HiddenNotificationDao.Properties.notificationTitle.eq(title))
                    .list();
        }
        return hiddens;
    }
    /**
     * A missing tag becomes "", so an untagged notification compares equal to rows saved with an
     * empty tag.
     */
    private String getTagOf(StatusBarNotification notification){
        String tag;
        if(notification.getTag() == null){
            tag = "";
        }else{
            tag = notification.getTag();
        }
        return tag;
    }
    /**
     * StatusBarNotification.getKey needs API 20 (KITKAT_WATCH). Returns the saved row, or null
     * when saving failed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public HiddenNotification hideNotification(StatusBarNotification notification) {
        HiddenNotification hiddenNotification = null;
        String title;
        CharSequence extra = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        if(notification.getPackageName().equals("com.whatsapp")){
            title = MessageNotification.getSender(notification);
        }else{
            if(TextUtils.isEmpty(extra))
                    title = "";
            else
            title = extra.toString();
        }
        String tag = getTagOf(notification);
        hiddenNotification = saveHiddenNotification(notification.getPackageName(), tag, notification.getId(), notification.getKey(), title);

        return hiddenNotification;
    }
    /**
     * Clears the table and rebuilds it from the records. The id becomes the timestamp in ms, the
     * number becomes the title, the name becomes the packageName, and the sender's number becomes
     * the sender. Each record needs a non-null sender. An empty list leaves the table empty.
     */
    public void replaceAll(List<SmsRecord> smsRecords){
        List<HiddenNotification> items = new ArrayList<HiddenNotification>();
        for(SmsRecord record: smsRecords){
            HiddenNotification item = new HiddenNotification();
            item.setTimestamp(new Date(record.getId()));
            item.setTitle(record.getNumber());
            item.setPackageName(record.getName());
            item.setSender(record.getSender().getNumber());
            items.add(item);
        }
        dao.deleteAll();
        dao.insertOrReplaceInTx(items);
    }
    /**
     * Reverses replaceAll's mapping. Rows with a null or empty packageName are skipped, and every
     * row that is kept needs a timestamp because getTime is called on it.
     */
    public List getHiddenNotifications(){
        List smsRecords = new ArrayList();
        List<HiddenNotification> hiddenNotifications = dao.loadAll();
        for(HiddenNotification hidden: hiddenNotifications){
           if(!TextUtils.isEmpty(hidden.getPackageName())){
               SmsRecord record = new SmsRecord();
               record.setNumber(hidden.getTitle());
               record.setName(hidden.getPackageName());
               record.setId(hidden.getTimestamp().getTime());
               SmsSender sender  = new SmsSender();
               sender.setNumber(hidden.getSender());
                record.setSender(sender);
               smsRecords.add(record);
            }
        }
        return smsRecords;
    }
    /**
     * Tag matches come first; an untagged notification has none. Rows with an empty tag and the
     * same title are tried only when no row has this tag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void unhideNotification(StatusBarNotification notification) {
        String title;
        CharSequence extra = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        if(notification.getPackageName().equals("com.whatsapp")){
            title = MessageNotification.getSender(notification);
        }else{
            if(TextUtils.isEmpty(extra))
                title = "";
            else
                title = extra.toString();
        }
        String tag = getTagOf(notification);
        // An untagged notification starts from an empty list, so it goes straight to the title
        // query below.
        List ids = notification.getTag() == null ? new ArrayList()
                : dao.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq(tag)).list();
        if(ids.isEmpty()){
            //Means we haven't matched with any tag, try with title/
            ids = dao.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq("")
                    ,HiddenNotificationDao.Properties.notificationTitle.eq(title)).list();
        }
        // All matched rows are deleted in one transaction; when there are none, nothing is
        // deleted.
        if(!ids.isEmpty())
        dao.deleteInTx(ids);
    }

    /**
     * Only notifications whose extras hold a title are checked; the rest are never hidden.
     * Untagged ones match by title alone. Tagged ones match by tag first. If that fails but a
     * title match exists, the matched rows are passed to setTagOnAll with this tag before the
     * method returns true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public boolean isHidden(StatusBarNotification sbn) {
        Boolean hidden = false;
        if (sbn.getNotification().extras.get(Notification.EXTRA_TITLE) != null) {
            String tag = getTagOf(sbn);
            List<HiddenNotification> showList = new ArrayList();
            if (sbn.getTag() == null) {
                showList = findHidden(sbn);
                if (!showList.isEmpty()) {
                    //We found it.
                    hidden = true;
                }
            } else {
                //Seems tag is not null.
                showList = dao.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq(sbn.getTag())).list();
                if(!showList.isEmpty()){
                    hidden = true;
                }else{
                    //Failed to find with tag, find with title.
                    showList  = findHidden(sbn);
                            if (!showList.isEmpty()) {
                                setTagOnAll(showList, tag);
                                hidden = true;
                            }
                        }
            }
        }
        return hidden;
    }
}
