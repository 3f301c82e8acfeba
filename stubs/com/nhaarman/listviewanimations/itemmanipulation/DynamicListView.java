package com.nhaarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.DraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

/**
 * Stand-in for ListViewAnimations' DynamicListView, shrunk to what the app's subclass
 * BriretorDynamicListView overrides: a plain ListView whose swipe and drag setters that subclass
 * implements.
 * Kept as a stand-in: ListViewAnimations' lib-manipulation jar also holds
 * swipedismiss.undo.SwipeUndoAdapter and SwipeUndoTouchListener, which the app carries itself,
 * so it would clash with them.
 */
public abstract class DynamicListView extends ListView {

    /** the swipe touch handler the library's scroll listener (DynamicListViewScrollListener) reads */
    TouchEventHandler swipeTouchHandler;

    /**
     * Only the three-argument constructor exists here; the library also has one- and two-argument
     * ones.
     */
    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Abstract here; the library implements these setters itself.
     */
    public abstract void enableSwipeToDismiss(OnDismissCallback onDismissCallback);

    public abstract void setDismissableManager(DismissableManager dismissableManager);

    public abstract void setDraggableManager(DraggableManager draggableManager);

    public abstract void setMinimumAlpha(float alpha);

    public abstract void setOnItemMovedListener(OnItemMovedListener onItemMovedListener);

    public abstract void setScrollSpeed(float speed);

    public abstract void setSwipeTouchChild(int childResId);
}
