package com.briretor.me.view.notification;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.briretor.me.view.notification.contract.Tagged;

/**
 * A card identified by its notification's tag. getTag returns that tag, which may be null.
 */
public class TaggedNotificationCard extends StandardNotificationCard 
implements Tagged {

	private static final String TAG = TaggedNotificationCard.class.getName();

	public TaggedNotificationCard(StatusBarNotification notification, Context context) {
	    super(notification, context);

	}

    @Override
    public String getTag() {
        return getNotification2().getTag();
    }

}
