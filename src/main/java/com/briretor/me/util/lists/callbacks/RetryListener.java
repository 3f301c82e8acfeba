/*
 * Callback with no arguments, invoked when a retry is requested.
 */
package com.briretor.me.util.lists.callbacks;

public interface RetryListener
{

    void onRetry();

}
