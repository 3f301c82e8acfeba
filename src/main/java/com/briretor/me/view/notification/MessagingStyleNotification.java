/*
 * Builds a reply card for messaging-style notifications that collects message lines and sends
 * typed replies through the notification's remote-input action. The constructor reads the sender,
 * the first line, the time and the launch intent, and setupLayout chooses between the standard
 * card and the reply card, which createView follows. The reply counter, the forced-default flag,
 * the last context and the last notification with a known sender are static, so all instances
 * share them. transform merges a newer notification into a card, either rebuilding it from the
 * full line list or appending its latest line.
 */
package com.briretor.me.view.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The notification view that will send wearable quick reply
 * aka device replies.
 *
 */
public class MessagingStyleNotification extends ReplyNotificationCard implements NotificationCounter, Tagged, Transformer {

	/**
	 * Shared by all instances through increment and decrement. A value above one makes
	 * hasMultipleReplies true and sends later cards to the default layout.
	 */
	public static int replyCount = 0;
	private String sender;
	NotificationCompat.Action replyAction;
	private Long lastWhen;
	private String layoutName;
	private ArrayList messages = new ArrayList();
	private CharSequence textLines[];
	/**
	 * setupLayout sets this true for a card without people or text, or while hasMultipleReplies
	 * holds, which keeps hasMultipleReplies true until it is cleared.
	 */
	public static boolean forceDefaultLayout = false;
	Intent launchIntent;
	/**
	 * Static, so it holds the last notification built by a constructor that found a sender.
	 */
	private static StatusBarNotification latestNotification;
	/**
	 * Overwritten by each constructor, so sendReply and attachPreviousLines use the context of the
	 * most recently constructed card.
	 */
	private static Context lastContext;

	/**
	 * Sender is the first entry of android.people, else the ticker text, else null. The first
	 * line is android.text, else the last entry of android.textLines.
	 */
	public MessagingStyleNotification(StatusBarNotification statusbarnotification, Context context) {
		super(statusbarnotification, context);
		lastContext = context;
		// Runs before the sender and text are read, so its choice rests on android.people, getText
		// and the shared static state.
		setupLayout(statusbarnotification);
		replyAction = findReplyAction(getNotification2().getNotification());
		if (hasPeople(statusbarnotification))
			sender = ((String[]) statusbarnotification.getNotification().extras.get("android.people"))[0].toString();
		else if (statusbarnotification.getNotification().tickerText != null)
			sender = statusbarnotification.getNotification().tickerText.toString();
		lastWhen = Long.valueOf(statusbarnotification.getNotification().when);
		// A card with an unknown sender leaves latestNotification pointing at an earlier card.
		if (!isSenderUnknown())
			latestNotification = statusbarnotification;
		CharSequence charsequence = statusbarnotification.getNotification().extras.getCharSequence("android.text");
		if (charsequence != null) {
			addTextLine(charsequence.toString());
		} else {
			CharSequence acharsequence[] = (CharSequence[]) statusbarnotification.getNotification().extras.getCharSequenceArray("android.textLines");
			if (acharsequence != null)
				addTextLine(acharsequence[acharsequence.length - 1].toString());
		}
		// Reflection failures surface as IllegalStateException, so construction fails instead of
		// continuing without an intent. Without a content intent launchIntent stays null.
		launchIntent = getIntentFrom(getNotification2().getNotification().contentIntent);
		formatTime(statusbarnotification.getNotification().when);
	}

	/**
	 * Returns a new card rather than changing this one, and constructing it also updates the
	 * shared static fields. Its constructor-added line is cleared and replaced by each non-null
	 * android.textLines entry in order, so the lines a, null, b give the messages a and b.
	 */
	private com.briretor.me.view.notification.reply.NotificationCard attachPreviousLines(com.briretor.me.view.notification.reply.NotificationCard notificationcard) {
		textLines = notificationcard.getNotification2().getNotification().extras.getCharSequenceArray("android.textLines");
		MessagingStyleNotification messagingstylenotification = new MessagingStyleNotification(notificationcard.getNotification2(), lastContext);
		messagingstylenotification.messages.clear();
		if (textLines != null) {
			CharSequence acharsequence[] = textLines;
			int i = acharsequence.length;
			for (int j = 0; j < i; j++) {
				CharSequence charsequence = acharsequence[j];
				if (charsequence != null)
					messagingstylenotification.addTextLine(charsequence.toString());
			}

		}
		return messagingstylenotification;
	}

	public static void resetReplyCount() {
		replyCount = 0;
	}

	/**
	 * Example: with android.people present, non-empty text, the flag false and replyCount 1, the
	 * result is Reply_Layout and the flag stays false; with replyCount 2 it is Default_Layout.
	 * Without android.people the flag is set first, so hasMultipleReplies is true and the default
	 * layout follows even when text is present.
	 */
	private void setupLayout(StatusBarNotification statusbarnotification) {
		if (statusbarnotification.getNotification().extras.get("android.people") == null) {
			forceDefaultLayout = true;
			layoutName = "Default_Layout";
		}
		if (TextUtils.isEmpty(getText())) {
			forceDefaultLayout = true;
			layoutName = "Default_Layout";
		} else {
			if (hasMultipleReplies()) {
				forceDefaultLayout = true;
				layoutName = "Default_Layout";
			} else {
				forceDefaultLayout = false;
				layoutName = "Reply_Layout";
			}
		}
	}

	private boolean isSenderUnknown() {
		return sender == null;
	}

