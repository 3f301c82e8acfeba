package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

/**
 * SwipeUndoAdapter provides a swipe-to-undo concept for Adapters.
 */
public abstract class SwipeUndoAdapter extends com.nhaarman.listviewanimations.b {

    private SwipeUndoTouchListener touchListener;
    private UndoCallbacks undoCallbacks;

    protected SwipeUndoAdapter(BaseAdapter undoAdapter, UndoCallbacks undoCallbacks){
        super(undoAdapter);
        this.undoCallbacks = undoCallbacks;
    }

    /**
     * Builds the touch listener from the given attachable. On a DynamicListView it is not
     * installed as the list's touch listener here.
     */
    @Override
    public void a(com.nhaarman.listviewanimations.a.d attachable) {
        super.a(attachable);

        touchListener = new SwipeUndoTouchListener(attachable, undoCallbacks);

        if (!(attachable.k() instanceof DynamicListView)) {
            attachable.k().setOnTouchListener(touchListener);
        }
    }

    /**
     * Throws on the first row rendered while c() is still null, rather than failing later in
     * rendering.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (c() == null) {
            throw new IllegalArgumentException("Call setAbsListView() on this SwipeUndoAdapter before setAdapter()!");
        }
        return super.getView(position, convertView, parent);
    }
}
