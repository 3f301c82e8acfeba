/*
 * Fans AbsListView scroll callbacks out to every registered listener. The list view registers this
 * as its own OnScrollListener and routes its setOnScrollListener calls to addScrollListener, so
 * listeners accumulate instead of replacing each other. They sit in a HashSet, so adding the same
 * listener twice delivers once, and delivery order is unspecified.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.widget.AbsListView;

import java.util.Collection;
import java.util.HashSet;

class ScrollDispatcher implements AbsListView.OnScrollListener {

    private final Collection<AbsListView.OnScrollListener> scrollListeners;
    final BriretorDynamicListView listView;

    ScrollDispatcher(BriretorDynamicListView listView) {
        this.listView = listView;
        scrollListeners = new HashSet<AbsListView.OnScrollListener>();
    }


    /**
     * Nothing here removes a listener once added.
     */
    public void addScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listView.swipeHandler instanceof UndoSwipeHandler) {
        }
    }
}
