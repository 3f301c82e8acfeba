/*
 * An EditText in the light typeface that reports each pre-IME key event to an optional listener.
 * Unlike the text views in this package, it has only three constructors, so the four-argument form
 * is not available. Its other overrides pass straight through to EditText.
 */
package com.briretor.me.util.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.briretor.me.util.fonts.AppFonts;

public class NotificationReplyEdittext extends EditText {

    /**
     * Null until setKeyImeChangeListener is called, and may be reset to null; onKeyPreIme checks
     * it before each use.
     */
    private KeyPreImeListener keyImeChangeListener;

    public NotificationReplyEdittext(Context context)
    {
        super(context);
        setTypeface(AppFonts.lightFont);
    }

    public NotificationReplyEdittext(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setTypeface(AppFonts.lightFont);
    }

    public NotificationReplyEdittext(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setTypeface(AppFonts.lightFont);
    }

    protected void onFocusChanged(boolean flag, int i, Rect rect)
    {
        super.onFocusChanged(flag, i, rect);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        return super.onKeyDown(i, keyevent);
    }

    /**
     * The listener is notified first, but it returns void, so it cannot consume the event. The
     * result always comes from EditText's own handling.
     */
    public boolean onKeyPreIme(int i, KeyEvent keyevent)
    {
        if (keyImeChangeListener != null)
            keyImeChangeListener.onKeyPreIme(i, keyevent);
        return super.onKeyPreIme(i, keyevent);
    }

    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        return super.onKeyUp(i, keyevent);
    }

    public void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
    }

    protected void onWindowVisibilityChanged(int i)
    {
        super.onWindowVisibilityChanged(i);
    }

    /**
     * Passing null stops notifications, and a new listener replaces the previous one.
     */
    public void setKeyImeChangeListener(KeyPreImeListener keypreimelistener)
    {
        keyImeChangeListener = keypreimelistener;
    }
}
