/*
 * Wraps a status-bar message notification as a card that can send replies. It splits the title on
 * '@' into a sender and a group name, and it keeps a list of text lines that later updates add to.
 * The constructor works out the tag, body, sender, group id and first line, then may swap those
 * lines for snoozed text kept in Preferences. When a new notification matches this card through
 * isSameAs, transform either moves the lines, reply state and sender onto the new card or adds a
 * line to this one. Which of the two it does depends on a static counter that every instance
 * shares through increment and decrement.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.model.sms.SmsList;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.view.notification.contract.NotificationCounter;
import com.briretor.me.view.notification.contract.Tagged;
import com.briretor.me.view.notification.contract.Transformer;
import com.briretor.me.view.notification.contract.ViewProvider;
import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.reply.ReplyNotificationCard;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Message Notification
 * General message notification
 */
public class MessageNotification extends ReplyNotificationCard implements NotificationCounter, Tagged, Transformer {

    private static final String TAG = MessageNotification.class.toString();
    /**
     * Raw list of display lines, each a String, since getText casts every entry. mergeInto hands
     * this same list object to the newer card.
     */
    private ArrayList lines;
    private boolean updated;
    private String tag;
    private String body;
    /**
     * Static, so one count is shared by all instances. A value of 1 switches transform and
     * isSameAs into merge mode and makes cards dismissable.
     */
    private static int activeCount;
    /**
     * Post time of the last update whose text was added. transform ignores an update with the same
     * when.
     */
    private Long lastWhen;
    private String groupId;
    private String sender;
    private String groupName = "";

    public MessageNotification(StatusBarNotification sbn, Context c) {
        super(sbn, c);
        lines = new ArrayList();
        tag = sbn.getTag();
        lastWhen = sbn.getNotification().when;
        // Kept so that mergeInto can tell whether an update's text is already shown.
        body = buildBody();

        // the last '@' part of the title is the sender, the parts before it form the group name
        String[] splitTitle = splitTitle(sbn);
        if (splitTitle != null) {
            sender = splitTitle[splitTitle.length - 1];
            // A title of "Team@Chat@Bob" gives the sender "Bob" and the group name "TeamChat".
            // With no title, sender stays null and groupName stays "".
            groupName = joinGroupName(splitTitle);
        }
        if (sender != null) {
            setTitle(sender);
        }

        // Must come after tag is set at construction, because parseGroupId reads the tag field
        // directly.
        groupId = parseGroupId();

        CharSequence summaryText = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        if (summaryText != null) {
            if (groupName.equals("")) {
                addLine(summaryText.toString());
            } else {
                addLine(groupName + " : " + summaryText.toString());
            }
        }

        // Runs after the first line is added, so that snoozed text can clear and replace it with
        // the groupName prefix already known.
        applyProxyContent();
        formatTime(sbn.getNotification().when);
    }

    /**
     * Returns the new card, not this one. The two cards then share a single lines list, so adding
     * a line to the new card also grows this card's list.
     */
    private NotificationCard mergeInto(MessageNotification updatedNotification, CharSequence summaryText) {
        updatedNotification.setLines(lines);
        // If the old body already ends with the new body, the text is shown already, so no line is
        // added. An update without EXTRA_TEXT adds none either.
        if (summaryText != null && !body.endsWith(updatedNotification.body)) {
            if (!updatedNotification.groupName.equals("")) {
                updatedNotification.addLine(updatedNotification.groupName + ": " +summaryText.toString());
            } else {
                updatedNotification.addLine(summaryText.toString());
            }

        }
        // The reply draft and reply availability move over, so a half-typed reply survives the
        // update.
        updatedNotification.replyText = replyText;
        updatedNotification.replyEnabled = replyEnabled;
        updatedNotification.setCurrentNotification(currentNotification);
        updatedNotification.setTitle(sender);
        updatedNotification.updated = true;
        updatedNotification.setDismissed(false);
        return updatedNotification;
    }


    /**
     * The parts before the last one are joined with no separator: ["A","B","Bob"] gives "AB". A
     * single part gives "".
     */
    private String joinGroupName(String[] splitTitle) {
        String groupName = "";
        for (int i = 0; i < splitTitle.length - 1; i++) {
            groupName = groupName + splitTitle[i];
        }
        return groupName;
    }

