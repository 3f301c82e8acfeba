package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.MotionEvent;
import android.view.View;

import com.nhaarman.listviewanimations.util.ListViewWrapper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ListViewAnimations' SwipeDismissTouchListener under the short names the app's
 * undo.SwipeUndoTouchListener calls. Nothing in the app creates that listener (the lists swipe
 * through briretor.UndoSwipeHandler), so the touch handling and the dismiss animation are not
 * here: this keeps the members that listener calls.
 */
public abstract class c implements View.OnTouchListener {

    private final ListViewWrapper listViewWrapper;
    private final b callback;

    protected c(ListViewWrapper listViewWrapper, b callback) {
        this.listViewWrapper = listViewWrapper;
        this.callback = callback;
    }

    /** Not reached: nothing installs this listener on a list. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /** finalizeDismiss */
    protected abstract void a();

    /** afterCancelSwipe */
    protected abstract void a(View view, int position);

    /** directDismiss */
    protected abstract void b(int position);

    /** willLeaveDataSetOnFling */
    protected abstract boolean b(View view, int position);

    /** afterViewFling */
    protected abstract void c(View view, int position);

    /** performDismiss: not reached, see the class comment */
    protected void d(View view, int position) {
    }

    /** getActiveDismissCount: none run without the dismiss animation */
    protected int b() {
        return 0;
    }

    /** getActiveSwipeCount: none run without the touch handling */
    protected int e() {
        return 0;
    }

    /** restoreViewPresentation */
    protected void a(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
    }

    /** restoreViewPresentations */
    protected void a(Collection views) {
        for (Object view : views) {
            a((View) view);
        }
    }

    /** notifyCallback: hands the positions to the callback, highest first */
    protected void a(List positions) {
        if (positions.isEmpty()) {
            return;
        }
        Collections.sort(positions, Collections.reverseOrder());
        int[] dismissPositions = new int[positions.size()];
        for (int i = 0; i < dismissPositions.length; i++) {
            dismissPositions[i] = (Integer) positions.get(i);
        }
        callback.a(listViewWrapper.getListView(), dismissPositions);
    }
}
