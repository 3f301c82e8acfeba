package com.nhaarman.listviewanimations.a;

import android.view.View;

/**
 * Stand-in for ListViewAnimations' AdapterViewUtil under the short name the app calls.
 */
public class b {

    /**
     * getViewForPosition: the child showing the adapter item at position (header rows not
     * counted), or null when that item is not on screen.
     */
    public static View a(d listViewWrapper, int position) {
        int childCount = listViewWrapper.a();
        for (int i = 0; i < childCount; i++) {
            View child = listViewWrapper.a(i);
            if (listViewWrapper.a(child) - listViewWrapper.b() == position) {
                return child;
            }
        }
        return null;
    }
}
