/*
 * Renders a card by inflating the notification's own RemoteViews and then tinting it by the style
 * that NotificationTextUtils.getStyle reports. createView and createHeadsUpView both go through
 * buildView, which picks the heads-up, big or plain content view. Each of them then swaps in a
 * click listener that dismisses the card's notification. Background colors come from app resources
 * and depend on the running release.
 */
package com.briretor.me.view.notification;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.R;
import com.briretor.me.util.notification.NotificationTextUtils;
import com.briretor.me.view.notification.reply.NotificationCard;

/**
 * Notification card that inflates the notification's own content views.
 */
public class DefaultNotificationView extends NotificationCard {

    @SuppressWarnings("unused")
    private static final String TAG = DefaultNotificationView.class.getName();

    public DefaultNotificationView(StatusBarNotification notification) {
        super(notification);
    }

    /**
     * Only the release decides the result: below Lollipop it is the legacy color for any viewId,
     * and from Lollipop on it is the material color.
     */
    private int getLegacyBackgroundColor(int viewId, Context context) {

        if(viewId != android.content.res.Resources.getSystem().getIdentifier("status_bar_latest_event_content", "id", "android") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getColor(R.color.notification_legacy_background_color);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getColor(R.color.notification_legacy_background_color);
        }else {
            return context.getResources().getColor(R.color.notification_material_background_color);
        }
    }

    /**
     * Used for the "custom" style, with the same rule as getLegacyBackgroundColor: the legacy
     * color below Lollipop and the material color from Lollipop on, whatever viewId is.
     */
    public int getBackgroundColor(int viewId, Context context) {
        if (viewId != android.content.res.Resources.getSystem().getIdentifier("status_bar_latest_event_content", "id", "android") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                return context.getResources().getColor(R.color.notification_legacy_background_color);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getColor(R.color.notification_legacy_background_color);
        }else {
            return context.getResources().getColor(R.color.notification_material_background_color);
        }
    }

    /**
     * Starts from the material color on Lollipop and later and from the media default before. A
     * notification whose color equals Color.TRANSPARENT, which is 0, the unset value, gets the
     * media default instead.
     */
    public int getMediaBackgroundColor(Context context, StatusBarNotification sbn){
        int color = context.getResources().getColor(R.color.notification_material_background_media_default_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            color = context.getResources().getColor(R.color.notification_material_background_color);
        }else {
            color = context.getResources().getColor(R.color.notification_material_background_media_default_color);
        }
        try {
            // Notification.color exists only from Lollipop on, so older releases throw
            // NoSuchFieldError here; it is caught and the release-based color is kept.
            if(sbn.getNotification().color == Color.TRANSPARENT){
                color = context.getResources().getColor(R.color.notification_material_background_media_default_color);
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        return color;

    }

    /**
     * The style picks the tint: "media" uses getMediaBackgroundColor and "custom" uses
     * getBackgroundColor. "else" gets the legacy color only without a big content view, and any
     * other style keeps the inflated background.
     */
    protected View buildView(Context context, final StatusBarNotification sbn, ViewGroup parent, boolean isHeadsUp) {
        String notificationType = NotificationTextUtils.getStyle(sbn.getNotification());

        View tempView;
        // The heads-up layout is used only when it is requested, the release is Lollipop or later,
        // and the layout is present; otherwise the big content view is preferred over contentView.
        if (isHeadsUp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sbn.getNotification().headsUpContentView != null) {
            tempView = sbn.getNotification().headsUpContentView.apply(context, parent);
        } else if (sbn.getNotification().bigContentView != null) {
            tempView = sbn.getNotification().bigContentView.apply(context, parent);
        } else {
            tempView = sbn.getNotification().contentView.apply(context, parent);
        }

        // A view holds one click listener, so the dismiss listener set afterwards by createView or
        // createHeadsUpView replaces this one.
        tempView.setOnClickListener(new StatusBarServiceClickListener(this));

        switch (notificationType) {
            case "media":
                tempView.setBackgroundColor(getMediaBackgroundColor(context, sbn));
                break;
            case "custom":
                tempView.setBackgroundColor(getBackgroundColor(tempView.getId(), context));
                break;
            case "else":
                if (sbn.getNotification().bigContentView == null) {
                    tempView.setBackgroundColor(getLegacyBackgroundColor(tempView.getId(), context));
                }
                break;
            default:
                break;
        }
        return tempView;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View tempView = buildView(context, getNotification2(), parent, false);

        if (tempView != null) {
            tempView.setOnClickListener(new DefaultViewOpenListener(this));
        }

        return tempView;
    }

    public View createHeadsUpView(Context context, ViewGroup parent) {
        View tempView = buildView(context, getNotification2(), parent, true);
        if (tempView != null) {
            tempView.setOnClickListener(new HeadsUpViewOpenListener(this));
        }
        return tempView;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * Same condition buildView uses to choose the heads-up layout.
     */
    public boolean hasHeadsUpView() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getNotification2().getNotification().headsUpContentView != null;
    }

}
