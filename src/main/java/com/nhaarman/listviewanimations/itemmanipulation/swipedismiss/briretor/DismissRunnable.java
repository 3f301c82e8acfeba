/*
 * Runs after the delay that DismissAnimator sets: it scrolls the list back by the stored height
 * with duration 1, then queues the stored position for batched dismissal.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

class DismissRunnable implements Runnable {
    private final int height;
    private final int position;
    final DismissAnimator owner;

    DismissRunnable(DismissAnimator owner, int height, int position) {
        this.owner = owner;
        this.height = height;
        this.position = position;
    }

    @Override
    public void run() {
        owner.getListViewWrapper().smoothScrollBy(-height, 1);
        owner.queuePosition(position);
    }
}
