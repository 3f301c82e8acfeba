package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

/**
 * Stand-in for ListViewAnimations' DismissableManager under the short names the app calls, with
 * the app's second question b.
 */
public interface a_2 {

    /** isDismissable: whether the item may be dismissed by a swipe */
    boolean a(long id, int position);

    /** the item's dismiss state as the app's checkers rate it: 2 clearable, -1 ongoing, 0 other */
    int b(long id, int position);
}
