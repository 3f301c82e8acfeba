package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

class AnimationEndListener extends com.b.a.c {
    final DismissAnimator owner;

    AnimationEndListener(DismissAnimator owner) {
        this.owner = owner;
    }

    /**
     * Decrements first, so that the last animation to end lets the batch run.
     */
    @Override
    public void a(com.b.a.a_2 animation) {
        owner.pendingAnimations--;
        owner.processPendingDismissals();
    }
}
