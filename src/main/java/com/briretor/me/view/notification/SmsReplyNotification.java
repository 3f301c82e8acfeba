/*
 * Builds a reply card for SMS notifications that answers either through the notification's
 * remote-input action or by sending a text message to a number found in the device's SMS list. The
 * constructor's order matters. updateSettingsState may set the shared wearable-compatible
 * preference, and updateLayoutName then reads it. loadSmsList resolves the contact name and phone
 * number from the title, and loadProxyText may replace the lines with restored snoozed text. Each
 * SMS lookup runs LoadSmsListTask and waits for its result on the calling thread. A static counter
 * shared by every instance drives isDismissable.
 */
package com.briretor.me.view.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.model.sms.SmsData;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import lombok.SneakyThrows;

/**
 * Notification card for SMS messages that can be answered either through
 * the notification's reply action or directly by SMS.
 */
public class SmsReplyNotification extends ReplyNotificationCard implements NotificationCounter, Tagged, Transformer {

    private static final String TAG = SmsReplyNotification.class.toString();
    /**
     * Static, so every SMS card shares one count through increment and decrement.
     */
    private static int activeCount = 0;
    private long when;
    private String contactName;
    private String senderTitle;
    private String phoneNumber;
    private String layoutName;
    /**
     * Message lines in arrival order; transform appends to them and loadProxyText can replace
     * them.
     */
    private ArrayList textLines = new ArrayList();
    private String tag;

    public SmsReplyNotification(StatusBarNotification statusbarnotification, Context context) {
        super(statusbarnotification, context);
        if (context == null)
            throw new NullPointerException("Context cannot be null");
        tag = statusbarnotification.getTag();
        when = statusbarnotification.getNotification().when;
        
        // Must precede updateLayoutName, which reads the preference this may set. Here the
        // preference is only ever set to true, never cleared.
        updateSettingsState();
        updateLayoutName();

        // A missing title leaves senderTitle null, so loadSmsList finds no match and phoneNumber
        // stays null.
        CharSequence charsequence = statusbarnotification.getNotification().extras.getCharSequence("android.title");
        if (charsequence != null)
            senderTitle = charsequence.toString();
        CharSequence t = statusbarnotification.getNotification().extras.getCharSequence("android.text");
        if (t != null)
            addTextLine(t.toString());

        loadSmsList();
        loadProxyText();
        formatTime(statusbarnotification.getNotification().when);
    }

    /**
     * Posts a local broadcast asking its receiver to cancel the card's current notification, which
     * travels in the BriretorNotification extra.
     */
    private void sendCancelCommand(NotificationCard notificationcard) {
        Intent intent = new Intent("Notification__Command");
        intent.putExtra("command", "cancel");
        intent.putExtra("BriretorNotification", notificationcard.getCurrentNotification());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Checks the text on devices the NotificationUtils device check matches and the title
     * elsewhere. Examples that match are 5 unread messages, 12 new messages and 3 messages from 2
     * chats; Ann does not.
     */
    public static boolean isRestrictedMessage(StatusBarNotification statusbarnotification) {
        CharSequence c;
        if(NotificationUtils.isXiaomiDevice()){
            c = statusbarnotification.getNotification().extras.getCharSequence("android.text");
        }else {
            c = statusbarnotification.getNotification().extras.getCharSequence("android.title");
        }
        Log.d(TAG, "isRestrictedMessage: text is : " + c);
        if (c != null) {
            if (c.toString().matches("^[0-9]* unread messages$")) return true;
            if (c.toString().matches("^[0-9]* new messages$")) return true;
            if (c.toString().matches("^[0-9]* messages from [0-9]* chats$")) return true;
        }
        return false;
    }

    /**
     * Returns false only when neither the text nor the title looks like a summary and the
     * notification has actions. Example: text Hi and title Ann with actions give false; the same
     * without actions, or the text 4 unread messages, gives true.
     */
    public static boolean isUnreadSummary(StatusBarNotification statusbarnotification) {
        CharSequence abc = statusbarnotification.getNotification().extras.getCharSequence("android.text");
        if (abc == null || ((!abc.toString().matches("^[0-9]* unread messages$")) && (!abc.toString().matches("^[0-9]* new messages$")) && (!abc.toString().matches("^[0-9]* messages from [0-9]* chats$")))) {
            CharSequence c = statusbarnotification.getNotification().extras.getCharSequence("android.title");
            if (
            (
            (c == null)
            ||
            (
            (!c.toString().matches("^[0-9]* unread messages$"))
            &&
            (!c.toString().matches("^[0-9]* new messages$"))
            &&
            (!c.toString().matches("^[0-9]* messages from [0-9]* chats$"))
            )
            )
            && statusbarnotification.getNotification().actions != null
            )
                return false;
        }
        return true;
    }

    /**
     * Builds a new two-entry list on each call.
     */
    public static List getSmsAppPackages()
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add("com.android.mms");
        arraylist.add("com.android.messaging");
        return arraylist;
    }

