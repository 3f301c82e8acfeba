package com.briretor.me.view.notification;

import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;

import com.briretor.me.view.notification.contract.Tagged;

/**
 * A card identified by its notification's tag. getTag returns that tag, which may be null.
 */
public class TaggedNotificationCard extends StandardNotificationCard 
implements Tagged {

	private static final String TAG = TaggedNotificationCard.class.getName();
	protected Context context4;
	protected LayoutInflater inflater3;

	public TaggedNotificationCard(StatusBarNotification notification, Context context) {
	    super(notification, context);
		context4 = context;
		inflater3 = (LayoutInflater) context4.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

    @Override
    public String getTag() {
        return getNotification2().getTag();
    }

}
