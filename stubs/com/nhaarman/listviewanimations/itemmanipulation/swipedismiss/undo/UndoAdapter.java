package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ListViewAnimations' UndoAdapter.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface UndoAdapter {

    /** The row shown in place of the item at position after a swipe */
    View getUndoView(int position, View convertView, ViewGroup parent);

    /** The view in that row that takes the undo action */
    View getUndoClickView(View undoView);
}
