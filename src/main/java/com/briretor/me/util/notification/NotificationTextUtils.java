/*
 * Helpers that classify a notification's layout through the application's shared resolver, and
 * that detect and shorten text running past five lines or 140 characters.
 */
package com.briretor.me.util.notification;

import android.app.Notification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.briretor.me.application.BriretorApplication;

public class NotificationTextUtils {
    /**
     * resolveStyle never returns an empty string, so the collapsed contentView is consulted only
     * when bigContentView is null.
     */
    public static String getStyle(Notification notification) {
        String style = getLayoutStyle(notification.bigContentView);
        if (TextUtils.isEmpty(style)) {
            style = getLayoutStyle(notification.contentView);
            if (TextUtils.isEmpty(style)) {
                style = null;
            }
        }
        return style;
    }
    private static String getLayoutStyle(RemoteViews views) {
        return views == null ? null : BriretorApplication.getInstance().getHelper().resolveStyle(views.getLayoutId());
    }
    /**
     * Text counts as long at more than 5 lines, splitting on any line-break style, or at more than
     * 140 characters; split drops trailing empty lines.
     */
    public static boolean isLongText(String text) {
        boolean istext = false;
        int length = text.split("\r\n|\r|\n").length;
        if ((length > 5) || (text.length() > 140)) {
            istext = true;
        }
        return istext;
    }
    /**
     * Text of at most 5 lines and 141 to 149 characters passes the first check whole, even though
     * isLongText calls it long.
     */
    public static String truncateText(String text) {
        String outtext = text;
        int length = text.length();

        String[] spl = outtext.split("\r\n|\r|\n");

        // Text with at most 5 lines and under 150 characters is returned unchanged.
        if(spl.length <= 5 && (length-140) < 10) {
        } else {
           if(spl.length <= 5 && length > 140) {
               // At most 5 lines but at least 150 characters: keep the first 140.
               outtext = text.substring(0,140);
           } else if (spl.length > 5) {
               // Rebuilds the text from the first five non-empty lines joined by newlines,
               // stopping once it passes 140 characters, so the result can exceed 140.
               outtext = "";
                int count=0;
               for (String s : spl) {
                   if (!s.equals("") && count != spl.length && count < 5) {
                       outtext += s;
                       if (outtext.length() > 140) {
                           break;
                       }

                       if (count != 4) {
                           outtext += "\n";
                       }
                       count++;
                   }
               }
           }
        }
        return outtext;
    }
}
