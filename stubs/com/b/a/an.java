package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Stand-in for NineOldAndroids' ValueAnimator under the short names the app calls: hands the work
 * on to android.animation.ValueAnimator.
 */
public class an extends a_2 {

    an(ValueAnimator animator) {
        super(animator);
    }

    /** ofInt */
    public static an b(int... values) {
        return new an(ValueAnimator.ofInt(values));
    }

    /** setDuration */
    public an c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** addUpdateListener */
    public void a(final au listener) {
        ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(an.this);
            }
        });
    }

    /** addListener; only the end of the animation is reported, which is all the app listens for */
    public void a(final c listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(an.this);
            }
        });
    }

    /** getAnimatedValue */
    public Object h() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }
}
