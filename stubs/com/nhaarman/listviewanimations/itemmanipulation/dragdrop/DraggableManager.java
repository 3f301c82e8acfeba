package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

/**
 * Stand-in for ListViewAnimations' DraggableManager; the app
 * only passes it on.
 */
public interface DraggableManager {
}
