package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

/**
 * Stand-in for ListViewAnimations' DismissableManager, with the app's second
 * question getDismissState.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface DismissableManager {

    /** Whether the item may be dismissed by a swipe. */
    boolean isDismissable(long id, int position);

    /** the item's dismiss state as the app's checkers rate it: 2 clearable, -1 ongoing, 0 other */
    int getDismissState(long id, int position);
}
