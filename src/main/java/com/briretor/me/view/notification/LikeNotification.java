/*
 * Card for like notifications whose active count lives in one static counter shared by every
 * instance, so isDismissable is true only when exactly one is counted.
 */
package com.briretor.me.view.notification;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.briretor.me.view.notification.contract.NotificationCounter;

public class LikeNotification extends StandardNotificationCard implements NotificationCounter
{

    protected static int likeCount = 0;

    public LikeNotification(StatusBarNotification notification, Context context)
    {
        super(notification, context);
        // The override key is the package name followed by Like.
        super.putOverride(notification.getPackageName() + "Like", "Like");
    }

    @Override
    public void increment()
    {
        likeCount++;
    }

    @Override
    public boolean isDismissable()
    {
        return getActiveCount() == 1;
    }

    @Override
    public void decrement()
    {
        likeCount--;
    }

    @Override
    public int getActiveCount()
    {
        return likeCount;
    }
}
