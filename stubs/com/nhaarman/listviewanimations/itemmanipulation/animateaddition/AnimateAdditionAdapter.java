package com.nhaarman.listviewanimations.itemmanipulation.animateaddition;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;

/**
 * Stand-in for ListViewAnimations' AnimateAdditionAdapter. The
 * app wraps only adapters that are Insertable in it, and none of its adapters is, so it only
 * hands every call on to the adapter it wraps.
 * A stand-in, not the lib-manipulation jar, for the reason DynamicListView's header gives.
 */
public class AnimateAdditionAdapter extends BaseAdapterDecorator {

    /**
     * Takes any adapter; the library's requires Insertable.
     */
    public AnimateAdditionAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }
}
