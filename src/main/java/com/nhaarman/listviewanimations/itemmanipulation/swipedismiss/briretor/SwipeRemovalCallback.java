package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.ViewGroup;

/**
 * Callback for list items removed by a swipe.
 */
public interface SwipeRemovalCallback {
    /**
     * As reverseSortedPositions says, positions come highest first, so removing them one at a time
     * by index keeps the lower ones valid.
     */
    void onItemsDismissed(final ViewGroup listView, final int[] reverseSortedPositions, final boolean animated);
}
