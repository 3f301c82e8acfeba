/*
 * Holds the UndoSwipeHandler it is given and forwards dismiss requests to it; subclasses supply
 * the callbacks that handler reports to.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoCallbacks;

/**
 * An adapter decorator whose rows swipe to an options row. BriretorDynamicListView looks for it in
 * the adapter chain and gives it the UndoSwipeHandler that swipes its rows.
 */
public abstract class DismissUndoAdapter extends BaseAdapterDecorator {

    /**
     * Null until setSwipeHandler runs, and dismiss needs it set.
     */
    private UndoSwipeHandler swipeHandler;

    protected DismissUndoAdapter(BaseAdapter adapter) {
        super(adapter);
    }

    /** The callbacks the swipe handler reports to. */
    public abstract UndoCallbacks getUndoCallbacks();

    public void setSwipeHandler(UndoSwipeHandler swipeHandler) {
        this.swipeHandler = swipeHandler;
    }

    protected UndoSwipeHandler getSwipeHandler() {
        return swipeHandler;
    }

    /** Takes the row at position out of the list, with no options row first. */
    public void dismiss(int position) {
        // The handler flings the row out, so the row must be on screen, or the handler's fling
        // throws IllegalArgumentException.
        swipeHandler.dismiss(position);
    }
}
