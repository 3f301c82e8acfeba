/*
 * Turns a list's raw touch events into one swipe at a time. handleDown records the row under the
 * finger, and handleMove claims the gesture once it is mostly sideways and moves the row. handleUp
 * or handleCancel then picks flingView or restoreView, and reset clears the per-gesture state.
 * Both animations end by decrementing activeSwipeCount and calling a subclass hook, so subclasses
 * can wait for that count to reach zero.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.nhaarman.listviewanimations.itemmanipulation.TouchEventHandler;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nhaarman.listviewanimations.util.ListViewWrapper;

/**
 * Swipes list rows sideways. A horizontal drag on a row is claimed (isInteracting() turns true), the row follows
 * the finger and fades; on release past half the row's width, or on a fast fling, the row flies out
 * and afterViewFling is told, otherwise it slides back and afterCancelSwipe is told.
 */
public abstract class SwipeHandler implements TouchEventHandler {

    /** A fling must be this many times the platform's minimum fling velocity. */
    private static final int MIN_FLING_VELOCITY_FACTOR = 16;

    private final ListViewWrapper listViewWrapper;
    /**
     * Distance in px a finger must move sideways before a drag can count as a swipe.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private float minimumAlpha = 0.1f;
    private int touchChildResId;
    private DismissableManager dismissableManager;

    /**
     * Below 2 means not known yet; handleDown and flingView then read the list's width, which is 0
     * before layout.
     */
    private int viewWidth = 1;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Whether the current row may follow the finger fully and be flung out; otherwise it barely
     * moves and always slides back.
     */
    private boolean canDismissCurrent;
    private VelocityTracker velocityTracker;
    private View currentView;
    private View swipingView;
    private int currentPosition = -1;
    /**
     * Incremented when a swipe is claimed or fling() starts, and decremented when its fly-out or
     * slide-back animation ends.
     */
    private int activeSwipeCount;

    protected SwipeHandler(ListViewWrapper listViewWrapper) {
        this.listViewWrapper = listViewWrapper;
        ViewConfiguration configuration = ViewConfiguration.get(listViewWrapper.getListView().getContext());
        slop = configuration.getScaledTouchSlop();
        // Example: a platform minimum of 50 px/s gives 800 px/s, so only quick flings count.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * MIN_FLING_VELOCITY_FACTOR;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Duration in ms used for both the fly-out and the slide back.
        animationTime = listViewWrapper.getListView().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /** Sets the rule that says whether a row may be swiped out of the list. */
    public void setDismissableManager(DismissableManager dismissableManager) {
        this.dismissableManager = dismissableManager;
    }

    /** Sets the alpha a row fades to while it is dragged. */
    public void setMinimumAlpha(float minimumAlpha) {
        this.minimumAlpha = minimumAlpha;
    }

    /** Sets the id of the child of each row that moves instead of the whole row. */
    public void setTouchChild(int touchChildResId) {
        this.touchChildResId = touchChildResId;
    }

    protected ListViewWrapper getListViewWrapper() {
        return listViewWrapper;
    }

    /** Number of swipes whose animation has not ended yet. */
    protected int getActiveSwipeCount() {
        return activeSwipeCount;
    }

    /** Whether the current gesture is a claimed swipe. */
    @Override
    public boolean isInteracting() {
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so events of secondary pointers fall to
        // default and are ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return handleDown(event);
            case MotionEvent.ACTION_MOVE:
                return handleMove(event);
            case MotionEvent.ACTION_UP:
                return handleUp(event);
            case MotionEvent.ACTION_CANCEL:
                return handleCancel();
            default:
                return false;
        }
    }

    /**
     * Flings the row at position out as if swiped to the right. The row must be on screen.
     */
    public void fling(int position) {
        View view = AdapterViewUtil.getViewForPosition(listViewWrapper, position);
        // A row off screen has no view to animate, so the request is refused.
        if (view == null) {
            throw new IllegalArgumentException("View for position " + position + " not visible!");
        }
        // Counted here because no claimed gesture counted it in handleMove.
        activeSwipeCount++;
        flingView(view, position, true);
    }

    /** Puts a row back where and as it was before the swipe. */
    protected void restoreViewPresentation(View view) {
        View moved = swipingViewOf(view);
        moved.setAlpha(1);
        moved.setTranslationX(0);
    }

    /** Told when a swiped row has slid back into place. */
    protected abstract void afterCancelSwipe(View view, int position);

    /** Whether the row at position leaves the list when it is flung. */
    protected abstract boolean willLeaveDataSetOnFling(View view, int position);

    /** Told when a row has been flung out, to the right or to the left. */
    protected abstract void afterViewFling(View view, int position, boolean flingToRight);

    private boolean handleDown(MotionEvent event) {
        if (viewWidth < 2) {
            viewWidth = listViewWrapper.getListView().getWidth();
        }
        View row = findRow(event);
        if (row == null) {
            return false;
        }
        int listPosition = listViewWrapper.getPositionForView(row);
        // Header rows give negative positions once headers are subtracted, and a view not in the
        // list gives a negative list position; neither is swiped.
        int position = listPosition - listViewWrapper.getHeaderViewsCount();
        if (listPosition < 0 || position < 0) {
            return false;
        }
        // A row may always be swiped once; a swipe that takes it out of the list needs the manager's
        // consent.
        canDismissCurrent = !willLeaveDataSetOnFling(row, position) || dismissableManager == null
                || dismissableManager.isDismissable(listViewWrapper.getAdapter().getItemId(listPosition), position);
        currentView = row;
        swipingView = swipingViewOf(row);
        currentPosition = position;
        downX = event.getX();
        downY = event.getY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        // Returns false even for a swipeable row, so the list still gets the down and can scroll
        // or click if no swipe is claimed.
        return false;
    }

