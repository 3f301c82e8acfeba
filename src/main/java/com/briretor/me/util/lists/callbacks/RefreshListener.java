package com.briretor.me.util.lists.callbacks;

/**
 * Single-method callback; implementers decide what a refresh does.
 */
public abstract interface RefreshListener
{

    public abstract void onRefresh();

}
