package com.b.a;

import android.animation.ObjectAnimator;

/**
 * Stand-in for NineOldAndroids' ObjectAnimator under the short name the app calls: hands the work
 * on to android.animation.ObjectAnimator.
 */
public class s extends an {

    s(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat */
    public static s a(Object target, String propertyName, float... values) {
        return new s(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
