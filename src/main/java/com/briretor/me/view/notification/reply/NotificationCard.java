/*
 * Wraps a posted status bar notification as a card that a list or heads-up view can draw, with the
 * view built by subclasses through createView. The constructor copies the notification's package
 * name, id and text extras into fields, and those fields drive isSameAs. The original notification
 * stays fixed, while currentNotification can be swapped through its setter. The static
 * dismissNotification fires the content intent, cancels the notification through the observer
 * service and collapses the status bar panel, in that order.
 */
package com.briretor.me.view.notification.reply;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.services.NotificationObserverService;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.ViewProvider;

import java.io.Serializable;

public abstract class NotificationCard implements ViewProvider, Serializable {

    private static final String TAG = NotificationCard.class.getName();
    /**
     * Holds the package name of the notification, set in readExtras; together with slot it
     * identifies untagged cards.
     */
    protected String key;
    /**
     * Holds the notification id, set in readExtras.
     */
    protected int slot;
    protected String title;
    protected String text;
    protected String bigText;
    /**
     * The notification the card was built from; no setter replaces it, so readExtras and isHeadsUp
     * always read this one.
     */
    protected StatusBarNotification notification;
    /**
     * Starts equal to notification, but setCurrentNotification can point it at a newer posting
     * without re-reading the extras.
     */
    protected StatusBarNotification currentNotification;
    private boolean dismissed = false;

    public NotificationCard(StatusBarNotification statusBarNotification) {
        this.notification = statusBarNotification;
        currentNotification = statusBarNotification;

        // Runs inside the constructor, so every field it sets is filled before any subclass
        // constructor body runs.
        readExtras();
    }

    public static void dismissNotification(
            final StatusBarNotification sbn) {

        PendingIntent intent = sbn.getNotification().contentIntent;

        // The content intent, if any, is sent first. If it was cancelled, CanceledException skips
        // both the cancel and the panel collapse, and the notification stays.
        try {
            if (intent != null) {
                intent.send();
            }
            // Before Lollipop the key-based cancel is not used, so the notification is cancelled
            // by package, tag and id instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                NotificationObserverService.getInstance()
                        .cancelNotification(sbn.getPackageName(), sbn.getTag(),
                                sbn.getId());
            } else {
                NotificationObserverService.getInstance()
                        .cancelNotification(sbn.getKey());
            }

            StatusBarService.collapsePanel();

        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, e.toString());
        }
    }

    /* Copies id, package and the text extras of the notification into the card */
    private void readExtras() {
        setSlot(notification.getId());
        setKey(notification.getPackageName());
        setTitle(notification.getNotification().extras.get(Notification.EXTRA_TITLE) == null ? null : notification.getNotification().extras.get(
                Notification.EXTRA_TITLE).toString());
        setText(notification.getNotification().extras.get(Notification.EXTRA_TEXT) == null ? null : notification.getNotification().extras.get(
                Notification.EXTRA_TEXT).toString());
        // Each extra that is absent yields null rather than the text "null", because of the null
        // check before toString.
        String bigtext = notification.getNotification().extras.get(Notification.EXTRA_BIG_TEXT) == null ? null : notification.getNotification().extras.get(
                Notification.EXTRA_BIG_TEXT).toString();

        // With no big text, the inbox-style lines are joined instead; if both are absent bigText
        // stays null.
        if (bigtext == null) {
            bigtext = notification.getNotification().extras.get(Notification.EXTRA_TEXT_LINES) == null ? null : NotificationUtils
                    .joinCharSequences(notification.getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        }
        setBigText(bigtext);
    }


    public StatusBarNotification getNotification2() {
        return notification;
    }

    @Override
    public abstract View createView(Context context, ViewGroup parent);

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /* Tagged cards match by tag, all others by package name and id */
    public boolean isSameAs(ViewProvider other) {

        boolean ret = false;
        // The cast assumes other is a NotificationCard and throws ClassCastException otherwise.
        NotificationCard notificationCard = (NotificationCard) other;

        if (this instanceof Tagged && other instanceof Tagged) {

            // When both cards are Tagged but this card's tag is null, the result stays false even
            // if the other tag is also null.
            if (((Tagged) this).getTag() != null) {
                ret = ((Tagged) this).getTag()
                        .equals(((Tagged) other).getTag());
            }

        } else {
            // Applies when either card is not Tagged; for example, two cards from one package with
            // id 5 match.
            ret = getKey().equals(notificationCard.getKey())
                    && getSlot() == notificationCard.getSlot();
        }

        return ret;
    }

    public int getSlot() {
        return slot;
    }

    public void setCurrentNotification(StatusBarNotification currentNotification) {
        this.currentNotification = currentNotification;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setBigText(String bigText) {
        this.bigText = bigText;
    }

    public String getText() {
        return text;
    }

    public String getBigText() {
        return bigText;
    }

    public abstract boolean isExpandable();

    public boolean isDismissable() {
        return true;
    }

    public StatusBarNotification getCurrentNotification() {
        return currentNotification;
    }

    public boolean isHeadsUp() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Parsed as (heads-up view present and not dismissed) or priority above PRIORITY_LOW,
            // so a PRIORITY_DEFAULT notification (0 > -1) counts as heads-up even after
            // setDismissed(true).
            return getNotification2().getNotification().headsUpContentView != null && !isDismissed() || getNotification2().getNotification().priority > Notification.PRIORITY_LOW;
        } else {
            return getNotification2().getNotification().priority > Notification.PRIORITY_LOW;
        }

    }

    public boolean isDismissed() {
        return dismissed;
    }

}
