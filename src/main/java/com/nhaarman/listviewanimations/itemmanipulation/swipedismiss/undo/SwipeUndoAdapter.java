/*
 * Decorates a BaseAdapter with swipe-to-undo. Once it is given a ListViewWrapper, it builds a
 * SwipeUndoTouchListener from the UndoCallbacks passed at construction. getView refuses to render
 * until that wrapper is set, so the wrapper must be set before the list asks for rows.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.util.ListViewWrapper;

/**
 * SwipeUndoAdapter provides a swipe-to-undo concept for Adapters.
 */
public abstract class SwipeUndoAdapter extends BaseAdapterDecorator {

    private SwipeUndoTouchListener touchListener;
    private UndoCallbacks undoCallbacks;

    protected SwipeUndoAdapter(BaseAdapter undoAdapter, UndoCallbacks undoCallbacks){
        super(undoAdapter);
        this.undoCallbacks = undoCallbacks;
    }

    @Override
    public void setListViewWrapper(ListViewWrapper attachable) {
        super.setListViewWrapper(attachable);

        // Each call builds a new listener, so calling this again replaces the previous one along
        // with its swipe state.
        touchListener = new SwipeUndoTouchListener(attachable, undoCallbacks);

        // For a DynamicListView the listener is built but is not registered here as the view's
        // touch listener.
        if (!(attachable.getListView() instanceof DynamicListView)) {
            attachable.getListView().setOnTouchListener(touchListener);
        }
    }

    /**
     * Throws on the first row rendered while getListViewWrapper() is still null, rather than failing later in
     * rendering.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getListViewWrapper() == null) {
            throw new IllegalArgumentException("Call setAbsListView() on this SwipeUndoAdapter before setAdapter()!");
        }
        return super.getView(position, convertView, parent);
    }
}
