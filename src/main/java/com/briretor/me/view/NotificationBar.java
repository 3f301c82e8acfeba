/*
 * Builds the notification bar in code: a touch-forwarding RelativeLayout with the date and day
 * pinned left and the time pinned right. The container is not attached here; callers get it
 * through getContainer. updateText fills both texts, and timeUpdater keeps only the time current
 * once it is posted to handler. The last constructed bar is kept as a static instance for other
 * classes to reach.
 */
package com.briretor.me.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.util.NotificationUtils;
import com.briretor.me.util.fonts.CustomTypeFaceSpan;

public class NotificationBar
{

    private static NotificationBar instance;
    protected RelativeLayout container;
    protected TextView rightText;
    protected TextView leftText;
    protected RelativeLayout rightLayout;
    protected RelativeLayout leftLayout;
    public Handler handler;
    public Runnable timeUpdater;
    private final Context context;
    private final View rootView;
    private static final String TAG = NotificationBar.class.getName();

    public NotificationBar(Context context, View rootView)
    {
        // Created before handler is assigned. This is fine because TimeUpdateTask reads handler
        // only when it runs, and nothing here posts it.
        timeUpdater = new TimeUpdateTask(this);
        this.context = context;
        this.rootView = rootView;
        instance = this;
        // A no-argument Handler binds to the current thread's Looper, so the constructor must run
        // on a thread that has one, such as the main thread.
        handler = new Handler();
        init();
    }

    public static NotificationBar getInstance()
    {
        return instance;
    }

    private void init()
    {
        createViews();
        addViews();
    }

    private void createViews()
    {
        // Using TouchInterceptLayout as the container sends every touch on the bar on to the
        // sliding panel.
        container = new TouchInterceptLayout(this, context);

        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);

        leftText = new TextView(context);
        leftText.setTextColor(Color.WHITE);

        leftLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayout.setLayoutParams(leftParams);
        leftLayout.addView(leftText);
        // setPadding takes pixels, so the 25-pixel inset does not scale with screen density.
        leftLayout.setPadding(25, 0, 0, 0);

        rightLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setLayoutParams(rightParams);
        rightLayout.addView(rightText);
        rightLayout.setPadding(0, 0, 25, 0);
    }

    private void addViews()
    {
        // Left goes in first at index 0 and right second at index 1. Their alignment rules, not
        // the order, decide where each appears.
        container.addView(leftLayout, 0);
        container.addView(rightLayout, 1);
    }

    /**
     * Changes only the two text views; the container's visibility is controlled separately by
     * setContainerVisibility.
     */
    public void setTextVisibility(int i)
    {
        rightText.setVisibility(i);
        leftText.setVisibility(i);
    }

    public RelativeLayout getContainer()
    {
        return container;
    }

    public void setContainerVisibility(int i)
    {
        container.setVisibility(i);
    }

    public void updateText()
    {
        rightText.setText(NotificationUtils.getCurrentTime());
        String t, d;
        t = NotificationUtils.getCurrentDate();
        d = NotificationUtils.getCurrentDay();

        // The date and day are joined with no separator. If the date has 6 characters and the day
        // has 7, bold covers indexes 0–6 and light covers 6–13.
        Spannable str = new SpannableString(t + d);

        // Each call reads the font files from assets again.
        Typeface tb = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf");
        Typeface tl = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLight.ttf");

        str.setSpan(new CustomTypeFaceSpan("sans-serif", tb), 0, t.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        str.setSpan(new CustomTypeFaceSpan("sans-serif", tl), t.length(), t.length() + d.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        leftText.setText(str);

        // The right text gets its typeface and gravity here, so before the first updateText call
        // it shows in the default style.
        Typeface tri = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf");
        rightText.setTypeface(tri);
        rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightText.setVisibility(View.VISIBLE);

        leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftText.setVisibility(View.VISIBLE);
    }

    public void setBarColor(int i)
    {

        container.setBackgroundColor(i);
    }
}
