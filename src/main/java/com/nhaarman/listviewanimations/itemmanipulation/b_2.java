package com.nhaarman.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SwipeUndoTouchListener;

import java.util.Collection;
import java.util.HashSet;

/**
 * Delegates calls to listeners.
 */
class b_2 implements AbsListView.OnScrollListener {

    final DynamicListView a;
    private final Collection<AbsListView.OnScrollListener> b;

    b_2(final DynamicListView listView) {
        a = listView;
        // A HashSet, so a listener added twice is called once, and call order is unspecified.
        b = new HashSet<AbsListView.OnScrollListener>();
    }

    public void a(final AbsListView.OnScrollListener listener) {
        b.add(listener);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        for (final AbsListView.OnScrollListener listener : b) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        for (final AbsListView.OnScrollListener listener : b) {
            listener.onScrollStateChanged(view, scrollState);
        }

        // Listeners run first. Only the start of a touch scroll calls finishAllPending() on
        // swipeTouchHandler, and only when it is a SwipeUndoTouchListener.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                && a.swipeTouchHandler instanceof SwipeUndoTouchListener) {
            ((SwipeUndoTouchListener) a.swipeTouchHandler).finishAllPending();
        }
    }
}
