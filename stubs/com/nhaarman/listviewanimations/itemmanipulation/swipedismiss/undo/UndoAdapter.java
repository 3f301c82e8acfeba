package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' UndoAdapter.
 */
public interface UndoAdapter {

    /** The row shown in place of the item at position after a swipe */
    View getUndoView(int position, View convertView, ViewGroup parent);

    /** The view in that row that takes the undo action */
    View getUndoClickView(View undoView);
}