    private boolean handleMove(MotionEvent event) {
        if (velocityTracker == null || currentView == null) {
            return false;
        }
        velocityTracker.addMovement(event);
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;
        // Claimed only once the finger passes the slop and moves more sideways than vertically,
        // e.g. 20 px right and 5 px down with an 8 px slop; a mostly vertical drag stays a scroll.
        if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(deltaY)) {
            swiping = true;
            activeSwipeCount++;
            // Stops the list and its parents from taking the rest of the gesture as a scroll.
            listViewWrapper.getListView().requestDisallowInterceptTouchEvent(true);
        }
        if (!swiping) {
            return false;
        }
        if (canDismissCurrent) {
            swipingView.setTranslationX(deltaX);
            // Example with a 1000 px row: 250 px gives alpha 0.5, 450 px gives 0.1, and anything
            // further stays at minimumAlpha, 0.1 by default.
            swipingView.setAlpha(Math.max(minimumAlpha, Math.min(1, 1 - 2 * Math.abs(deltaX) / viewWidth)));
        } else {
            // A row that may not leave moves a tenth of the drag, e.g. 10 px for 100 px, and keeps
            // its alpha.
            swipingView.setTranslationX(deltaX * 0.1f);
        }
        return true;
    }

    private boolean handleUp(MotionEvent event) {
        if (velocityTracker == null || currentView == null) {
            reset();
            return false;
        }
        // Saved because reset clears swiping before the return, and only a claimed swipe reports
        // the up as handled.
        boolean wasSwiping = swiping;
        if (swiping) {
            float deltaX = event.getX() - downX;
            velocityTracker.addMovement(event);
            // Velocities are in px per second.
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = velocityTracker.getXVelocity();
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityTracker.getYVelocity());

            boolean fling = false;
            boolean toRight = false;
            // Passing half the width wins at any speed, e.g. more than 500 px on a 1000 px row,
            // with the integer half rounding down; otherwise the speed must lie within the fling
            // bounds and be more sideways than vertical.
            if (Math.abs(deltaX) > viewWidth / 2) {
                fling = true;
                toRight = deltaX > 0;
            } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                    && absVelocityY < absVelocityX) {
                // Only a fling in the direction of the drag takes the row out.
                fling = (velocityX < 0) == (deltaX < 0);
                // Example: a 100 px drag to the right that ends with a leftward fling gives fling
                // false, so the row slides back whatever toRight says.
                toRight = velocityX > 0;
            }
            // A row that may not leave always slides back, however far or fast it was moved.
            if (fling && canDismissCurrent) {
                flingView(currentView, currentPosition, toRight);
            } else {
                restoreView(currentView, currentPosition);
            }
        }
        // The animation listeners captured their own view and position, so clearing the fields
        // here does not affect them.
        reset();
        return wasSwiping;
    }

    private boolean handleCancel() {
        // Only a claimed swipe moved the row, so only then is there anything to slide back.
        if (currentView != null && swiping) {
            restoreView(currentView, currentPosition);
        }
        reset();
        return false;
    }

    private void reset() {
        if (velocityTracker != null) {
            // A recycled tracker goes back to the platform pool and must not be used again, hence
            // the null after it.
            velocityTracker.recycle();
        }
        velocityTracker = null;
        currentView = null;
        swipingView = null;
        currentPosition = -1;
        swiping = false;
        canDismissCurrent = false;
    }

    private void flingView(final View view, final int position, final boolean flingToRight) {
        if (viewWidth < 2) {
            viewWidth = listViewWrapper.getListView().getWidth();
        }
        // Flies one full row width past its edge while fading to transparent; setListener replaces
        // any listener set earlier on this view's animator.
        swipingViewOf(view).animate()
                .translationX(flingToRight ? viewWidth : -viewWidth)
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activeSwipeCount--;
                        afterViewFling(view, position, flingToRight);
                    }
                });
    }

    private void restoreView(final View view, final int position) {
        swipingViewOf(view).animate()
                .translationX(0)
                .alpha(1)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activeSwipeCount--;
                        afterCancelSwipe(view, position);
                    }
                });
    }

    private View swipingViewOf(View row) {
        // 0 means no touch child was set; a row without that child moves as a whole.
        View child = touchChildResId == 0 ? null : row.findViewById(touchChildResId);
        return child == null ? row : child;
    }

    /** The row under the event, which is in the list's own coordinates. */
    private View findRow(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        android.graphics.Rect rect = new android.graphics.Rect();
        for (int i = 0; i < listViewWrapper.getChildCount(); i++) {
            View child = listViewWrapper.getChildAt(i);
            if (child != null) {
                // getHitRect gives the child's bounds in the list's coordinates, which match the
                // event's; the first child containing the point wins.
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }
}
