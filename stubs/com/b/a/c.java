package com.b.a;

/**
 * Stand-in for NineOldAndroids' AnimatorListenerAdapter under the short name the app calls:
 * subclasses override a(a_2), called when the animation ends.
 */
public abstract class c {

    /** onAnimationEnd; does nothing unless overridden, as in the adapter it stands in for */
    public void a(a_2 animation) {
    }
}
