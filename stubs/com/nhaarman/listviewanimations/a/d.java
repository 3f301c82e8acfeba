package com.nhaarman.listviewanimations.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for ListViewAnimations' ListViewWrapper under the short names the app calls: the list
 * that the swipe and dismiss code works on.
 */
public interface d {

    /** getListView */
    ViewGroup k();

    /** getFirstVisiblePosition */
    int e();

    /** getLastVisiblePosition */
    int f();

    /** smoothScrollBy(distance, duration) */
    void b(int distance, int duration);

    /** getChildCount */
    int a();

    /** getChildAt */
    View a(int index);

    /** getPositionForView */
    int a(View view);

    /** getHeaderViewsCount */
    int b();

    /** getAdapter */
    ListAdapter c();
}
