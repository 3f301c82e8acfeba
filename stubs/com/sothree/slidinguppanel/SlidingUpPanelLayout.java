package com.sothree.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingUpPanelLayout library (3.x listener API) with the members the app calls.
 * It holds two children: the main content (first) and the panel (second), which hangs from the top
 * edge and is pulled down to expand. Collapsed, the panel is slid fully up out of sight. A vertical
 * drag, on the layout itself or forwarded to onTouchEvent from another view, moves the panel; on
 * release it settles open or shut, and setPanelState settles it the same way. The listener hears
 * every slide step and the end state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Lacks the library's ANCHORED and HIDDEN states.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, DRAGGING
    }

    /**
     * Lacks the library's onPanelAnchored and onPanelHidden callbacks.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);
    }

    private static final int SETTLE_DURATION = 250;

    private PanelState state = PanelState.COLLAPSED;
    /** 0 when collapsed, 1 when expanded. */
    private float slideOffset;
    private PanelSlideListener listener;
    private View scrollableView;
    private ValueAnimator settleAnimator;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private float dragStartOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    /**
     * The view (a list) that scrolls inside the panel: an upward drag that starts on it scrolls it
     * while it can, and only then collapses the panel.
     */
    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Slides the panel to EXPANDED or COLLAPSED; nothing happens when it is already there. Before
     * the layout has a size, the state is applied at once.
     */
    public void setPanelState(PanelState newState) {
        if (newState == null || newState == PanelState.DRAGGING) {
            throw new IllegalArgumentException("Panel state cannot be null or DRAGGING.");
        }
        if (newState == state) {
            return;
        }
        float target = newState == PanelState.EXPANDED ? 1f : 0f;
        if (getPanel() == null || getHeight() == 0 || !isAttachedToWindow()) {
            cancelSettle();
            setSlideOffset(target);
            finishAt(target);
        } else {
            settleTo(target);
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * The library keeps a collapsed strip of its default panel height in view, but there is none
     * here, so the whole panel height is the drag range: on an 800 px panel a 200 px downward drag
     * adds 0.25 to the offset; before the panel has a height, the screen height is used.
     */
    private float getRange() {
        View panel = getPanel();
        int range = panel != null ? panel.getHeight() : 0;
        return range > 0 ? range : getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Each child is forced to the full size of the layout whatever its layout params, unlike the
     * library, which honours the panel's own height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        applyOffset();
    }

    private void applyOffset() {
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationY(-(1f - slideOffset) * panel.getHeight());
            // Collapsed, the panel is hidden outright, where the library leaves its collapsed
            // strip in view.
            panel.setVisibility(slideOffset > 0f ? VISIBLE : INVISIBLE);
        }
    }

    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        applyOffset();
        if (listener != null) {
            listener.onPanelSlide(getPanel(), slideOffset);
        }
    }

    private void finishAt(float target) {
        state = target == 1f ? PanelState.EXPANDED : PanelState.COLLAPSED;
        if (listener != null) {
            if (state == PanelState.EXPANDED) {
                listener.onPanelExpanded(getPanel());
            } else {
                listener.onPanelCollapsed(getPanel());
            }
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    private void settleTo(final float target) {
        cancelSettle();
        state = PanelState.DRAGGING;
        final ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, target);
        // Settles with a ValueAnimator rather than the library's ViewDragHelper: 250 ms scaled by
        // distance with a 50 ms floor, so 0.4 to 1 takes 150 ms and 0.95 to 1 takes 50 ms.
        animator.setDuration((long) (SETTLE_DURATION * Math.max(0.2f, Math.abs(target - slideOffset))));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (settleAnimator == animator) {
                    setSlideOffset((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (settleAnimator == animator) {
                    settleAnimator = null;
                    setSlideOffset(target);
                    finishAt(target);
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private boolean isUnder(View view, float rawX, float rawY) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    private void startTouch(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * A drag starts on a mostly vertical move past the touch slop: downwards while not fully
     * expanded, upwards while not collapsed unless it began on a scrollable view that can still
     * scroll that way.
     */
    private boolean shouldStartDrag(MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0) {
            return slideOffset < 1f;
        }
        return slideOffset > 0f && !(isUnder(scrollableView, downX, downY) && scrollableView.canScrollVertically(1));
    }

    private void startDrag(MotionEvent event) {
        cancelSettle();
        dragging = true;
        state = PanelState.DRAGGING;
        downY = event.getRawY();
        dragStartOffset = slideOffset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                velocityTracker.addMovement(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                if (!dragging && shouldStartDrag(event)) {
                    startDrag(event);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    startTouch(event);
                }
                velocityTracker.addMovement(event);
                if (!dragging && shouldStartDrag(event)) {
                    startDrag(event);
                }
                if (dragging) {
                    setSlideOffset(dragStartOffset + (event.getRawY() - downY) / getRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float velocity = 0f;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getYVelocity();
                    }
                    float target;
                    if (velocity > minFlingVelocity) {
                        target = 1f;
                    } else if (velocity < -minFlingVelocity) {
                        target = 0f;
                    } else {
                        target = slideOffset >= 0.5f ? 1f : 0f;
                    }
                    settleTo(target);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            default:
                return true;
        }
    }
}
