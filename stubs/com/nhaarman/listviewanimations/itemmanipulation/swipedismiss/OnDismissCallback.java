package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' OnDismissCallback.
 */
public interface OnDismissCallback {

    /** Positions come highest first. */
    void onDismiss(ViewGroup listView, int[] reverseSortedPositions);
}
