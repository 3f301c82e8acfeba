package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

/**
 * Stand-in for ListViewAnimations' SwipeUndoTouchListener under the short name the library's
 * scroll listener (itemmanipulation.b_2) calls. Only b_2 names it, and nothing creates b_2, so this
 * is the type alone; its readable twin is SwipeUndoTouchListener.
 */
public interface b {

    /** dimissPending: commits every item still showing undo */
    void g();
}
