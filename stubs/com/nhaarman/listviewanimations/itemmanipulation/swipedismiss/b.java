package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' OnDismissCallback under the short name the app calls.
 */
public interface b {

    /** onDismiss: positions come highest first */
    void a(ViewGroup listView, int[] reverseSortedPositions);
}
