package com.b.a;

/**
 * Stand-in for NineOldAndroids' Animator under the short name the app calls: wraps an
 * android.animation.Animator and hands the calls on to it.
 */
public abstract class a_2 {

    final android.animation.Animator animator;

    a_2(android.animation.Animator animator) {
        this.animator = animator;
    }

    /** start */
    public void a() {
        animator.start();
    }
}
