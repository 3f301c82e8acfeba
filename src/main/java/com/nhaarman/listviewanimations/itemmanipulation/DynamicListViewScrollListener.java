/*
 * Fans out DynamicListView's scroll callbacks to the listeners added through addScrollListener,
 * then acts on the list's swipe handler.
 */
package com.nhaarman.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SwipeUndoTouchListener;

import java.util.Collection;
import java.util.HashSet;

/**
 * Delegates calls to listeners.
 */
class DynamicListViewScrollListener implements AbsListView.OnScrollListener {

    /**
     * Read on every state change, so the handler currently set on the list is the one used.
     */
    final DynamicListView listView;
    private final Collection<AbsListView.OnScrollListener> scrollListeners;

    DynamicListViewScrollListener(final DynamicListView listView) {
        this.listView = listView;
        // A HashSet, so a listener added twice is called once, and call order is unspecified.
        scrollListeners = new HashSet<AbsListView.OnScrollListener>();
    }

    public void addScrollListener(final AbsListView.OnScrollListener listener) {
        // Must not be called from inside a listener's callback, because changing the HashSet while
        // it is iterated makes its iterator fail fast.
        scrollListeners.add(listener);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Every listener gets the same arguments; an exception from one stops the ones after it.
        for (final AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        for (final AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }

        // Listeners run first. Only the start of a touch scroll calls finishAllPending() on
        // swipeTouchHandler, and only when it is a SwipeUndoTouchListener.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                && listView.swipeTouchHandler instanceof SwipeUndoTouchListener) {
            ((SwipeUndoTouchListener) listView.swipeTouchHandler).finishAllPending();
        }
    }
}
