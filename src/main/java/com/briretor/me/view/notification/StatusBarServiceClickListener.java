/*
 * Click listener that collapses the status bar panel through StatusBarService; buildView attaches
 * it before the dismiss listener replaces it.
 */
package com.briretor.me.view.notification;

import android.view.View;

import com.briretor.me.services.StatusBarService;

class StatusBarServiceClickListener implements View.OnClickListener
{

    final DefaultNotificationView outer;

    StatusBarServiceClickListener(DefaultNotificationView defaultnotificationview)
    {
        outer = defaultnotificationview;
    }

    @Override
    public void onClick(View view)
    {
        StatusBarService.collapsePanel();
    }
}
