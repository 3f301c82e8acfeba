/*
 * Click listener that dismisses the card's notification through
 * NotificationCard.dismissNotification when its view is tapped.
 */
package com.briretor.me.view.notification;

import android.view.View;

import com.briretor.me.view.notification.reply.NotificationCard;

class DefaultViewOpenListener implements View.OnClickListener
{
    final DefaultNotificationView outer;

    DefaultViewOpenListener(DefaultNotificationView defaultnotificationview)
    {
        outer = defaultnotificationview;
    }

    @Override
    public void onClick(View view)
    {
        NotificationCard.dismissNotification(outer.getNotification2());
    }

}
