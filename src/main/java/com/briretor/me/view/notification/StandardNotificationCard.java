/*
 * buildCard inflates the notification layout and fills in the app icon, app name, post time, large
 * icon, title and text. wrapWithActions then appends the action row, and createView or
 * createDefaultView add a tap handler that dismisses the notification. Subclasses change the
 * content through inflateView or buildCard and register panel-collapse exceptions with
 * putOverride. The override map and the expanded flag live on the card rather than on the view, so
 * both survive every rebuild of the row.
 */
package com.briretor.me.view.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.notification.NotificationTextUtils;
import com.briretor.me.util.widgets.CustomBoldTextView;
import com.briretor.me.util.widgets.CustomLightTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Renders a status bar notification as the standard notification row. When the notification
 * carries actions, a row of action buttons is added below the content.
 */
public class StandardNotificationCard extends com.briretor.me.view.notification.reply.NotificationCard {

    static final String TAG = StandardNotificationCard.class.getName();
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Keys are the package name followed directly by an action title. When an action button is
     * tapped, this map decides whether the panel collapses.
     */
    protected HashMap textOverrides = new HashMap();
    /**
     * Set to true by "read more". From then on, buildCard shows the full text instead of the
     * truncated text, including when the card is rebuilt.
     */
    public boolean expanded = false;
    
