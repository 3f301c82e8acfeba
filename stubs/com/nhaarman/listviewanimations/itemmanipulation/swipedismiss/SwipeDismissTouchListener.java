package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.MotionEvent;
import android.view.View;

import com.nhaarman.listviewanimations.util.ListViewWrapper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ListViewAnimations' SwipeDismissTouchListener, as the members the app's
 * undo.SwipeUndoTouchListener calls. Nothing in the app creates that listener (the lists swipe
 * through briretor.UndoSwipeHandler), so the touch handling and the dismiss animation are not
 * here: this keeps the members that listener calls.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public abstract class SwipeDismissTouchListener implements View.OnTouchListener {

    private final ListViewWrapper listViewWrapper;
    private final OnDismissCallback callback;

    /**
     * Abstract here, with the swipe hooks left to the subclass, whereas the library's listener is
     * a concrete class.
     */
    protected SwipeDismissTouchListener(ListViewWrapper listViewWrapper, OnDismissCallback callback) {
        this.listViewWrapper = listViewWrapper;
        this.callback = callback;
    }

    /** Not reached: nothing installs this listener on a list. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    protected abstract void finalizeDismiss();

    protected abstract void afterCancelSwipe(View view, int position);

    protected abstract void directDismiss(int position);

    protected abstract boolean willLeaveDataSetOnFling(View view, int position);

    protected abstract void afterViewFling(View view, int position);

    /** Not reached, see the class comment. */
    protected void performDismiss(View view, int position) {
    }

    /** None run without the dismiss animation. */
    protected int getActiveDismissCount() {
        return 0;
    }

    /** None run without the touch handling. */
    protected int getActiveSwipeCount() {
        return 0;
    }

    protected void restoreViewPresentation(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
    }

    protected void restoreViewPresentations(Collection views) {
        for (Object view : views) {
            restoreViewPresentation((View) view);
        }
    }

    /** Hands the positions to the callback, highest first. */
    protected void notifyCallback(List positions) {
        if (positions.isEmpty()) {
            return;
        }
        Collections.sort(positions, Collections.reverseOrder());
        int[] dismissPositions = new int[positions.size()];
        for (int i = 0; i < dismissPositions.length; i++) {
            dismissPositions[i] = (Integer) positions.get(i);
        }
        callback.onDismiss(listViewWrapper.getListView(), dismissPositions);
    }
}
