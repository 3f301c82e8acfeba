/*
 * Turns a swipe into a two-step removal. A first fling on a row hides its content view, fades in
 * its undo view and records the row in swipedPositions and swipedViews. A second fling on a
 * recorded row calls performDismiss, which queues the view and position in pendingViews and
 * pendingPositions. finalizeDismiss commits that queue once no dismiss or swipe is active, then
 * shifts the remaining swiped positions down past the removed rows.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissTouchListener;
import com.nhaarman.listviewanimations.util.ListViewWrapper;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SwipeUndoTouchListener extends SwipeDismissTouchListener {
    private final UndoCallbacks callbacks;
    private final Collection swipedPositions = new LinkedList();
    /**
     * Maps a swiped position to its row view, so finishAllPending can dismiss the row without a
     * fresh touch.
     */
    private final Map swipedViews = new HashMap();
    private final List pendingPositions = new LinkedList();
    private final Collection pendingViews = new LinkedList();

    public SwipeUndoTouchListener(ListViewWrapper attachable, final UndoCallbacks cb) {
        super(attachable, cb);
        this.callbacks = cb;
    }

    private void showUndoLayout(final View dismissView) {
        callbacks.getContentView(dismissView).setVisibility(View.GONE);
        View undoLayout = callbacks.getUndoView(dismissView);
        undoLayout.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(undoLayout, "alpha", 0f, 1f).start();
    }

    private void hideUndoLayout(final View dismissView) {
        callbacks.getContentView(dismissView).setVisibility(View.VISIBLE);
        callbacks.getUndoView(dismissView).setVisibility(View.GONE);
    }

    /**
     * Commits pending dismissals only when getActiveDismissCount() and getActiveSwipeCount() are
     * both zero. swipedPositions must be
     * shifted before pendingPositions is cleared, because the shift is computed from it.
     */
    @Override
    protected void finalizeDismiss() {
        if (getActiveDismissCount() != 0 || getActiveSwipeCount() != 0) {
            return;
        }
        restoreViewPresentations(pendingViews);
        notifyCallback(pendingPositions);

        //Find out which positions are still considered dismissed
        final Collection currentPositions = PositionAdjuster.adjustPositions(swipedPositions, pendingPositions);
        // For example, swiped {5, 9} with pending {3} becomes {4, 8}; swiped {3, 7} with pending
        // {3} becomes {6}, because the dismissed row itself drops out.
        swipedPositions.clear();
        swipedPositions.addAll(currentPositions);

        pendingViews.clear();
        pendingPositions.clear();
    }

    @Override
    protected void restoreViewPresentation(final View view) {
        super.restoreViewPresentation(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = 0;
        view.setLayoutParams(lp);
    }

    @Override
    protected void afterCancelSwipe(View view, int position) {
        finalizeDismiss();
    }

    @Override
    protected void directDismiss(int position) {
        // A position dismissed this way joins pendingPositions only, so restoreViewPresentations
        // receives no view for it.
        pendingPositions.add(position);
        finalizeDismiss();
    }

    @Override
    protected boolean willLeaveDataSetOnFling(View view, int position) {
        // Only a row that already shows its undo view leaves the data set; a first fling keeps the
        // row.
        return swipedPositions.contains(position);
    }

    @Override
    protected void afterViewFling(View view, int position) {
        boolean swiped = swipedPositions.contains(position);
        if (swiped) {
            // Removal is by boxed Integer value, not by index, since swipedPositions is typed as a
            // Collection.
            swipedPositions.remove(position);
            swipedViews.remove(position);
            performDismiss(view, position);
            hideUndoLayout(view);
        } else {
            swipedPositions.add(position);
            swipedViews.put(position, view);
            callbacks.onItemSwiped(view, position);
            showUndoLayout(view);
            restoreViewPresentation(view);
        }
    }

    @Override
    protected void performDismiss(View view, int position) {
        // The superclass step runs first and the row is then only queued; onItemDismissed fires
        // for each row before the batched notifyCallback in finalizeDismiss.
        super.performDismiss(view, position);
        pendingViews.add(view);
        pendingPositions.add(position);
        callbacks.onItemDismissed(view, position);
    }

    public boolean hasPendingUndo() {
        return !swipedPositions.isEmpty();
    }

    /**
     * Commits every item still showing undo. performDismiss() adds to the pending lists and does not touch
     * swipedPositions.
     */
    public void finishAllPending() {
        // Dismisses rows in swipedPositions iteration order, using the view stored at swipe time.
        for (Integer position : (Collection<Integer>) swipedPositions){
            View view = (View) swipedViews.get(position);
            performDismiss(view, position);
        }
    }
}
