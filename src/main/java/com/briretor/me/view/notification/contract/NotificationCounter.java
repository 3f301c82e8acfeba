/*
 * Lets a card raise, lower and read a count of active notifications.
 */
package com.briretor.me.view.notification.contract;

public interface NotificationCounter {
    void increment();
    void decrement();
    int getActiveCount();
}
