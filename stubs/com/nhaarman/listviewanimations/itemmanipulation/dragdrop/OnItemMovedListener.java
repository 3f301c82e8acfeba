package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

/**
 * Stand-in for ListViewAnimations' OnItemMovedListener; the app
 * only passes it on.
 */
public interface OnItemMovedListener {
}
