package com.briretor.me.util.widgets;

import android.view.KeyEvent;

/**
 * Observes keys before the IME sees them; cannot consume them.
 */
public abstract interface KeyPreImeListener
{

    public abstract void onKeyPreIme(int i, KeyEvent keyevent);
}
