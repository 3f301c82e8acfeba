/*
 * Click listener for heads-up views; a tap dismisses the card's notification through
 * NotificationCard.dismissNotification.
 */
package com.briretor.me.view.notification;

import android.view.View;

import com.briretor.me.view.notification.reply.NotificationCard;

class HeadsUpViewOpenListener implements View.OnClickListener
{

    final DefaultNotificationView outer;

    HeadsUpViewOpenListener(DefaultNotificationView defaultnotificationview)
    {
        outer = defaultnotificationview;
    }

    @Override
    public void onClick(View view)
    {
        NotificationCard.dismissNotification(outer.getNotification2());
    }

}