    private void updateSettingsState()
    {
        if (isReplyable(context) && hasReplyTarget(context))
            Preferences.setSmsAppWearableCompatible(true);
    }

    /**
     * Default_Layout whenever the sender is not replyable. A replyable sender gets Reply_Layout
     * once the wearable preference is set; before that, unread summaries fall back to
     * Default_Layout.
     */
    private void updateLayoutName()
    {
        if (isReplyable(context)) {
            if (Preferences.isSmsAppWearableCompatible()) {
                layoutName = "Reply_Layout";
            } else {
                if (isUnreadSummary(getNotification2()))
                    layoutName = "Default_Layout";
                else
                layoutName = "Reply_Layout";
            }
        } else {
            layoutName = "Default_Layout";
        }
    }

    /**
     * get() blocks the calling thread until the background load finishes. The trailing-counter
     * strip turns "Ann (3)" into "Ann" by also cutting any space before '('.
     */
    private void loadSmsList() {
        List list = null;
        try {
            list = (List) (new LoadSmsListTask(this)).execute(new Void[0]).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // drop a trailing " (n)" message counter from the title
        if(senderTitle != null)
            if(senderTitle.matches("^(.*?)(\\([0-9]+\\))$"))
                senderTitle = senderTitle.substring(0,senderTitle.lastIndexOf('(')).trim();

        // The number match is tried before the name match; on a number match, the contact name and
        // the phone number are both set to the number itself.
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            SmsData smsData = (SmsData) iterator.next();
            if (smsData.getNumber() == null) continue;
            if (smsData.getNumber().equals(senderTitle)) {
                contactName = smsData.getNumber();
                phoneNumber = contactName;
                break;
            }
        }

        // A name match keeps that entry's stored number as phoneNumber, which sendSms uses when
        // there is no reply action.
        if (contactName != null) return;
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            SmsData smsData1 = (SmsData) iterator1.next();
            if (smsData1.getPerson() == null) continue;
            if (smsData1.getPerson().equals(senderTitle)) {
                contactName = smsData1.getPerson();
                phoneNumber = smsData1.getNumber();
                break;
            }
        }
    }

    /**
     * Default_Layout uses the standard card view, createDefaultView. Reply_Layout and any other name use the
     * reply card's view.
     */
    @Override
    public View createView(Context context, ViewGroup viewgroup) {
        View view;
        switch (layoutName)
        {
        case "Default_Layout":
            view = createDefaultView(context, viewgroup, this);
            break;

        case "Reply_Layout":
            view = super.createView(context, viewgroup);
            break;

            default:
                view = super.createView(context, viewgroup);
                break;
        }
        return view;
    }

    /**
     * Adds the given card's android.text as a line only when the two notifications' times differ;
     * this card is always the result.
     */
    @Override
    public com.briretor.me.view.notification.reply.NotificationCard transform(com.briretor.me.view.notification.reply.NotificationCard old) {
        CharSequence charsequence = old.getNotification2().getNotification().extras.getCharSequence("android.text");
        if (charsequence != null) {
            if (getNotification2().getNotification().when != old.getNotification2().getNotification().when) {
                addTextLine(charsequence.toString());
            }
        }
        return this;
    }

    public boolean hasReplyTarget(Context context) {
        return findReplyAction(getNotification2().getNotification()) != null;
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean isSameAs(ViewProvider viewprovider) {
        // When both contact names are known, two cards are the same exactly when the names are
        // equal; if either is unknown, the parent comparison decides.
        if(!(viewprovider instanceof SmsReplyNotification)) {
            return false;
        } else if(contactName != null && ((SmsReplyNotification)viewprovider).contactName!=null) {
            return contactName.equals(((SmsReplyNotification)viewprovider).contactName);
        } else {
            return super.isSameAs(viewprovider);
        }
    }

    /**
     * Returns true only when the value matched from the SMS list, number or name, is a plus sign
     * followed by digits, such as +4912345. Titles made only of digits and shorter than nine
     * characters, such as 12345, are rejected, and so are an empty title and Delivery report.
     */
    public boolean isReplyable(Context context) {
        String match = null;
        String title1 = null;
        List list = null;
        try {
            // Same blocking SMS list load as loadSmsList.
            list = (List) (new LoadSmsListTask(this)).execute(new Void[0]).get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        } catch (ExecutionException ee) {
            ee.printStackTrace();
        }

        CharSequence c = getNotification2().getNotification().extras.getCharSequence("android.title");
        if(c!=null)
            title1 = c.toString();

        if(title1!=null) {
            if (title1.matches("^(.*?)(\\([0-9]+\\))$"))
                title1 = title1.substring(0, title1.lastIndexOf('(')).trim();
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            SmsData smsData = (SmsData) iterator.next();
            if (smsData.getNumber() == null) continue;
            if (smsData.getNumber().equals(title1)) {
                match = smsData.getNumber();
                break;
            }
        }

        // contactName is still null while the constructor runs, because loadSmsList comes later,
        // so the name search runs then and its match replaces any number match.
        if (contactName == null)
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
                SmsData smsData1 = (SmsData) iterator1.next();
                if (smsData1.getPerson() == null) continue;
                if (smsData1.getPerson().equals(title1)) {
                    match = smsData1.getPerson();
                    break;
                }
            }

        // ignore short numeric senders and delivery reports
        if (title1 != null && title1.matches("[0-9]*$") && title1.length() < 9)
            return false;
        if ("Delivery report".equals(title1))
            return false;

        return match != null && match.matches("^[+][0-9]+$");
    }

    @Override
    protected boolean isMinPriority() {
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }

    @Override
    public void sendReply(String s) {
        // Uses the notification's reply action when one exists, and otherwise sends an SMS to the
        // number that loadSmsList resolved.
        if (hasReplyTarget(context))
            sendReplyViaAction(s);
        else
            sendSms(s);
    }

    @Override
    public void increment() {
        activeCount++;
    }

    public void addTextLine(String s) {
        textLines.add(s);
    }

    /**
     * SneakyThrows lets the checked Exception escape undeclared on releases below KitKat Watch,
     * and a cancelled reply intent escape to the caller. With no reply action, nothing is sent
     * and no error is raised.
     */
    @SneakyThrows
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void sendReplyViaAction(String s) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
            throw new Exception("Action not supported.");
        NotificationCompat.Action action = findReplyAction(getNotification2().getNotification());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (action != null) {
            // Each remote input gets the same reply text under its own result key before the
            // results are attached to the fill-in intent.
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            RemoteInput remoteInput;
            for (int k = 0; k < remoteInputs.length; k++) {
                remoteInput = remoteInputs[k];
                bundle.putCharSequence(remoteInput.getResultKey(), s);
            }

            RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, bundle);
            try {
                action.actionIntent.send(context, 0, intent);
            } catch (PendingIntent.CanceledException canceledexception) {
                throw canceledexception;
            }
        }
    }

    @Override
    public boolean isDismissable() {
        return getActiveCount() == 1;
    }

    /**
     * Sends a single message with no sent or delivery intents. On success, the card's notification
     * is cancelled by local broadcast; any exception is logged and never reaches the caller.
     */
    protected void sendSms(String s) {
        try {
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, s, null, null);
            Log.d("Send SMS", "SMS Sent successfully to :" + phoneNumber);
            sendCancelCommand(this);
        } catch (Exception e) {
            Log.d("Send SMS", "SMS Sending failed to :" + phoneNumber);
            e.printStackTrace();
        }
    }


    @Override
    public boolean isExpandable() {
        // Min priority never expands; otherwise a card expands unless the wearable preference is
        // set and the message is a summary such as 3 new messages.
        return !isMinPriority() && (!Preferences.isSmsAppWearableCompatible() || !isRestrictedMessage(getNotification2()));
    }

    @Override
    public String getTag() {
        // The status bar notification's own tag, read once in the constructor.
        return tag;
    }

    @Override
    public void decrement() {
        activeCount--;
    }

    @Override
    public int getActiveCount() {
        return activeCount;
    }

    public void loadProxyText(){
        // getInt returns 0 when the key is absent, so 0 means no snoozed copy exists. A copy
        // posted again after its lines were restored has no stored entry left.
        Integer i = getNotification2().getNotification().extras.getInt("proxy_key");
                if(i != 0 && Preferences.getSnoozedNotification(i.toString()) != null){
                    String m = NotificationUtils.joinLines(Preferences.getSnoozedNotification(i.toString()).getLines());
                    // The restored lines, joined into one line, replace the text line the
                    // constructor added.
                    textLines.clear();
                    if(m != null)
                        addTextLine(m.toString());

                    // Removing the entry means the snoozed text is restored only once.
                    Preferences.removeSnoozedNotification(i.toString());
                }
        }
}
