/*
 * Callback with no arguments, invoked when a reset is requested.
 */
package com.briretor.me.util.lists.callbacks;

public interface ResetListener
{

    void onReset();
}
