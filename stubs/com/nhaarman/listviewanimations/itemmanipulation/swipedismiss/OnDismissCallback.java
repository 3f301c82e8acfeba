package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' OnDismissCallback.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface OnDismissCallback {

    /** Positions come highest first. */
    void onDismiss(ViewGroup listView, int[] reverseSortedPositions);
}
