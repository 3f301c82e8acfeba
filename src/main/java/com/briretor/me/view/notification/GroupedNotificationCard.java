/*
 * Builds cards for notifications grouped by their sub text, which keys two static maps shared by
 * all instances. countsByKey holds a running count changed by increment and decrement, and
 * latestByKey holds the notification reported by getCurrentNotification. The constructor picks a
 * layout for createView and records the notification, overwriting the stored one only when the
 * card is not expandable. transform keeps the existing card and carries this card's expanded state
 * onto it.
 */
package com.briretor.me.view.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;

import java.util.HashMap;

public class GroupedNotificationCard extends StandardNotificationCard 
implements NotificationCounter, Transformer {
	
	/**
	 * Keyed by sub text. A missing sub text becomes the null key, which HashMap accepts, so all
	 * such notifications share one entry.
	 */
	protected static HashMap countsByKey = new HashMap();
	protected static HashMap latestByKey = new HashMap();
    private String layoutMode;
	
	public GroupedNotificationCard(final StatusBarNotification notification, Context context) {
	    super(notification, context);
	    // Keys are the package name plus a suffix, so each app gets its own Archive and Delete
	    // entries.
	    super.putOverride(notification.getPackageName() + "Archive", "Archive");
	    super.putOverride(notification.getPackageName() + "Delete", "Delete");
	    
	    final String key = (String) getNotification2().getNotification().extras.get(Notification.EXTRA_SUB_TEXT);
	        
	    chooseLayout(notification);
	        
	    // On Lollipop and later, notifications without actions are not expandable and so always
	    // become the stored one, while expandable ones only fill an empty entry below.
	    if (!isExpandable()) {
	        latestByKey.put(key, notification);
	    }
	        
	    // make sure every sub text has a stored notification
	    if (latestByKey.get(key) == null) {
		    latestByKey.put(key, notification);
	    }
	}


    private void chooseLayout(final StatusBarNotification notification) {
        // Up to API 20, a notification without actions gets the default layout, and every other
        // case uses the reply layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            
            if (notification.getNotification().actions == null) {
                layoutMode = "Default_Layout";
            } else {
                layoutMode = "Reply_Layout";
            }
            
        } else {
            layoutMode = "Reply_Layout";
        }
        
    }

    @Override
	public View createView(final Context context, final ViewGroup parent) {
	    View parentView;
	    
	    // layoutMode is set in the constructor, so it is never null here.
	    switch (layoutMode) {
	    
	        case "Default_Layout": 
	            parentView = createDefaultView(context, parent, this);
	            break;
	            
	        case "Reply_Layout": 
	            parentView = super.createView(context, parent);
	            break;
	            
	        default: 
	            parentView = super.createView(context, parent);
	    }
	    
	    return parentView;
	}

	@Override
	public com.briretor.me.view.notification.reply.NotificationCard  transform(
			com.briretor.me.view.notification.reply.NotificationCard existing) {
		((GroupedNotificationCard) existing).expanded = expanded;
		// The existing card is kept and takes over this card's expanded state.
		return (GroupedNotificationCard) existing;
	}

	@Override
	public boolean isSameAs(ViewProvider card) {
		
		if (!(card instanceof GroupedNotificationCard)) {
			return false;
		}
		
		GroupedNotificationCard existing = (GroupedNotificationCard) card;
		
		// Matches on the same slot, or when the existing notification has no ticker text and both
		// title and big text are equal.
		return getSlot() == existing.getSlot() ||
		       (existing.getNotification2().getNotification().tickerText == null
				&&
		       getTitle().equals(existing.getTitle()) &&  getBigText().equals(existing.getBigText()));
	}

	@Override
	public void increment() {
		final String key = (String) getNotification2().getNotification().extras.get(Notification.EXTRA_SUB_TEXT);
		final Integer count = (Integer) countsByKey.get(key);
		
		if (count == null ) {
			// A first increment for a sub text starts the count at 1, and a first decrement starts
			// it at 0.
			countsByKey.put(key, 1);
		} else {
			countsByKey.put(key, count + 1);
	    }
	}


	@Override
	public boolean isDismissable() {
		// Dismissable only while exactly one notification is counted for this sub text.
		return getActiveCount() == 1;
	}


	@Override
	public StatusBarNotification getCurrentNotification() {
		final String key = (String) getNotification2().getNotification().extras.get(Notification.EXTRA_SUB_TEXT);
		return (StatusBarNotification) latestByKey.get(key);
	}


	@Override
	public boolean isExpandable() {
		// Below Lollipop every card is expandable, and from Lollipop on only those with actions
		// are.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || getNotification2().getNotification().actions != null; 
	}

	@Override
	public void decrement() {
	    final String key = (String) getNotification2().getNotification().extras.get(Notification.EXTRA_SUB_TEXT);
	    final Integer count = (Integer) countsByKey.get(key);
	    
	    if (count == null ) {
	        countsByKey.put(key, 0);
	    } else {
	        countsByKey.put(key, count - 1);
	    }
	}

	@Override
	public int getActiveCount() {
		final String key = (String) getNotification2().getNotification().extras.get(Notification.EXTRA_SUB_TEXT);
		return (Integer) countsByKey.get(key);
	}
    

}
