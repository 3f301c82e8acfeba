/*
 * Extends the standard card with an inline reply panel: createView builds the card, then wires a
 * reply box and send button whose text and sent state live in replyText and replySent, so a
 * rebuilt view shows what the last one had. Focus, touch and back-key events on the box post
 * ModeState events on the default EventBus. The send button hands the text to the subclass's
 * sendReply and then switches the view to a success state, fires the delete intent, hides the
 * keyboard and may remove the card. Clicking the card elsewhere opens and dismisses the
 * notification. findReplyActionFrom looks through wearable actions for one that takes remote
 * input.
 */
package com.briretor.me.view.notification.reply;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briretor.me.R;
import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.notification.NotificationConverter;
import com.briretor.me.util.device.ModeState;
import com.briretor.me.util.widgets.KeyPreImeListener;
import com.briretor.me.util.widgets.NotificationReplyEdittext;
import com.briretor.me.view.drawer.NotificationListManager;
import com.briretor.me.view.headsup.HeadsUpManager;
import com.briretor.me.view.notification.SmsReplyNotification;
import com.briretor.me.view.notification.StandardNotificationCard;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class ReplyNotificationCard extends StandardNotificationCard {

    public static final String TAG = ReplyNotificationCard.class.toString();
    /**
     * Mirrors the reply box on every text change, so a new view from createView starts with the
     * text typed so far.
     */
    public String replyText;
    protected EventBus eventBus;
    protected long timestamp;
    PendingIntent contentIntent;
    public boolean replyEnabled = false;
    /**
     * Set only after sendReply returns without throwing; read when inflating to show the success
     * panel instead of the input.
     */
    public boolean replySent = false;

    public ReplyNotificationCard(StatusBarNotification statusBarNotification, Context context) {
        super(statusBarNotification, context);
        this.eventBus = EventBus.getDefault();
        // The check runs after super, so the standard card has already received the context
        // when this throws.
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }

        // Kept from the notification given to the constructor; later changes to
        // currentNotification do not update it.
        contentIntent = statusBarNotification.getNotification().contentIntent;

    }

    /**
     * Inflates the card with its reply panel and wires up the reply box and the send button.
     */
    private View inflateReplyView(final Context viewContext, ViewGroup viewGroup) {

        View layout = buildCard(viewContext, getNotification2(), viewGroup);
        final LinearLayout llReplySuccess = (LinearLayout) layout.findViewById(R.id.llReplySuccess);
        final RelativeLayout llReplyPanel = (RelativeLayout) layout.findViewById(R.id.rlReplyPanel);
        llReplyPanel.setVisibility(View.VISIBLE);

        final NotificationReplyEdittext editText = (NotificationReplyEdittext) layout.findViewById(R.id.etNotificationReplyBox);
        editText.clearFocus();
        editText.setFocusableInTouchMode(true);

        // Restores text typed into an earlier view of this card before the send button state is
        // computed below.
        if (replyText != null) {
            editText.setText(replyText);
        }
        final ImageView sendButton = (ImageView) layout
                .findViewById(R.id.ivNotificationReplySend);

        // Whitespace alone leaves the button disabled; for example "  " trims to length 0.
        if (editText.getText().toString().trim().length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }

        // Once a reply was sent, every later inflation shows the success row and hides both input
        // controls.
        if (replySent) {
            llReplySuccess.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        } else {
            llReplySuccess.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }

        editText.setKeyImeChangeListener(new KeyPreImeListener() {
            @Override
            public void onKeyPreIme(int keyCode, KeyEvent event) {
                // Only the release of the back key posts MODE_OFF, so the press and release of one
                // tap post it once.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    eventBus.post(new ModeState(ModeState.MODE_OFF));
                }
            }
        });

            /* Add reply text watcher to the editText */
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The text watcher repeats the trim check from inflation, so the button follows
                // every edit.
                replyText = editText.getText().toString();
                if (editText.getText().toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

            /* Post a mode change when the reply box gains or loses focus */
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    eventBus.post(new ModeState(ModeState.MODE_ON));
                } else {
                    eventBus.post(new ModeState(ModeState.MODE_OFF));
                }
            }
        });

        editText
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Posts MODE_ON on every touch event, even when focus does not change, and
                        // relayouts an open heads-up.
                        eventBus.post(new ModeState(ModeState.MODE_ON));

                        if (HeadsUpManager.isShowing) {
                            HeadsUpManager.getInstance().updateLayout();
                        }
                        // Returning false lets the edit text still handle the touch, so it gains
                        // focus and places the cursor.
                        return false;
                    }
                });



            /* Send the reply when touched on the reply button */
        sendButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String replyMsg = editText.getText().toString();
                        // One exception skips the rest of this block: the sent state, the delete
                        // intent, the row removal and the heads-up hide. A throwing sendReply
                        // therefore leaves the typed reply in place. Keyboard hiding and MODE_OFF
                        // below still run.
                        try {
                            sendReply(replyMsg);
                            // The view switches to the sent state, and replySent is set, once
                            // sendReply has returned.
                            editText.setVisibility(View.GONE);
                            sendButton.setVisibility(View.GONE);
                            llReplySuccess.setVisibility(View.VISIBLE);
                            replySent = true;

                            // Sending the delete intent tells the posting app the notification is
                            // gone, as a manual swipe would.
                            if(getNotification2().getNotification().deleteIntent != null){
                                getNotification2().getNotification().deleteIntent.send();
                            }
                            // This package's own cards leave the notification list here.
                            if (getNotification2().getPackageName().equals("com.briretor.me")) {
                                removeOwnRow();
                            }
                            if (HeadsUpManager.isShowing) {
                                HeadsUpManager.getInstance().hide();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Uses the context field from the standard card, not the viewContext
                        // argument of inflateReplyView.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

                        eventBus.post(new ModeState(ModeState.MODE_OFF));

                        // Only packages found in SmsReplyNotification.getSmsAppPackages() are removed
                        // from the list after a sent reply.
                        if (replySent && SmsReplyNotification.getSmsAppPackages().contains(getNotification2().getPackageName())) {
                            NotificationUtils.removeNotification(context, getNotification2(), ReplyNotificationCard.this);
                        }

                        // Tracked after every tap, whether or not sendReply threw.
                        AnalyticsManager.getInstance(context)
                                .trackEvent("category_notification_replied",
                                        "action_notification_replied",
                                        "Package : " + getKey());

                    }
                });

        /* Open and dismiss the notification when the card is clicked */
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openAndDismiss();
            }
        });
        return layout;
    }

    private void openAndDismiss() {

        if (HeadsUpManager.isShowing) {
            HeadsUpManager.getInstance().hide();
        }

        /* Remove notification from the heads-up post times */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Dropping the post time for this key means a later posting with the same key is not
            // treated as a repeat by the snooze timing.
            if (SnoozeConfig.headsUpPostTimes.containsKey(notification.getKey())) {
                SnoozeConfig.headsUpPostTimes.remove(notification.getKey());
            }
        }

        dismissNotification(getNotification2());
    }

    private void removeOwnRow() {
        int pos;
        ArrayList cards = NotificationListManager.getInstance().getNotifications();
        try {
            // indexOf relies on equals. When the card is absent, pos is -1 and is still passed to
            // dismiss.
            pos = cards.indexOf(this);
            NotificationListManager.getInstance().dismiss(pos);
        } catch (Exception e) {
            android.util.Log.d(TAG, "Exception " + e);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public NotificationCompat.Action findReplyAction(
            Notification notif) {

        // Converts the notification into its wearable extender and reuses the same search, so both
        // entry points apply one rule.
        return findReplyActionFrom(NotificationConverter.convert(notif));

    }

    /**
     * Returns the first non-null action whose getRemoteInputs() is non-null and whose title contains
     * "reply" in any case. The order of w.getActions() decides among several matches. Returns null
     * when w is null or nothing matches.
     */
    public NotificationCompat.Action findReplyActionFrom(NotificationCompat.WearableExtender w) {

        if (w != null) {
            for (NotificationCompat.Action action : w.getActions()) {
                if (action != null) {
                    // For example, an action titled "Reply all" with remote inputs matches, while
                    // one titled "Answer" does not.
                    if (action.getRemoteInputs() != null
                            && action.title.toString().toLowerCase()
                            .contains("reply")) {

                        return action;
                    }
                }
            }
        }

        return null;
    }

    public abstract void sendReply(String replyText);

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return inflateReplyView(context, viewGroup);
    }

    public void formatTime(long time) {
        // Only stores the raw time; no formatting happens here.
        timestamp = time;
    }

    protected boolean isMinPriority() {
        // True only for PRIORITY_MIN, not for PRIORITY_LOW.
        return getNotification2().getNotification().priority == Notification.PRIORITY_MIN;
    }
}
