/*
 * Extends the dismiss callback with hooks that look up a row's content and undo views and report
 * per-item swipes and dismissals.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

public interface UndoCallbacks extends OnDismissCallback {
    public View getContentView(View dismissView);
    public void onItemSwiped(View dismissView, int dismissPosition);
    public View getUndoView(View dismissView);
    public void onItemDismissed(View dismissView, int dismissPosition);
}
