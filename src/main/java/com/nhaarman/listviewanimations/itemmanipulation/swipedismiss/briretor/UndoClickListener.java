/*
 * Mirrors DismissClickListener in its fields and construction; it differs only in sending the
 * click to onHideClicked and logging it.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.util.Log;
import android.view.View;

/**
 * On click, hands the bound SwipeItem to owner.onHideClicked and logs at info level.
 */
class UndoClickListener implements View.OnClickListener {
        private final SwipeItem target;
        private final int position;
        final UndoActionHandler owner;

        UndoClickListener(UndoActionHandler owner, SwipeItem view, int position) {
            this.owner = owner;
            this.target = view;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The tag and message are fixed strings, so every click logs the same line.
            Log.i("Briretor", "Briretor");
            owner.onHideClicked(target);
        }
    }
