package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.util.ListViewWrapper;

/**
 * Stand-in for ListViewAnimations' DynamicListViewWrapper: hands each
 * call of ListViewWrapper on to the AbsListView it wraps.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public class DynamicListViewWrapper implements ListViewWrapper {

    private final AbsListView listView;

    /**
     * Takes any AbsListView; the library's wrapper takes only a DynamicListView.
     */
    public DynamicListViewWrapper(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public ViewGroup getListView() {
        return listView;
    }

    @Override
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public void smoothScrollBy(int distance, int duration) {
        listView.smoothScrollBy(distance, duration);
    }

    @Override
    public int getCount() {
        return listView.getCount();
    }

    @Override
    public int getChildCount() {
        return listView.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return listView.getChildAt(index);
    }

    @Override
    public int getPositionForView(View view) {
        return listView.getPositionForView(view);
    }

    @Override
    public int getHeaderViewsCount() {
        // Gives 0 for a non-ListView such as a GridView.
        return listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
    }

    @Override
    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }
}