    /**
     * The inflater is fetched once and reused each time buildCard builds a new row.
     */
    public StandardNotificationCard(final StatusBarNotification notification, Context context) {
        super(notification);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds the view for a given card. A tap anywhere on the view goes through applyWhatsAppFix,
     * which always dismisses that card's notification.
     */
    public static View createDefaultView(final Context context, final ViewGroup parent, final StandardNotificationCard card) {
        // Goes through the card's own inflateView, so a subclass layout is used here as well.
        final View parentView = card.inflateView(context, card.getNotification2(), parent);

        // An inflateView override may return null; no listener is attached then and the caller
        // gets null.
        if (parentView != null) {
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    applyWhatsAppFix(card);
                }
            });
        }

        return parentView;
    }
    
    /**
     * Adds one vertical block at index 2 of llNotificationContent: a divider, the button row, then
     * a second divider. That layout must already hold at least two children, or addView throws.
     */
    private View attachActions(final View wrappedView) {
        final LinearLayout linearLayout = (LinearLayout) wrappedView.findViewById(R.id.llNotificationContent);
        
        LinearLayout wrapperView = new LinearLayout(context);
        wrapperView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wrapperView.setOrientation(LinearLayout.VERTICAL);
        // Divider at 0, buttons at 1, divider at 2: each index equals the current child count, so
        // these addView calls must keep this order.
        wrapperView.addView(createDivider(), 0);
       
        // The horizontal row that holds one weighted wrapper per action.
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        
        // Each button is inserted at its own index, so the buttons keep the order of the
        // notification's actions.
        int count = 0;
        // Reached only when hasActions() is true, so the array is non-null here.
        for (final Notification.Action action : getNotification2().getNotification().actions) {
            container = addActionButton(container, action, count);
            count++;
        }
        
        wrapperView.addView(container, 1);
        wrapperView.addView(createDivider(), 2);
        
        linearLayout.addView(wrapperView, 2);
        
        // Returns the same card it was given, now holding the action block.
        return wrappedView;
    }
    
    /**
     * Every button has weight 1, so all buttons share the row width equally.
     */
    private  LinearLayout addActionButton(final LinearLayout container, final Notification.Action action, final Integer position) {
        // Each button is a horizontal wrapper holding the icon and then the label, so the whole
        // wrapper is the tap target.
        LinearLayout wrapper = new LinearLayout(context);
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        wrapper.setLayoutParams(containerParam);
        // The params object is already attached to the wrapper, so these margins still take effect
        // at the next layout.
        containerParam.setMargins(0, 10, 0, 10);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setGravity(Gravity.CENTER_VERTICAL);
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A null actionIntent sends nothing but still runs the collapse check and the
                    // cancel below.
                    if (action.actionIntent != null) {
                        action.actionIntent.send();
                    }
                    
                    // The key has no separator. For example, package "com.x" with action "Archive"
                    // gives "com.xArchive", the same form GroupedNotificationCard stores.
                    final String override = (String) textOverrides.get(getNotification2().getPackageName() + action.title);
                    
                    // The panel stays open only when an override exists and equals the action
                    // title. Every other action collapses it.
                    if (override == null || (override != null && !override.equals(action.title))) {
                        // Example: with "com.xArchive" mapped to "Archive", tapping Archive keeps
                        // the panel open, while any action without an entry collapses it.
                        StatusBarService.collapsePanel();
                    }
                    
                } catch (PendingIntent.CanceledException e) {
                    // When send() throws, the collapse check above is skipped, so the panel stays
                    // open.
                    android.util.Log.e(TAG, e.toString());
                } finally {
                    // Runs whether or not sending the intent threw. The app's own notifications
                    // are cancelled in the system either way.
                    if (NotificationUtils.isOwnApp(StandardNotificationCard.this)) {
                        NotificationUtils.cancelSystemNotification(getNotification2());
                    }
                }
            }
        });
        
         
        ImageView img = new ImageView(context);
        img.setImageDrawable(NotificationUtils.getAppDrawable(context, getNotification2(), action.icon));
        // MULTIPLY with light gray dims the icon toward the gray of the label.
        img.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        wrapper.addView(img, 0);
        
        CustomBoldTextView tv = new CustomBoldTextView(context);
        tv.setText(action.title);
        tv.setTextSize(16);
        tv.setTextColor(Color.LTGRAY);
        wrapper.addView(tv, 1);
        container.addView(wrapper, position);
        return container;
    }
    
    /**
     * Notification.actions is null when the notification has no actions.
     */
    private boolean hasActions() {
        return getNotification2().getNotification().actions != null;
    }

    private ImageView createDivider() {
        ImageView imgView = new ImageView(context);
        // One pixel high and full width, with 10 px of margin above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 10, 0, 10);
        imgView.setLayoutParams(params);
        imgView.setBackgroundColor(Color.BLACK);
        return imgView;
    }
    
    /**
     * Order of preference: big text, then the text lines joined together, then the plain text.
     */
    private String getDisplayText() {
        if (getBigText() != null) {
            return getBigText();
        } else {
            // When text lines exist, getText() is ignored even if it is set.
            return getNotification2().getNotification().extras.get(Notification.EXTRA_TEXT_LINES) != null ? NotificationUtils.joinCharSequences((CharSequence[])getNotification2().getNotification().extras.get(Notification.EXTRA_TEXT_LINES)) : getText();
        }
    }
    
    /**
     * Reformats the post time from 24-hour to 12-hour form, for example 13:05:00 becomes "01:05
     * PM". The date is dropped. Returns null if parsing fails.
     */
    private String formatPostTime(final long time) {
        String formatted = null;
        try {
            // Calendar.getInstance uses the default time zone, so the result is local time of day.
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            c.setTimeInMillis(time);
            // Formatting to 24-hour text and parsing it back leaves only the time of day in d.
            final String date = DateFormat.format("HH:mm:ss", c).toString();
            final SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            final Date d = parseFormat.parse(date);
            // hh gives a two-digit 12-hour value, so 00:30 becomes "12:30 AM". The AM/PM marker
            // follows the device's default locale.
            final SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            formatted = displayFormat.format(d);
            
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // any other failure is swallowed and yields null
            return formatted;
        }
    }

    /**
     * Always builds the base card. The action block is appended only when actions are present.
     */
    private View wrapWithActions(final Context context, final StatusBarNotification notification, final ViewGroup parent) {
        final View wrappedView = buildCard(context, notification, parent);
        
        if (hasActions()) {
            return attachActions(wrappedView);
        } else {
            return wrappedView;
        }
    }

    /**
     * Subclasses can replace the card content here and still keep the click handling from
     * createView.
     */
    protected View inflateView(final Context context, final StatusBarNotification notification, final ViewGroup parent) {
        return wrapWithActions(context, notification, parent);
    }
    
    @Override
    public View createView(final Context context, final ViewGroup parent) {
    	final View parentView = inflateView(context, getNotification2(), parent);
    	
    	if (parentView != null) {
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	applyWhatsAppFix(StandardNotificationCard.this);
                }
            });
    	}
        
    return parentView;
    }
    
    /**
     * On API 20 and below, a card whose key equals "com.whatsapp" first clears
     * MessagingStyleNotification.forceDefaultLayout. Every card is dismissed regardless of this
     * check.
     */
    private static void applyWhatsAppFix(final StandardNotificationCard notificationCard) {

        // Example: on API 19 a card with key "com.whatsapp" resets the flag; on API 21 the flag is
        // left as it is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH && notificationCard.getKey().equals("com.whatsapp")) {
            MessagingStyleNotification.forceDefaultLayout = false;
        }

        dismissNotification(notificationCard.getNotification2());
    }
    
    /**
     * Bundle.getCharSequenceArray yields null for a missing key, and isExpandable treats that as
     * no text lines.
     */
    private String getJoinedTextLines() {
        CharSequence[] textLines = getNotification2().getNotification().extras.getCharSequenceArray(
                Notification.EXTRA_TEXT_LINES);
        if (textLines != null) {
            return NotificationUtils.joinCharSequences(textLines);
        }
        return null;
    }
    
    /**
     * The context and notification parameters are not used. Content comes from this.context and
     * getNotification2().
     */
    protected View buildCard(final Context context, StatusBarNotification notification, ViewGroup parent) {
        
    // Each call inflates a fresh row with no parent; nothing is recycled between builds.
    final View row = inflater.inflate(R.layout.notification, null);
    final RelativeLayout rlNotificationBorder = (RelativeLayout) row.findViewById(R.id.rlNotificationBorder);
    final ImageView ivNotificationAppIcon = (ImageView) row.findViewById(R.id.ivNotificationAppIcon);
    final TextView tvNotificationAppName = (TextView) row.findViewById(R.id.tvNotificationAppName);
    final TextView tvNotificationTime = (TextView) row.findViewById(R.id.tvNotificationTime);
    
    ivNotificationAppIcon.setImageDrawable(NotificationUtils.getAppIcon(this.context, getNotification2()));
    tvNotificationAppName.setText(NotificationUtils.getAppLabel(this.context, getNotification2()));
    rlNotificationBorder.setBackgroundColor(NotificationUtils.getDominantColor(this.context, getNotification2()));
    // formatPostTime can return null, which leaves the time field empty.
    tvNotificationTime.setText(formatPostTime(getNotification2().getPostTime()));

    final ImageView ivNotificationIcon = (ImageView) row.findViewById(R.id.ivNotificationIcon);
    final TextView tvNotificationTitle = (TextView) row.findViewById(R.id.tvNotificationTitle);
    CustomLightTextView tvNotificationText = (CustomLightTextView) row.findViewById(R.id.tvNotificationText);
    final CustomBoldTextView tvReadMore = (CustomBoldTextView) row.findViewById(R.id.tvReadMore);
    
    
    // Falls back to the app icon when the notification has no large icon.
    if (getNotification2().getNotification().extras.getParcelable(Notification.EXTRA_LARGE_ICON) == null) {
    	ivNotificationIcon.setImageDrawable(NotificationUtils.getAppIcon(this.context, getNotification2()));
    } else {
    	ivNotificationIcon.setImageBitmap((Bitmap)getNotification2().getNotification().extras.getParcelable(Notification.EXTRA_LARGE_ICON));
    }
    
    tvNotificationTitle.setText(getTitle());
    
    // Computed once for the first render; the read-more handler calls getDisplayText again for the
    // full text.
    String displayText = getDisplayText();
    
    // Text is truncated only while it is long and the card has not been expanded; a card without
    // text shows none.
    if (displayText != null && NotificationTextUtils.isLongText(displayText) && !expanded) {
        tvNotificationText.setText(NotificationTextUtils.truncateText(displayText));
        // In the other branch tvReadMore keeps whatever visibility the layout gives it.
        tvReadMore.setVisibility(View.VISIBLE);
    } else {
        tvNotificationText.setText(displayText);
    }
    
    // The listener is attached even when the link is not visible.
    tvReadMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the expansion so that later rebuilds show the full text too.
            expanded = true;
            // Shows the full text in place, undoing the truncation without rebuilding the row.
            tvNotificationText.setText(getDisplayText());
            tvReadMore.setVisibility(View.GONE);
        }
    }); 
    
    return row;
}
    
    /**
     * Keys must be the package name followed directly by the exact action title, or
     * addActionButton never finds them.
     */
    protected void putOverride(final String key, final String override) {
        textOverrides.put(key, override);
    }
    
    @Override
    public boolean isExpandable() {
        // Requires a title plus at least one of: plain text, big text or text lines.
        return getTitle() != null && (getText() != null || getBigText()  != null || getJoinedTextLines() != null);
    }

}
