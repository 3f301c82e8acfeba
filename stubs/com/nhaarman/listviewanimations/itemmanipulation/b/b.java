package com.nhaarman.listviewanimations.itemmanipulation.b;

import android.graphics.Canvas;
import android.widget.ListAdapter;

/**
 * Stand-in for ListViewAnimations' DragAndDropHandler under the short names the app calls. The app
 * never creates a drag handler (BriretorDynamicListView's dragHandler stays null), so this is the
 * type alone.
 */
public interface b extends com.nhaarman.listviewanimations.itemmanipulation.c {

    /** isInteracting */
    boolean a();

    /** dispatchDraw */
    void a(Canvas canvas);

    /** setAdapter */
    void a(ListAdapter adapter);

    /** setDraggableManager */
    void a(h draggableManager);

    /** setOnItemMovedListener */
    void a(k onItemMovedListener);

    /** setScrollSpeed */
    void a(float speed);
}
