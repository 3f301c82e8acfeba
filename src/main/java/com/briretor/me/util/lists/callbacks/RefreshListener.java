/*
 * Callback with no arguments, invoked when a refresh is requested.
 */
package com.briretor.me.util.lists.callbacks;

public interface RefreshListener
{

    void onRefresh();

}
