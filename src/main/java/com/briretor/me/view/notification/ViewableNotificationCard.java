/*
 * Builds a card that shows nothing for minimum-priority notifications: createView returns null for
 * them and inflates the view for all others.
 */
package com.briretor.me.view.notification;

import android.app.Notification;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

public class ViewableNotificationCard extends StandardNotificationCard {
    
    public ViewableNotificationCard(final StatusBarNotification notification1, final Context context1) {
        super(notification1, context1);
    }
    
    @Override
    public View createView(Context context, ViewGroup parent) {
        return hasMinPriority() ? null : inflateView(context, getNotification2(), parent);
    }

    @Override
    public boolean isExpandable() {
        String val = getNotification2().getNotification().extras.getString("isViewable");
        // Expandable unless the "isViewable" extra is exactly "false" or the priority is minimum;
        // a missing extra counts as viewable.
        return (val == null || !val.equals("false")) && !hasMinPriority();
    }
    
    protected boolean hasMinPriority() {
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }
    
}
