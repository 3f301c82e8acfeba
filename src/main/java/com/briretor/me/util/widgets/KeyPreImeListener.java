/*
 * Callback that receives key events before the input method handles them.
 */
package com.briretor.me.util.widgets;

import android.view.KeyEvent;

public interface KeyPreImeListener
{

    void onKeyPreIme(int keyCode, KeyEvent event);
}
