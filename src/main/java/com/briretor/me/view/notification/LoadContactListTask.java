package com.briretor.me.view.notification;

import android.os.AsyncTask;

import com.briretor.me.util.NotificationUtils;

import java.util.List;

/**
 * Loads the SMS list through the card's context on a background thread. Callers block on get() for
 * the result.
 */
class LoadContactListTask extends AsyncTask
{
    final SmsReplyNotification outer;

    LoadContactListTask(SmsReplyNotification smsreplynotification)
    {
        outer = smsreplynotification;
    }

    protected List loadContacts(Void[] avoid)
    {
        return NotificationUtils.getSmsList(outer.context);
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return loadContacts((Void[]) aobj);
    }

}
