package com.briretor.me.util.lists.callbacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

/**
 * Binds either a BaseAdapter or a RecyclerView.Adapter with a Context.
 */
public abstract interface AdapterBinder
{

    public abstract void bindAdapter(Context context, BaseAdapter baseadapter);

    public abstract void bindRecycler(Context context, RecyclerView.Adapter adapter);
}
