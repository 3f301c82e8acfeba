package com.nhaarman.listviewanimations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Stand-in for ListViewAnimations' BaseAdapterDecorator under the short names the app calls: an
 * adapter that wraps another and hands every adapter call on to it, data-set observers included,
 * so a change notified on either reaches the list.
 */
public abstract class b extends BaseAdapter {

    private final BaseAdapter decoratedAdapter;
    private com.nhaarman.listviewanimations.a.d listViewWrapper;

    protected b(BaseAdapter baseAdapter) {
        decoratedAdapter = baseAdapter;
    }

    /** getDecoratedBaseAdapter */
    public BaseAdapter a() {
        return decoratedAdapter;
    }

    /** setAbsListView */
    public void a(AbsListView absListView) {
        a(new com.nhaarman.listviewanimations.itemmanipulation.b.i(absListView));
    }

    /** setListViewWrapper */
    public void a(com.nhaarman.listviewanimations.a.d listViewWrapper) {
        this.listViewWrapper = listViewWrapper;
    }

    /** getListViewWrapper */
    public com.nhaarman.listviewanimations.a.d c() {
        return listViewWrapper;
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return decoratedAdapter.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return decoratedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public void notifyDataSetChanged() {
        decoratedAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.unregisterDataSetObserver(observer);
    }
}
