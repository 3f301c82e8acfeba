package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.View;

/**
 * On click, hands the bound SwipeItem to owner.onSnoozeClicked; the clicked view is not used.
 */
class DismissClickListener implements View.OnClickListener {
    private final SwipeItem target;
    private final int position;
    final UndoActionHandler owner;

    DismissClickListener(UndoActionHandler owner, SwipeItem view, int position) {
        this.owner = owner;
        this.target = view;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.onSnoozeClicked(target);
    }
}
