package com.nhaarman.listviewanimations.itemmanipulation.a;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;

/**
 * Stand-in for ListViewAnimations' AnimateAdditionAdapter under the short name the app calls. The
 * app wraps only adapters that are Insertable in it, and none of its adapters is, so it only
 * hands every call on to the adapter it wraps.
 */
public class a_2 extends BaseAdapterDecorator {

    public a_2(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }
}
