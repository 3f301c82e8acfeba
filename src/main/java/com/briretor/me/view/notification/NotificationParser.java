/*
 * parse() checks its cases in a fixed order and returns at the first match, so a notification that
 * fits several cases takes the earliest one. The order is: own app, own layout, WhatsApp, SMS app
 * packages, SMS detection, conversation tags, action titles, any tag, and finally the standard
 * card. Every package comparison uses getSourcePackage, so a snoozed copy skips the own-app branch
 * and goes through the rest of the chain as its original app. The helpers only read the
 * notification and never change it.
 */
package com.briretor.me.view.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.briretor.me.util.notification.NotificationTextUtils;
import com.briretor.me.view.notification.reply.NotificationCard;

/**
 * Picks the card class for a posted notification. The app's own notifications become viewable
 * cards, except snoozed copies, which are parsed as the app that first posted them. A notification
 * that brings a layout the standard card can't rebuild keeps its own views; messaging apps get
 * their reply cards; Like, Archive and Delete actions and a tag decide the rest, and everything
 * else gets the standard card.
 */
public class NotificationParser {

    private final Context context;

    public NotificationParser(Context context) {
        this.context = context;
    }

    /**
     * Example: a notification with a tag and a "Like" action becomes a LikeNotification, because
     * the action check runs before the plain tag check.
     */
    public NotificationCard parse(StatusBarNotification sbn) {
        String packageName = getSourcePackage(sbn);

        if (packageName.equals(context.getPackageName())) {
            return new ViewableNotificationCard(sbn, context);
        }
        if (hasOwnLayout(sbn.getNotification())) {
            return new DefaultNotificationView(sbn);
        }
        // WhatsApp calls and restore notifications skip this branch and fall through to the later
        // checks.
        if (packageName.equals("com.whatsapp") && !MessageNotification.isCallOrRestore(sbn)) {
            // LOLLIPOP and later get MessageNotification; older versions get
            // MessagingStyleNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new MessageNotification(sbn, context);
            }
            return new MessagingStyleNotification(sbn, context);
        }
        if (SmsReplyNotification.getSmsAppPackages().contains(packageName)) {
            return new SmsReplyNotification(sbn, context);
        }
        if (MessagingNotificationCard.isSmsNotification(sbn)) {
            return new MessagingNotificationCard(sbn, context);
        }
        if (isConversationTag(sbn.getTag())) {
            return new ConversationNotificationCard(sbn, context);
        }
        if (hasAction(sbn.getNotification(), "Like")) {
            return new LikeNotification(sbn, context);
        }
        if (hasAction(sbn.getNotification(), "Archive") || hasAction(sbn.getNotification(), "Delete")) {
            return new GroupedNotificationCard(sbn, context);
        }
        if (sbn.getTag() != null) {
            return new TaggedNotificationCard(sbn, context);
        }
        return new com.briretor.me.view.notification.StandardNotificationCard(sbn, context);
    }

    /**
     * A snoozed copy is posted by this app and names the original package in its extras.
     */
    private String getSourcePackage(StatusBarNotification sbn) {
        String snoozedPackage = null;
        // Only the app's own notifications are checked for this extra, so no other app can
        // redirect the package this way.
        if (sbn.getPackageName().equals(context.getPackageName())) {
            snoozedPackage = sbn.getNotification().extras.getString("snoozed_notification_package");
        }
        return snoozedPackage == null ? sbn.getPackageName() : snoozedPackage;
    }

    /**
     * Media and unknown (app-made) layouts, or any layout with no title to show, are kept as they
     * are. Without content views there is nothing to keep.
     */
    private boolean hasOwnLayout(Notification notification) {
        String type = NotificationTextUtils.getStyle(notification);
        // Example: style "media" returns true even when it has a title; any other non-null style
        // returns true only when EXTRA_TITLE is missing.
        return type != null && (type.equals("media") || type.equals("else")
                || notification.extras.getCharSequence(Notification.EXTRA_TITLE) == null);
    }

    /**
     * Conversation tags have the form "ONE_TO_ONE:<id>..." or "GROUP:<id>...".
     */
    private boolean isConversationTag(String tag) {
        return tag != null && (tag.startsWith("ONE_TO_ONE:") || tag.startsWith("GROUP:"));
    }

    private boolean hasAction(Notification notification, String title) {
        // A notification without actions has a null array, which counts as no match.
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                // The comparison is exact and case-sensitive, so "like" or "Like it" does not
                // match "Like".
                if (action.title != null && action.title.toString().equals(title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
