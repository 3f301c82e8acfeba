/*
 * Builds cards for messaging notifications, collecting message lines in messages for getText. Two
 * static fields are shared by every instance: latestNotification, set by any notification without
 * a sort key and returned by getCurrentNotification, and pendingCount, a single counter moved by
 * increment and decrement across all cards. The constructor adds the notification's text and then
 * any text held for its proxy key in SnoozeManager.pendingKeys. transform appends a newer text
 * from a card with the same tag, and sendReply answers through the notification's reply action.
 */
package com.briretor.me.view.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.briretor.me.notifications.SnoozeManager;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.util.ArrayList;

public class MessagingNotificationCard extends ReplyNotificationCard 
implements NotificationCounter, Tagged, Transformer {

    private static final String TAG = MessagingNotificationCard.class.toString();
	/**
	 * Last text added through the constructor or transform, used to skip repeats.
	 */
	private CharSequence lastText;
	protected Long postTime;
	protected String conversationKey;
	protected static StatusBarNotification latestNotification;
	protected static  int pendingCount = 0;
	
	public ArrayList messages = new ArrayList();
	
	public MessagingNotificationCard(StatusBarNotification notification, Context context) {
		super(notification, context);
		conversationKey = notification.getTag();
		postTime        = notification.getNotification().when;
		
		if (lacksSortKey()) {
		    latestNotification = notification;
		}
		
		lastText = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		
		if (lastText != null) {
		    addLine(lastText.toString());
		}
		
		restorePendingText();
		
		formatTime(notification.getNotification().when);
	}

    public static boolean isSmsNotification(StatusBarNotification notification) {
        // True only on API 20 and later when the key contains ":sms:".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && notification.getKey().contains(":sms:");
    }

	@TargetApi(20)
    private boolean lacksSortKey() {
        return getNotification2().getNotification().getSortKey() == null;
    }

    private boolean hasMessageTitle() {
		final CharSequence title1 = (CharSequence) getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
		// Summary titles such as "3 new messages" or "5 messages from 2 chats" match, and since
		// [0-9]* also allows no digits, " new messages" matches too. A match makes the card not
		// expandable.
		return title1 != null && (title1.toString().matches("^[0-9]* new messages$") || title1.toString().matches("^[0-9]* messages from [0-9]* chats$"));
	}

	@Override
	public com.briretor.me.view.notification.reply.NotificationCard transform(final NotificationCard card) {
		final CharSequence text = (CharSequence) card.getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		// Repeats are checked only against the last added text, so the texts "a", "b", "a" add
		// three lines.
		if (((MessagingNotificationCard) card).getTag().equals(getTag()) && text != null && !text.equals(lastText)) {
			addLine ((text).toString());
			lastText = text;
		}	

		// This card is kept in place of the other one.
		return this;
	}

	@Override
	public boolean isSameAs(ViewProvider card) {
		// Only another messaging card can match, and the rest of the check is left to the
		// superclass.
		return (!(card instanceof MessagingNotificationCard)) ? false :  super.isSameAs(card);
	}

    @Override
    protected boolean isMinPriority() {
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }
    
    @Override
    public String getText() {
        String text;
        
        if (!messages.isEmpty()) {
            String msgs = "";
            
            for (Object msg: messages) {
                msgs += ((String) msg) + "\n";
            }
            
            // Joined with newlines and trimmed, so ["x","y"] gives "x\ny"; with no lines the
            // superclass text is used.
            text = msgs.trim();
        } else {
            text = super.getText();
        }
        
        return text;
    }
    
    @Override
    @TargetApi(20)
	public void sendReply(final String message) {
		final NotificationCompat.Action action = findReplyAction(getNotification2().getNotification());
		final Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		
		// With no reply action the message is dropped silently.
		if (action == null) 
		    return;
		
		RemoteInput[] remoteInputs = action.getRemoteInputs ();
		
		for (RemoteInput remoteInput: remoteInputs) {
			// Every remote input gets the same message under its own result key.
			localBundle.putCharSequence(remoteInput.getResultKey(), message);
		}
		
		android.support.v4.app.RemoteInput.addResultsToIntent(action.getRemoteInputs(), localIntent, localBundle);
		
		try {
			action.actionIntent.send(context, 0, localIntent);
		} catch (PendingIntent.CanceledException e) {
			// Reaches the caller, so the reply is not shown as sent.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void increment() {
		pendingCount = pendingCount + 1;
	}
    
	public void addLine(final String line) {
		messages.add(line);
	}

	@Override
	public boolean isDismissable() {
		// Dismissable only when the shared counter is exactly 1, whichever card asks.
		return getActiveCount() == 1;
	}
	
	@Override
	public StatusBarNotification getCurrentNotification() {
		return latestNotification;
	}
	
	@Override
	public boolean isExpandable() {
		return !isMinPriority() && !hasMessageTitle() && conversationKey != null;
	}

	@Override
	public String getTag() {
		return conversationKey;
	}

	@Override
	public void decrement() {
		pendingCount = pendingCount - 1;
		
	}

	@Override
	public int getActiveCount() {
		return pendingCount;
	}
	
	public void restorePendingText() {
	    // getInt returns 0 when the extra is absent, so 0 skips the lookup.
	    final int proxyKey = getNotification2().getNotification().extras.getInt("proxy_key");
	    
        if (proxyKey != 0) {
            // get boxes the int to an Integer, the same key form that remove uses below.
            final String text = (String) SnoozeManager.pendingKeys.get(proxyKey);
            
            if (text != null) {
                // Unlike the conversation card, the pending text is appended after the
                // notification's own line rather than replacing it.
                addLine(text.toString());
            }
            
            // Removed even when no text was found, so each key is used at most once.
            SnoozeManager.pendingKeys.remove(Integer.valueOf(proxyKey));
        }
        
    }
    
}
