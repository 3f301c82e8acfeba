/*
 * Runs NotificationUtils.getSmsList off the main thread. doInBackground casts the raw params to
 * Void[] and hands the list back untyped.
 */
package com.briretor.me.view.notification;

import android.os.AsyncTask;

import com.briretor.me.util.NotificationUtils;

import java.util.List;

/**
 * Loads the SMS list through the card's context on a background thread. Callers block on get() for
 * the result.
 */
class LoadSmsListTask extends AsyncTask
{
    /**
     * The card whose context is used for the SMS lookup.
     */
    final SmsReplyNotification outer;

    LoadSmsListTask(SmsReplyNotification smsreplynotification)
    {
        outer = smsreplynotification;
    }

    protected List loadSmsList(Void[] avoid)
    {
        return NotificationUtils.getSmsList(outer.context);
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return loadSmsList((Void[]) aobj);
    }

}
