package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.TouchEventHandler;
import com.nhaarman.listviewanimations.itemmanipulation.animateaddition.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.DragAndDropHandler;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.DraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.DynamicListViewWrapper;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.util.Insertable;

/**
 * Combination of {@link android.widget.ListView} which handles Swipe and Drag gestures
 * together
 */
public class BriretorDynamicListView extends DynamicListView  {

    private final ScrollDispatcher scrollDispatcher = new ScrollDispatcher(this);

    public BriretorDynamicListView(Context context) {
        this(context, null);
    }

    public BriretorDynamicListView(Context context, AttributeSet attrs) {
        // The default style is the platform listViewStyle attribute, looked up by name.
        this(context, attrs, Resources.getSystem().getIdentifier("listViewStyle", "attr", "android"));
    }

    public BriretorDynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered on super because this class's setOnScrollListener adds to scrollDispatcher.
        // Passing the dispatcher there would make it call itself.
        super.setOnScrollListener(scrollDispatcher);
    }

    private void cancelTouch(TouchEventHandler touchHandler, MotionEvent event){

        if (touchHandler != null) {
            MotionEvent motionEventCancel = MotionEvent.obtain(event);
            motionEventCancel.setAction(MotionEvent.ACTION_CANCEL);
            touchHandler.onTouchEvent(motionEventCancel);
            motionEventCancel.recycle();
        }

    }

    /**
     * Undo for Swipe Dismissal
     *
     */
    private AnimateAdditionAdapter swipeUndoAdapter;
    SwipeHandler swipeHandler;
    private DismissUndoAdapter dismissAdapter;

    /**
     * Requires setAdapter() with a DismissUndoAdapter somewhere in the wrapper chain. This
     * replaces any swipe handler set through enableSwipeToDismiss(...); whichever is called last
     * wins.
     */
    public void enableSwipeUndo() {
        if (dismissAdapter == null) { throw new IllegalStateException(
                "enableBriretorSwipeUndo requires a SwipeUndoAdapter to be set as an adapter"); }

        swipeHandler = new UndoSwipeHandler(new DynamicListViewWrapper(this), dismissAdapter.getUndoCallbacks());
        dismissAdapter.setSwipeHandler((UndoSwipeHandler) swipeHandler);
    }

    @Override
    public void enableSwipeToDismiss(OnDismissCallback swipeCallbacks) {
        swipeHandler = new DismissAnimator(new DynamicListViewWrapper(this), swipeCallbacks);
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * overrides to direct to correct swipe and drag implementations to handle user gestures
     */
    private DragAndDropHandler dragHandler;
    private TouchEventHandler activeTouchHandler;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragHandler != null)
            dragHandler.dispatchDraw(canvas);
    }

    /**
     * The first handler to claim a gesture becomes activeTouchHandler. The other handler and the
     * list itself get an ACTION_CANCEL copy so they drop the gesture. Later events go through
     * onTouchEvent until UP or CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        boolean result = false;

        if (activeTouchHandler == null) {
            // Drag is tried first, and only when swipeHandler is not an UndoSwipeHandler or its
            // hasPendingUndo() is false. Swipe is tried only if drag did not claim the event.
            boolean shouldCancel = false;

            // Drag
            if (!(swipeHandler instanceof UndoSwipeHandler) || !((UndoSwipeHandler) swipeHandler).hasPendingUndo())
            if (dragHandler != null) {
                dragHandler.onTouchEvent(ev);
                shouldCancel = dragHandler.isInteracting();
                if (shouldCancel) {
                    activeTouchHandler = dragHandler;
                    cancelTouch(swipeHandler,ev);
                }
            }

            // Swipe
            if (activeTouchHandler == null && swipeHandler != null) {
                swipeHandler.onTouchEvent(ev);
                shouldCancel = swipeHandler.isInteracting();
                if (shouldCancel) {
                    activeTouchHandler = swipeHandler;
                    cancelTouch(dragHandler, ev);
                }
            }

            if (shouldCancel) {
                MotionEvent motionEventCancel = MotionEvent.obtain(ev);
                motionEventCancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(motionEventCancel);
                motionEventCancel.recycle();
            }
            // When a handler claimed the event, the list's own dispatch is skipped.
            if (shouldCancel || super.dispatchTouchEvent(ev))
                result = true;
        } else {
            result = onTouchEvent(ev);
        }

        return result;
    }

    /**
     * Flings go only to swipeHandler; with none set, the list does not fling.
     */
    @Override
    public void fling(int velocityY) {
        if (swipeHandler != null)
            swipeHandler.fling(velocityY);
    }

    /**
     * Forwards the event to the active handler before clearing it on UP or CANCEL, so that handler
     * still sees the final event. While a handler is active, the list's own onTouchEvent is
     * skipped.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        if (activeTouchHandler != null) {
            activeTouchHandler.onTouchEvent(event);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            activeTouchHandler = null;
        }

        // Keep listviewstate correct
        if (activeTouchHandler != null || super.onTouchEvent(event))
            result = true;
        else
            result = false;

        return result;
    }

    /**
     * Sets the adapter to be used to show the list items in this ListView.
     *
     * @param adapter The ListAdapter.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {

        // Reset so that a previous adapter's DismissUndoAdapter does not survive a change of
        // adapter.
        dismissAdapter = null;
        ListAdapter currentAdapter = adapter;
        if (adapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) adapter;
            // Walks the wrapper chain through getDecoratedBaseAdapter(). If several DismissUndoAdapters are nested, the
            // innermost one is kept.
            while (baseAdapter instanceof BaseAdapterDecorator) {
                if (baseAdapter instanceof DismissUndoAdapter)
                    dismissAdapter = (DismissUndoAdapter) baseAdapter;
                baseAdapter = ((BaseAdapterDecorator) baseAdapter).getDecoratedBaseAdapter();
            }
            // The given adapter is wrapped in an AnimateAdditionAdapter and attached to this list only when the
            // innermost adapter is Insertable.
            if (baseAdapter instanceof Insertable) {
                this.swipeUndoAdapter = new AnimateAdditionAdapter((BaseAdapter) adapter);
                swipeUndoAdapter.setAbsListView(this);
                currentAdapter = swipeUndoAdapter;
            } else {
                currentAdapter = adapter;
            }
        } else {
            currentAdapter = adapter;
        }

        super.setAdapter(currentAdapter);

        // dragHandler receives the adapter as given, not the AnimateAdditionAdapter wrapper.
        if (dragHandler != null)
            dragHandler.setAdapter(adapter);
    }

    /**
     * These setters only forward to an existing handler. A value set before that handler is
     * created is dropped.
     */
    @Override
    public void setDismissableManager(DismissableManager dismissableManager) {
        if (swipeHandler != null)
            swipeHandler.setDismissableManager(dismissableManager);
    }

    @Override
    public void setDraggableManager(DraggableManager draggableManager) {
        if (dragHandler != null)
            dragHandler.setDraggableManager(draggableManager);
    }

    @Override
    public void setMinimumAlpha(float alpha) {
        if (swipeHandler != null)
            swipeHandler.setMinimumAlpha(alpha);
    }

    /**
     * Register a callback to be invoked when this list's order has changed.
     *
     * @param listener The callback that will run.
     */
    @Override
    public void setOnItemMovedListener(final OnItemMovedListener listener) {
        if (dragHandler != null)
            dragHandler.setOnItemMovedListener(listener);
    }

    /**
     * Adds to the dispatcher rather than replacing; the platform listener slot stays on
     * scrollDispatcher.
     */
    @Override
    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        scrollDispatcher.addScrollListener(listener);
    }

    /**
     * Ignores {@link SwipeHandler} listeners, which receive their touch events through
     * {@link #dispatchTouchEvent(MotionEvent)}.
     *
     * @param listener
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        if (listener instanceof SwipeHandler)
            return;
        super.setOnTouchListener(listener);
    }

    @Override
    public void setScrollSpeed(float scrollSpeed) {
        if (dragHandler != null)
            dragHandler.setScrollSpeed(scrollSpeed);
    }

    @Override
    public void setSwipeTouchChild(int swipeTouchChild) {
        if (swipeHandler != null)
            swipeHandler.setTouchChild(swipeTouchChild);
    }



}
