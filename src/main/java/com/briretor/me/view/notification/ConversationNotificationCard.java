/*
 * Builds a card for one conversation notification and keeps its message lines in messages, which
 * getText joins into the shown text. The constructor reads the tag, adds the notification's text
 * as a line, parses the conversation id and flags from the tag, then lets stored snoozed text
 * replace those lines. transform merges a newer notification's text into this card, isSameAs
 * matches cards by conversation id, and sendReply answers through the notification's reply action.
 */
package com.briretor.me.view.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.util.ArrayList;

public class ConversationNotificationCard extends ReplyNotificationCard 
implements Tagged, Transformer {

    private static final String TAG = ConversationNotificationCard.class.toString();
	protected String conversationId;
	protected long postTime;
	protected String tag;
	protected boolean hasOneToOne;
	protected boolean isGroup;
	
	public ArrayList messages = new ArrayList();
	
	public ConversationNotificationCard(StatusBarNotification notification, Context context) {
		super(notification, context);
		
		if (context == null) throw new NullPointerException("Context cannot be null");
		
		// tag must be set before parseConversationId runs, since the parse reads it.
		tag = notification.getTag();
		postTime = notification.getNotification().when;
		
		CharSequence currentText = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		
		if (currentText != null) {
			// Added before restoreSnoozedText, which clears messages when a snoozed entry exists,
			// so restored text replaces this line.
			addLine((currentText).toString());
		}
		
		conversationId = parseConversationId();
		formatTime(notification.getNotification().when);
		restoreSnoozedText();
	}
	
	// the tag has the form "<type>:<conversation id>..."
	private String parseConversationId() {
		// Each call resets the field, and a null tag or one without a colon yields "". For
		// "ONE_TO_ONE:abc:7" the split gives three parts, the id is "abc" and hasOneToOne becomes
		// true. The flags use substring checks and are only ever set, never cleared.
		conversationId = "";
		
		if (tag != null) {
			if (tag.contains("ONE_TO_ONE")) {
				hasOneToOne = true;
			}
			
			if (tag.contains("GROUP")) {
				isGroup = true;
			}
			
			if (tag.split(":").length > 1) {
				conversationId = tag.split(":")[1];
			}
		}
		return conversationId;
	}

	@Override
	public NotificationCard transform(final NotificationCard existing) {
		CharSequence text = (CharSequence) existing.getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		CharSequence[]textLines = (CharSequence[]) existing.getNotification2().getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		boolean useTextlines = text == null && textLines != null;
		
		// Merges only when the existing notification was posted later. For example, if this card
		// is at 1000 and the existing one is at 2000 with text "hi", "hi" is appended, while an
		// older existing card changes nothing. Text lines are used only when there is no single
		// text, and then they replace all current lines.
		if (getNotification2().getNotification().when < existing.getNotification2().getNotification().when) {
			if (useTextlines) {
				messages.clear();
				
				if (textLines != null) {    
					for (CharSequence  line: textLines) {     
						addLine (( line).toString());
					}
				}
       
			} else if (text != null) {
				addLine((text).toString());
			}
		}
		
		// Returns this card in every case, so it stays in place of the existing one.
		return this;
	}

	@Override
	public boolean isSameAs(ViewProvider card) {
		// Cards whose tags both give "" match each other.
		return card instanceof ConversationNotificationCard && parseConversationId().equals(((ConversationNotificationCard) card).parseConversationId());
	}
    
    @Override
    protected boolean isMinPriority() {
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }
    
    @Override
    public String getText() {
        String text1;
        
        if (!messages.isEmpty()) {
            String msgs = "";
            
            for (Object msg: messages) {
                msgs += ((String) msg) + "\n";
            }
            
            // trim drops the final newline, so ["a","b"] becomes "a\nb\n" and then "a\nb".
            text1 = msgs.trim();
        } else {
            text1 = super.getText();
        }
        
        return text1;
    }
	
	@Override
	@TargetApi(20)
	public void sendReply(final String message) {
	    final NotificationCompat.Action replyAction = findReplyAction(getNotification2().getNotification());
		final Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		
		// With no reply action the message is dropped silently.
		if (replyAction == null) return;
		
		RemoteInput[] remoteInputs = replyAction.getRemoteInputs ();
		
		for (RemoteInput remoteInput: remoteInputs) {
			// Every remote input gets the same message under its own result key.
			localBundle.putCharSequence(remoteInput.getResultKey(), message);
		}
		// Adds the bundle to the intent in the form the receiving app reads as remote input
		// results.
		android.support.v4.app.RemoteInput.addResultsToIntent(replyAction.getRemoteInputs(), localIntent, localBundle);
		
		try {
			replyAction.actionIntent.send(context, 0, localIntent);
		} catch (PendingIntent.CanceledException e) {
			// Reaches the caller, so the reply is not shown as sent.
			throw new IllegalStateException(e);
		}
	}
    
	public void addLine(final String line) {
		// Lines keep their order, and repeated lines are kept.
		messages.add(line);
	}

	@Override
	public boolean isExpandable() {
		// Needs both a tag and a priority above minimum.
		return !isMinPriority() && tag != null;
	}

	@Override
	public String getTag() {
		return tag;
	}
	
	public void restoreSnoozedText() {
	    // getInt returns 0 when the extra is absent, so 0 means nothing was snoozed. A copy posted
	    // again after its saved text was restored has no stored entry left.
	    final Integer proxyKey = getNotification2().getNotification().extras.getInt("proxy_key");
	    if (proxyKey != 0 && Preferences.getSnoozedNotification(proxyKey.toString()) != null) {
	        // The stored lines are joined and then replace all current lines, so the card shows
	        // the saved text alone.
	        String text = NotificationUtils.joinCharSequences((Preferences.getSnoozedNotification(proxyKey.toString()).getTextLines()));
	        messages.clear();
	        if (text != null) {
	            addLine(text.toString());
	        }
	        // Removed so the text is restored only once.
	        Preferences.removeSnoozedNotification(proxyKey.toString());
	    }
	}

}
