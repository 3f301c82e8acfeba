/*
 * On each animation frame, copies the animator's current Integer value into the view's layout
 * height and reapplies the params, so a ValueAnimator.ofInt drives the row's height.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    HeightAnimatorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (Integer) valueAnimator.getAnimatedValue();
        view.setLayoutParams(lp);
    }
}
