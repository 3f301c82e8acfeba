package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.View;
import android.view.ViewGroup;

import com.b.a.an;
import com.b.a.au;

class HeightAnimatorUpdateListener implements au {
    private final View view;

    HeightAnimatorUpdateListener(View view) {
        this.view = view;
    }

    /**
     * Applies each animated value as the layout height; setLayoutParams requests a new layout on
     * every frame.
     */
    @Override
    public void a(an valueAnimator) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (Integer) valueAnimator.h();
        view.setLayoutParams(lp);
    }
}
