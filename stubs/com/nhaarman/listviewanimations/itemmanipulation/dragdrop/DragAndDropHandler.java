/*
 * An interface here; the library's is a concrete class.
 */
package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

import android.graphics.Canvas;
import android.widget.ListAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.TouchEventHandler;

/**
 * Stand-in for ListViewAnimations' DragAndDropHandler, as the members the app calls. The app
 * never creates a drag handler (BriretorDynamicListView's dragHandler stays null), so this is the
 * type alone.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface DragAndDropHandler extends TouchEventHandler {

    void dispatchDraw(Canvas canvas);

    void setAdapter(ListAdapter adapter);

    void setDraggableManager(DraggableManager draggableManager);

    void setOnItemMovedListener(OnItemMovedListener onItemMovedListener);

    void setScrollSpeed(float speed);
}