    /**
     * Any title containing "Restoring" counts, wherever the word appears in it.
     */
    public static boolean isRestoring(StatusBarNotification sbn) {
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        if (title != null && title.toString().contains("Restoring")) {
            return true;
        }
        return false;
    }

    public static boolean isCallNotification(StatusBarNotification sbn) {
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        // On Lollipop and later, a set category alone decides, and the title is ignored. The title
        // words are checked only on older versions or when there is no category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sbn.getNotification().category != null) {
            if (sbn.getNotification().category.equals(Notification.CATEGORY_CALL)) {
                return true;
            }
        } else if (title != null && (title.toString().contains("Incoming") || title.toString().contains("Missed call"))) {
            return true;
        }
        return false;
    }

    public static boolean isCallOrRestore(StatusBarNotification sbn) {
        if (MessageNotification.isRestoring(sbn)) {
            return true;
        } else if (MessageNotification.isCallNotification(sbn)) {
            return true;
        }
        return false;
    }

    /**
     * Same split as the constructor, but it returns "" instead of null when there is no title.
     */
    public static String getSender (StatusBarNotification sbn){
        String sender = "";
        String[] splitTitle = splitTitle(sbn);
        if (splitTitle != null){
            sender = splitTitle[splitTitle.length - 1];
        }
        if (sender == null) {
            sender = "";
        }
        return sender;
    }

    private static String[] splitTitle(StatusBarNotification sbn) {
        CharSequence titleCharSeq = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        // String.split drops trailing empty parts, so "Bob@" gives just ["Bob"]. No title gives null.
        return titleCharSeq == null ? null : titleCharSeq.toString().split("@");
    }

    private String buildBody() {
        // Without EXTRA_TEXT, the text lines are joined with no separator: "hi", "there" gives
        // "hithere". Null entries are skipped, and with no text at all the body is "".
        CharSequence unformattedBody = getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        if (unformattedBody == null) {
            CharSequence[] lines = getNotification2().getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (lines != null) {
                for (CharSequence sequence : lines) {
                    if (sequence != null)
                        unformattedBody = unformattedBody == null ? sequence.toString() : unformattedBody + sequence.toString();
                }
            }
        }
        return unformattedBody == null ? "" : unformattedBody.toString();
    }

    private String parseGroupId(){
        String groupId = null;
        if (getTag() != null) {
            int tagLength = tag.indexOf('-');
            int start = tag.indexOf('@');
            groupId = tag.substring(tagLength + 1, start);
        }
        return groupId;
    }

    private boolean isRestrictedMessage(){
        CharSequence summaryText = getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        Log.d(TAG, "isRestrictedMessage: summarytext :" + summaryText);
        // Matches counts such as "3 new messages" or "5 messages from 2 chats". Because [0-9]*
        // allows zero digits, " new messages" matches too.
        if (summaryText != null && (summaryText.toString().matches("^[0-9]* new messages$") || summaryText.toString().matches("^[0-9]* messages from [0-9]* chats$"))) {
            return true;
        }
        return false;
    }

    @Override
    public View createView(Context c, ViewGroup parent) {
        return super.createView(c, parent);
    }

    @Override
    public NotificationCard transform(NotificationCard other) {
        // The cast assumes the other card is a MessageNotification.
        MessageNotification updatedNotification = (MessageNotification) other;
        CharSequence summaryText = updatedNotification.getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        if (getActiveCount() == 1) {
            return mergeInto(updatedNotification, summaryText);
        }
      else if (summaryText != null && lastWhen != updatedNotification.getNotification2().getNotification().when) {
            if (!groupName.equals("")){
                addLine(updatedNotification.groupName + ": " + summaryText.toString());
            }
            else{
                addLine(summaryText.toString());
            }

            // Storing the new time stops the same update from being added twice.
            lastWhen = updatedNotification.getNotification2().getNotification().when;
            setDismissed(false);
            updated = true;
            setTitle(sender);
        }
        return this;
    }

    public void setLines(ArrayList lines){
        this.lines = lines;
    }

    public boolean isGroupChat(MessageNotification card) {
        // Only tags ending in "g.us" count as group chats. A null tag never does.
        return (card.getTag() != null) ? card.getTag().endsWith("g.us") : false;
    }

    @Override
    public boolean isSameAs(ViewProvider other) {
        if (other instanceof MessageNotification) {
            MessageNotification otherMessage = (MessageNotification) other;
            boolean same = false;
            // With a count of 1, a group chat matches by group id. If either id is missing, it
            // matches when the other card's title ends with this card's title, so "Team@Bob"
            // matches "Bob". Any other chat needs an equal title. Other counts use the parent's
            // rule.
            if (getActiveCount() == 1) {
                try {
                    if (isGroupChat(otherMessage)) {
                        if (groupId != null && otherMessage.groupId != null)
                            return groupId.equals(otherMessage.groupId);
                        else {
                            return otherMessage.getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith(getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
                        }
                    } else {
                        same = otherMessage.getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals(getNotification2().getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
                    }
                } catch (NullPointerException e) {
                    // a missing title counts as no match
                }
            } else {
                same = super.isSameAs(otherMessage);
            }
            return same;
        } else {

            return false;
        }

    }

    @Override
    protected boolean isMinPriority(){
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }

    @Override
    public String getText(){
        String text;
        // The lines are joined with newlines, then trimmed, which also removes whitespace at the
        // start of the first line and the end of the last one. An empty list falls back to the
        // parent's text.
        if (!lines.isEmpty()){
            Iterator ilines = lines.iterator();
            text = "";
            while (ilines.hasNext()){
                text += (String) ilines.next() + "\n";
            }
            text = text.trim();
        }
        else{
            text = super.getText();
        }
        return text;
    }

    @Override
    public void sendReply(String replyText) {
        Intent localIntent;
        Bundle localBundle;
        // With no reply action nothing is sent. Every remote input gets the same reply text. A
        // cancelled reply intent reaches the caller, so the reply is not shown as sent.
        NotificationCompat.Action replyAction = findReplyAction(getNotification2().getNotification());
        if (replyAction != null) {
            localIntent = new Intent();
            localBundle = new Bundle();
            RemoteInput[] remoteInputs = replyAction.getRemoteInputs();
            for (RemoteInput remoteInput : remoteInputs) {
                localBundle.putCharSequence(remoteInput.getResultKey(), replyText);
            }
            // The results bundle is attached to a fresh Intent, which is passed as fill-in data
            // when the action's PendingIntent fires.
            RemoteInput.addResultsToIntent(replyAction.getRemoteInputs(), localIntent, localBundle);
            try {
                replyAction.actionIntent.send(context, 0, localIntent);
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void increment() {
        // Changes the shared static count, so the mode of every card changes at once.
        activeCount++;
    }

    public void addLine(String line) {
        lines.add(line);
    }

    @Override
    public boolean isDismissable(){
        // Only in merge mode, with a count of 1, can a card be dismissed.
        return getActiveCount() == 1;
    }

    @Override
    public boolean isExpandable() {
        // Minimum-priority and count-summary notifications are never expandable, whatever the
        // count.
        if (isMinPriority() || isRestrictedMessage()){
            return false;
        }
        // A count of 0 always allows expanding. Any other count except 1 needs a tag, and so does
        // a count of 1 once the first check has passed.
        return (getActiveCount() == 0)?true:(tag != null);
    }

    @Override
    public String getTag(){
        return tag;
    }

    @Override
    public void decrement() {
        activeCount--;
    }

    @Override
    public int getActiveCount() {
        return activeCount;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void applyProxyContent() {
        // Bundle.getInt returns 0 for a missing key, so 0 means no proxy content.
        // A copy posted again after its snoozed content was applied has no stored entry left.
        final Integer proxyKey = getNotification2().getNotification().extras.getInt("proxy_key");

        // The stored entry is read twice, once to test it and once to use it. proxyKey unboxes
        // here for the comparison with 0.
        if (proxyKey != 0 && Preferences.getSnoozedNotification(proxyKey.toString()) != null) {
            SmsList sms = Preferences.getSnoozedNotification(proxyKey.toString());
            String snoozedText = null;
            if (sms.getItems() != null){
                snoozedText = NotificationUtils.joinLines(sms.getItems());
            }
            // The lines are cleared even if the snoozed list has no items, which leaves the card
            // with no lines.
            lines.clear();
            if (snoozedText != null){
                if (groupName.equals("")){
                    addLine(snoozedText);
                }
                else{
                    addLine(groupName + ": " + snoozedText);
                }
            }
            // Removing the entry means snoozed text is applied only once per key.
            Preferences.removeSnoozedNotification(proxyKey.toString());
        }
    }
}
