package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.ViewGroup;

/**
 * Callback for list items removed from the list. isSwiped is true when the user swiped them away,
 * false when a button of the options row or the app removed them.
 */
public interface SwipeRemovalCallback {
    /**
     * As reverseSortedPositions says, positions come highest first, so removing them one at a time
     * by index keeps the lower ones valid.
     */
    void onItemsDismissed(final ViewGroup listView, final int[] reverseSortedPositions, final boolean isSwiped);
}
