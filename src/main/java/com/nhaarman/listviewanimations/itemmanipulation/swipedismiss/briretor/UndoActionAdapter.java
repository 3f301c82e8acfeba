package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

/**
 * An adapter whose options row (its undo view) carries the app's actions besides the undo button.
 */
public interface UndoActionAdapter extends UndoAdapter {

    /** The snooze button in the options row, or null when the row has none. */
    View getSnoozeView(View undoView);

    /** The hide (or unhide) action for the item at position. */
    void toggleHidden(int position);

    /** The snooze action for the item at position, shown in view. */
    void snooze(View view, int position);
}
