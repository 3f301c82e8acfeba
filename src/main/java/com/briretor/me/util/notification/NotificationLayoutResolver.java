/*
 * Maps resource IDs of the platform's notification layout templates to style names, so a
 * notification's layout ID can be classified. The constructor looks up each template name in the
 * android package and files the IDs it finds into a media table or a text table. resolveStyle then
 * reads only those two tables. The tables are static, so every new instance clears and refills
 * them for all instances.
 */
package com.briretor.me.util.notification;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NotificationLayoutResolver {

    private Context context;
    private static Map defaultLayouts = new HashMap();
    /**
     * Maps resource ID to style label for media-like templates; resolveStyle checks only whether
     * an ID is present here, not its label.
     */
    private static Map mediaLayouts = new HashMap();
    /**
     * Maps resource ID to style label for text templates; resolveStyle keeps the big_picture and
     * big_text labels and reports any other label as custom.
     */
    private static Map textLayouts = new HashMap();

    /**
     * initLayouts reads this array by position, so reordering it changes which style each template
     * gets.
     */
    private static final String[] layoutNames = new String[] {
        "notification_template_base",
        "notification_template_big_base",
        "notification_template_big_picture",
        "notification_template_big_text",
        "notification_template_inbox",
        "notification_template_material_base",
        "notification_template_material_big_base",
        "notification_template_material_big_media",
        "notification_template_material_big_media_narrow",
        "notification_template_material_big_picture",
        "notification_template_material_big_text",
        "notification_template_material_inbox",
        "notification_template_material_media",
        "notification_template_progressbar"
    };

    public NotificationLayoutResolver(Context context) {
        this.context = context;
        initLayouts();
    }

    /**
     * Clearing first drops IDs left by an earlier instance. Templates absent on the running
     * platform resolve to 0 and are skipped, so the tables hold only templates that exist.
     */
    private void initLayouts() {
        defaultLayouts.clear();
        mediaLayouts.clear();
        textLayouts.clear();
        registerDefaultLayout(layoutNames[0], "default");
        // The big base template is filed as media, so resolveStyle reports it as media rather than
        // custom.
        registerMediaLayout(layoutNames[1], "big");
        registerDefaultLayout(layoutNames[2], "big_picture");
        registerDefaultLayout(layoutNames[3], "big_text");
        registerDefaultLayout(layoutNames[4], "inbox");

        registerDefaultLayout(layoutNames[5], "default");
        registerMediaLayout(layoutNames[6], "big");
        registerMediaLayout(layoutNames[7], "media_big");
        registerMediaLayout(layoutNames[8], "media_big");
        registerDefaultLayout(layoutNames[9], "big_picture");
        registerDefaultLayout(layoutNames[10], "big_text");
        registerDefaultLayout(layoutNames[11], "inbox");
        registerMediaLayout(layoutNames[12], "media");
        // The progress bar template is also filed as media.
        registerMediaLayout(layoutNames[13], "progress_bar");
    }


    private void registerMediaLayout(String name, String style) {
        try {
            // These are the system package's resources; getIdentifier returns 0 when no layout by
            // that name exists, which skips the put.
            Resources e = context.getPackageManager().getResourcesForApplication("android");
            int res = e.getIdentifier(name, "layout", "android");
            if(res != 0) {
                mediaLayouts.put(res, style);
            }
        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
            Log.d("CreateNotificationResId", "Caught PackageManager.NameNotFoundException" +
                    " when loading resource: " + name + " from package: android");
        } catch (Exception exception) {
            Log.d("CreateNotificationResId", "Caught exception when loading resource: " + Log.getStackTraceString(exception));
        }
    }

    private void registerDefaultLayout(String name, String style) {
        try {
            Resources e = this.context.getPackageManager().getResourcesForApplication("android");
            int res = e.getIdentifier(name, "layout", "android");
            if(res != 0) {
                textLayouts.put(res, style);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("CreateNotificationResId", "Caught PackageManager.NameNotFoundException" +
                    " when loading resource: " + name + " from package: android");
        }catch (Exception ex) {
            Log.d("CreateNotificationResId", "Caught exception when loading resource: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * The media table takes priority over the text table, and an ID in neither, such as an app's
     * own layout, yields else. For example, notification_template_big_text gives big_text and
     * notification_template_inbox gives custom.
     */
    public String resolveStyle(int resId) {
        String style = "else";

        String mediaStyle = (String)mediaLayouts.get(resId);
        String defaultStyle = (String)textLayouts.get(resId);
        if(mediaStyle != null) {
            style = "media";
        } else if(defaultStyle != null) {
            switch (defaultStyle) {
                case "big_picture":
                    style = "big_picture";
                    break;
                case "big_text":
                    style = "big_text";
                    break;
                default:
                    style = "custom";
                    break;
            }
        }
        return style;
    }
}
