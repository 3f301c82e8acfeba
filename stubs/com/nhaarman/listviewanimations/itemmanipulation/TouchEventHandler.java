package com.nhaarman.listviewanimations.itemmanipulation;

import android.view.MotionEvent;

/**
 * Stand-in for ListViewAnimations' TouchEventHandler.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface TouchEventHandler {

    /** True when the event was used. */
    boolean onTouchEvent(MotionEvent event);

    /** Whether the handler has claimed the current gesture. */
    boolean isInteracting();
}
