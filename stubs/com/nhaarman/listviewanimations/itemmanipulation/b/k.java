package com.nhaarman.listviewanimations.itemmanipulation.b;

/**
 * Stand-in for ListViewAnimations' OnItemMovedListener under the short name the app calls; the app
 * only passes it on.
 */
public interface k {
}
