/*
 * Keeps at most one primary child and one undo child in a FrameLayout, swapping a child only when
 * a different view is set; the adapter decides which one is visible.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One list row: the item's own view and, in its place after a swipe, its options row.
 */
public class SwipeItem extends FrameLayout {

    private View primaryView;
    private View undoView;

    public SwipeItem(Context context) {
        super(context);
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public View getUndoView() {
        return undoView;
    }

    public void setPrimaryView(View view) {
        primaryView = replace(primaryView, view);
    }

    public void setUndoView(View view) {
        undoView = replace(undoView, view);
    }

    private View replace(View oldView, View newView) {
        // The same view set again is left in place, so a recycled row's child is not removed and
        // added again; a new view is added last and so drawn above the other.
        if (oldView != newView) {
            if (oldView != null) {
                removeView(oldView);
            }
            addView(newView);
        }
        return newView;
    }
}
