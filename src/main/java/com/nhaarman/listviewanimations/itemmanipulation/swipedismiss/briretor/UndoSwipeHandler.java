/*
 * undoPositions is the state of each row: willLeaveDataSetOnFling reads it to decide whether a
 * swipe needs the dismiss manager's consent, and afterViewFling toggles it. Dismissed positions
 * are collected in pendingPositions as the base class collapses or queues them. They are applied
 * to undoPositions only once no collapse is pending and no swipe is still animating.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.View;

import com.nhaarman.listviewanimations.util.ListViewWrapper;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.PositionAdjuster;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Each row takes two swipes: the first shows its options row (the undo view) in place of its
 * content, the second collapses it and reports it dismissed. undoPositions holds the rows showing
 * their options row.
 */
public class UndoSwipeHandler extends DismissAnimator {

    private final UndoCallbacks callbacks;
    private final Collection<Integer> undoPositions = new HashSet<Integer>();
    /** Positions dismissed in the batch that processPendingDismissals has not run yet. */
    private final List<Integer> pendingPositions = new ArrayList<Integer>();

    public UndoSwipeHandler(ListViewWrapper attachable, UndoCallbacks callbacks) {
        super(attachable, callbacks);
        this.callbacks = callbacks;
    }

    /** Whether any row shows its options row. */
    public boolean hasPendingUndo() {
        return !undoPositions.isEmpty();
    }

    /**
     * Takes the row at position out of the list as a second swipe would, whether or not it shows
     * its options row.
     */
    public void dismiss(int position) {
        // Added first, so willLeaveDataSetOnFling is true and afterViewFling takes the removal
        // branch even for a row not showing its options row.
        undoPositions.add(position);
        fling(position);
    }

    /** Forgets every options row; the adapter redraws the rows with their content. */
    public void clearUndo() {
        undoPositions.clear();
    }

    @Override
    protected boolean willLeaveDataSetOnFling(View view, int position) {
        return undoPositions.contains(position);
    }

    @Override
    protected void afterViewFling(View view, int position, boolean flingToRight) {
        // remove returns true only on the second fling, when the row was already showing its
        // options row; the row is then left showing its content again.
        if (undoPositions.remove(position)) {
            super.afterViewFling(view, position, flingToRight);
            callbacks.onItemDismissed(view, position);
            callbacks.getContentView(view).setVisibility(View.VISIBLE);
            callbacks.getUndoView(view).setVisibility(View.GONE);
        } else {
            // First fling: the row stays in the list, its content is hidden, the options row fades
            // in, and restoreViewPresentation brings the row back from off screen and transparent.
            undoPositions.add(position);
            callbacks.onItemSwiped(view, position);
            callbacks.getContentView(view).setVisibility(View.GONE);
            View undoView = callbacks.getUndoView(view);
            undoView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(undoView, "alpha", 0f, 1f).start();
            restoreViewPresentation(view);
        }
    }

    @Override
    protected void animateCollapse(View view, int position) {
        pendingPositions.add(position);
        super.animateCollapse(view, position);
    }

    @Override
    protected void queuePosition(int position) {
        pendingPositions.add(position);
        super.queuePosition(position);
    }

    /**
     * Once the batch has been reported, the rows still showing their options row move up by the
     * number of dismissed rows above them.
     */
    @Override
    protected void processPendingDismissals() {
        // Returns early while collapses are pending or swipes still animate, so positions are
        // adjusted once, for the whole batch.
        if (getPendingCount() != 0 || getActiveSwipeCount() != 0) {
            return;
        }
        super.processPendingDismissals();
        // Example: rows 4 and 9 show their options rows and rows 2 and 6 were dismissed; they
        // become 3 and 7.
        Collection remaining = PositionAdjuster.adjustPositions(undoPositions, pendingPositions);
        undoPositions.clear();
        undoPositions.addAll(remaining);
        pendingPositions.clear();
    }
}
