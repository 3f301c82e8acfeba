/*
 * Keeps the notification bar's time text current by re-posting itself to the bar's handler every
 * 1000 ms.
 */
package com.briretor.me.view;

import com.briretor.me.util.NotificationUtils;

class TimeUpdateTask
    implements Runnable
{

    final NotificationBar owner;

    TimeUpdateTask(NotificationBar notificationbar)
    {
        owner = notificationbar;
    }

    public void run()
    {
        // The next run is scheduled before the text is set, so the loop continues until
        // handler.removeCallbacks removes this task.
        owner.handler.postDelayed(this, 1000L);
        owner.rightText.setText(NotificationUtils.getCurrentTime());
    }
}
