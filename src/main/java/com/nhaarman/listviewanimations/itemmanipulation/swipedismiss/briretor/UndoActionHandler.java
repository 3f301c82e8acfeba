package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

/**
 * Takes the clicks on the buttons of an options row (DismissClickListener, UndoClickListener).
 */
public interface UndoActionHandler {

    /** The snooze button of the row was clicked. */
    void onSnoozeClicked(SwipeItem item);

    /** The hide (or unhide) button of the row was clicked. */
    void onHideClicked(SwipeItem item);
}
