/*
 * The notification bar's container, which passes every touch to the status bar service's sliding
 * panel. The panel's result is returned as this view's result.
 */
package com.briretor.me.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.briretor.me.services.StatusBarService;

class TouchInterceptLayout extends RelativeLayout
{
    final NotificationBar owner;
    TouchInterceptLayout(NotificationBar notificationbar, Context context)
    {
        super(context);
        owner = notificationbar;
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
    // A touch reported at exactly (0, 0) collapses the panel first, unless the service is
    // disabled; the touch is still forwarded afterwards.
    if (motionevent.getY() == 0F && motionevent.getX() == 0F && !StatusBarService.getInstance().isDisabled())
    {
        StatusBarService.collapsePanel();
    }
    return StatusBarService.getInstance().getSlidingPanel().onTouchEvent(motionevent);
    }
}
