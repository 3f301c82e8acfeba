package com.nhaarman.listviewanimations.itemmanipulation.b;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for ListViewAnimations' list wrapper under the short name the app calls: hands each
 * call of a.d on to the AbsListView it wraps.
 */
public class i implements com.nhaarman.listviewanimations.a.d {

    private final AbsListView listView;

    public i(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public ViewGroup k() {
        return listView;
    }

    @Override
    public int e() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int f() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public void b(int distance, int duration) {
        listView.smoothScrollBy(distance, duration);
    }

    @Override
    public int a() {
        return listView.getChildCount();
    }

    @Override
    public View a(int index) {
        return listView.getChildAt(index);
    }

    @Override
    public int a(View view) {
        return listView.getPositionForView(view);
    }

    @Override
    public int b() {
        return listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
    }

    @Override
    public ListAdapter c() {
        return listView.getAdapter();
    }
}
