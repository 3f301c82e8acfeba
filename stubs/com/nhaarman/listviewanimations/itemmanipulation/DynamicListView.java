package com.nhaarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for ListViewAnimations' DynamicListView, shrunk to what the app's subclass
 * BriretorDynamicListView overrides: a plain ListView whose swipe and drag setters that subclass
 * implements.
 */
public abstract class DynamicListView extends ListView {

    /** the swipe touch handler the library's scroll listener (b_2) reads */
    c c;

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** enableSwipeToDismiss */
    public abstract void a(com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.b onDismissCallback);

    public abstract void setDismissableManager(com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.a_2 dismissableManager);

    public abstract void setDraggableManager(com.nhaarman.listviewanimations.itemmanipulation.b.h draggableManager);

    public abstract void setMinimumAlpha(float alpha);

    public abstract void setOnItemMovedListener(com.nhaarman.listviewanimations.itemmanipulation.b.k onItemMovedListener);

    public abstract void setScrollSpeed(float speed);

    public abstract void setSwipeTouchChild(int childResId);
}
