package com.nhaarman.listviewanimations.itemmanipulation;

import android.view.MotionEvent;

/**
 * Stand-in for ListViewAnimations' TouchEventHandler under the short name the app calls.
 */
public interface c {

    /** onTouchEvent: true when the event was used */
    boolean a(MotionEvent event);
}
