package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

/**
 * Stand-in for ListViewAnimations' OnItemMovedListener; the app
 * only passes it on.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public interface OnItemMovedListener {
}
