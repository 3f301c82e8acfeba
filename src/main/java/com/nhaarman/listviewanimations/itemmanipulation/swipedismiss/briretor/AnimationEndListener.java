/*
 * Each time a collapse animation ends, this decrements the owning DismissAnimator's
 * pendingAnimations count and retries processPendingDismissals, which commits only once the count
 * reaches zero.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final DismissAnimator owner;

    AnimationEndListener(DismissAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.pendingAnimations--;
        owner.processPendingDismissals();
    }
}
