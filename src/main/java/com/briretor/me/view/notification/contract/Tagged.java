/*
 * Lets an object expose a string tag that identifies it.
 */
package com.briretor.me.view.notification.contract;

public interface Tagged {
    String getTag();
}
