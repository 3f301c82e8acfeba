package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nhaarman.listviewanimations.util.ListViewWrapper;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Collapses swiped rows and reports all dismissed positions in one batch, once every running
 * collapse animation has ended.
 */
public class DismissAnimator extends SwipeHandler {

    private final OnDismissCallback swipeCallbacks;
    private final Collection dismissedViews = new LinkedList();
    private final List dismissedPositions = new LinkedList();
    private final Handler handler = new Handler();
    private final long animationDuration;
    int pendingAnimations;

    /**
     * Constructs a new DismissAnimator for the given {@link ListViewWrapper}.
     *
     * @param attachable   The {@link ListViewWrapper} the touch events will apply to.
     * @param swipeCallbacks The {@link OnDismissCallback} to notify callbacks at.
     */
    public DismissAnimator(ListViewWrapper attachable, OnDismissCallback swipeCallbacks) {
        super(attachable);
        this.swipeCallbacks = swipeCallbacks;
        animationDuration = attachable.getListView().getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Measures the first visible row unconstrained (mode 0 is UNSPECIFIED). Its height goes to
     * getListViewWrapper().smoothScrollBy now and is negated in DismissRunnable after
     * animationDuration, e.g. 120 then -120. If
     * no row is found, the request is dropped.
     */
    private void scrollAndDismiss(final int position){
        // measure the view at the first visible position
        final View view = AdapterViewUtil.getViewForPosition(getListViewWrapper(), getListViewWrapper().getFirstVisiblePosition());
        if (view != null){
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            final int finalheight = view.getMeasuredHeight();
            getListViewWrapper().smoothScrollBy(finalheight, (int) animationDuration);

            handler.postDelayed(new DismissRunnable(this, finalheight, position), animationDuration);
        }
    }

    @Override
    protected boolean willLeaveDataSetOnFling(View view, int position) {
        return true;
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
        processPendingDismissals();
    }

    protected void collapseViews(Iterable views){
        for (View v : (Iterable<View>) views) {
            restoreViewPresentation(v);
        }
    }

    /**
     * Sorts the list in place, highest first, and converts it to an int array. An empty list sends
     * no callback.
     */
    protected void notifyItemsDismissed(List positionList) {
        if (!positionList.isEmpty()) {
            // Sort our positions in reverse order
            Collections.sort(positionList, Collections.reverseOrder());

            int[] dismissPositions = new int[positionList.size()];
            int i = 0;

            for (Object dismissPosition : positionList) {
                dismissPositions[i++] = (Integer) dismissPosition;
            }

            swipeCallbacks.onDismiss(getListViewWrapper().getListView(), dismissPositions);
        }
    }

    protected int getPendingCount() {
        return pendingAnimations;
    }

    /**
     * Off-screen positions skip animation but still wait for running animations, so they join the
     * same batch.
     */
    protected void queuePosition(int position){
        dismissedPositions.add(position);
        processPendingDismissals();
    }

    /**
     * Animates the height down to 1 rather than 0; restoreViewPresentation(view) applies the final 0
     * when the batch is
     * processed. pendingAnimations counts animations that have not yet ended.
     */
    protected void animateCollapse(final View view, final int position){

        dismissedViews.add(view);
        dismissedPositions.add(position);

        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(
                animationDuration);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(view));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
        pendingAnimations++;
    }

    @Override
    protected void afterViewFling(View dismissView, int dismissPosition, boolean doPendingDismiss) {
        animateCollapse(dismissView, dismissPosition);
    }

    /**
     * Runs only when no collapse animation is pending and getActiveSwipeCount() is zero. Otherwise
     * the last
     * AnimationEndListener calls it again.
     */
    protected void processPendingDismissals() {
        if (!(pendingAnimations == 0 && getActiveSwipeCount() == 0)) { return; }
        collapseViews(dismissedViews);
        notifyItemsDismissed(dismissedPositions);
        dismissedViews.clear();
        dismissedPositions.clear();
    }

    public void dismissPosition(int position) {
        fling(position);
    }

    /**
     * Visible rows go through super.fling, rows below the last visible row are queued without
     * animation, and rows above the first go through scrollAndDismiss.
     */
    @Override
    public void fling(int position){
        int first = getListViewWrapper().getFirstVisiblePosition();
        int last = getListViewWrapper().getLastVisiblePosition();
        if (first <= position && position <= last){
            super.fling(position);
        }
        else if (position > last){
            queuePosition(position);
        }
        else {
            scrollAndDismiss(position);
        }
    }
}
