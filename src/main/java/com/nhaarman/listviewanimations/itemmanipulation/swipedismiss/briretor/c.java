package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.ViewGroup;

/**
 * The app's dismiss callback: rows left the list, highest position first. isSwiped is true when
 * the user swiped them away, false when a button of the options row or the app removed them.
 * SwipeRemovalCallback has the same shape.
 */
public interface c {
    void a(ViewGroup listView, int[] reverseSortedPositions, boolean isSwiped);
}
