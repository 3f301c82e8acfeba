package com.b.a;

/**
 * Stand-in for NineOldAndroids' ValueAnimator.AnimatorUpdateListener under the short name the app
 * calls.
 */
public interface au {

    /** onAnimationUpdate */
    void a(an animation);
}