	// PendingIntent.getIntent() is hidden, so it is called through reflection
	public Intent getIntentFrom(PendingIntent o)
	{
		if (o == null)
			return null;
		try
		{
			// The hidden method takes no arguments and returns the Intent inside the
			// PendingIntent.
			return (Intent) PendingIntent.class.getDeclaredMethod("getIntent", new Class[0]).invoke(o);
		}
		catch (NoSuchMethodException nsme)
		{
			throw new IllegalStateException(nsme);
		}
		catch (InvocationTargetException ite)
		{
			throw new IllegalStateException(ite);
		}
		catch (IllegalAccessException iae)
		{
			throw new IllegalStateException(iae);
		}
	}

	@Override
	public View createView(Context context, ViewGroup viewgroup) {
		View view;
		// setupLayout always assigns one of the two names; any other name would still fall back to
		// the reply card view.
		switch (layoutName) {
			case "Default_Layout":
				view = createDefaultView(context, viewgroup, this);
				break;
			case "Reply_Layout":
				view = super.createView(context, viewgroup);
				break;
			default:
				view = super.createView(context, viewgroup);
				break;
		}
		return view;
	}

	/**
	 * Example: with the flag false, replyCount 1 gives false and replyCount 2 gives true.
	 */
	public static boolean hasMultipleReplies() {
		return forceDefaultLayout || replyCount > 1;
	}


	public static boolean hasPeople(StatusBarNotification statusbarnotification) {
		return statusbarnotification.getNotification().extras.get("android.people") != null;
	}

	/**
	 * When exactly one card is counted, the result is a fresh card holding all of the given
	 * notification's android.textLines. Otherwise this card is kept and gets only the last line,
	 * and only when the given when differs from lastWhen, so a repost with the same time adds
	 * nothing.
	 */
	@Override
	public com.briretor.me.view.notification.reply.NotificationCard transform(com.briretor.me.view.notification.reply.NotificationCard notificationcard) {
		com.briretor.me.view.notification.reply.NotificationCard result = this;

		textLines = notificationcard.getNotification2().getNotification().extras.getCharSequenceArray("android.text");
		if (getActiveCount() == 1) {
			result = attachPreviousLines(notificationcard);
		} else {
			textLines = notificationcard.getNotification2().getNotification().extras.getCharSequenceArray("android.textLines");
			if (textLines != null && textLines[textLines.length - 1] != null && lastWhen.longValue() != notificationcard.getNotification2().getNotification().when) {
				addTextLine(textLines[textLines.length - 1].toString());
				// Recording the new time stops the same update from being appended twice.
				lastWhen = Long.valueOf(notificationcard.getNotification2().getNotification().when);
			}
		}

		return result;
	}


	/**
	 * Only another MessagingStyleNotification can match; the parent decides the rest of the
	 * comparison.
	 */
	@Override
	public boolean isSameAs(ViewProvider viewprovider) {
		boolean flag;
		if (!(viewprovider instanceof com.briretor.me.view.notification.MessagingStyleNotification))
			flag = false;
		else
			flag = super.isSameAs(viewprovider);
		return flag;
	}


	@Override
	protected boolean isMinPriority() {
		return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
	}

	@Override
	public void sendReply(String s) {
		int i = 0;
		NotificationCompat.Action action = findReplyAction(getNotification2().getNotification());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (action != null) {
			RemoteInput[] remoteInputs = action.getRemoteInputs();
			RemoteInput remoteInput;
			// Each remote input of the action receives the same reply text under its own result
			// key.
			for (int k = 0; k < remoteInputs.length; k++) {
				remoteInput = remoteInputs[k];
				bundle.putCharSequence(remoteInput.getResultKey(), s);
			}

			RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, bundle);
			try {
				// Sent with request code 0 and lastContext. When there is no reply action, nothing
				// is sent and no error is raised.
				action.actionIntent.send(lastContext, i, intent);
			} catch (android.app.PendingIntent.CanceledException canceledexception) {
				// Reaches the caller, so the reply is not shown as sent.
				throw new IllegalStateException(canceledexception);
			}
		}
	}

	@Override
	public void increment() {
		replyCount++;
	}

	public void addTextLine(String s) {
		messages.add(s);
	}

	/**
	 * True only when the shared counter holds exactly one.
	 */
	@Override
	public boolean isDismissable() {
		return getActiveCount() == 1;
	}

	/**
	 * Returns the static latestNotification, which may belong to a card constructed after this
	 * one.
	 */
	@Override
	public StatusBarNotification getCurrentNotification() {
		return latestNotification;
	}

	/**
	 * Min-priority notifications never expand, and neither do those with one particular title on
	 * Lollipop and later. Otherwise a card expands when the counter is 0, or when its sender is
	 * known.
	 */
	@Override
	public boolean isExpandable() {
		boolean flag;
		flag = false;
		if (!isMinPriority()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "WhatsApp".equals(getTitle())) {
				flag = false;
			} else {
				if (getActiveCount() == 0) {
					flag = true;
				} else {
					flag = getTag() != null;
				}
			}
		}
		return flag;
	}

	/**
	 * The sender serves as the tag, so the tag is null when neither android.people nor ticker text
	 * was present.
	 */
	@Override
	public String getTag() {
		return sender;
	}

	@Override
	public void decrement() {
		replyCount--;
	}

	@Override
	public int getActiveCount() {
		return replyCount;
	}

	public String getLayoutName() {
		return layoutName;
	}


}
