/*
 * Declares a position-based dismiss, a view-to-view lookup, and a row-view factory taking
 * position, convertView and parent.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

public interface ListItemProvider {
    public void dismissItem(int position);
    public View getPositionForView(View v);
    public View getView2(int position, View convertView, ViewGroup parent);

}
