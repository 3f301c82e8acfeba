package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' UndoAdapter under the short names the app calls.
 */
public interface c {

    /** getUndoView: the row shown in place of the item at position after a swipe */
    View a(int position, View convertView, ViewGroup parent);

    /** getUndoClickView: the view in that row that takes the undo action */
    View a(View undoView);
}
