/*
 * For com.whatsapp notifications on API levels up to KITKAT_WATCH, sets the static
 * forceDefaultLayout flag to false and zeroes the static replyCount, both held by
 * MessagingStyleNotification.
 */
package com.briretor.me.util.compat;

import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.briretor.me.view.notification.MessagingStyleNotification;

public class WhatsAppNotificationFixer {

    public void resetWhatsAppState(StatusBarNotification notification) {
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
                && notification.getPackageName().equals("com.whatsapp")) {
            MessagingStyleNotification.forceDefaultLayout = false;
            MessagingStyleNotification.replyCount = 0;
        }
    }
}
