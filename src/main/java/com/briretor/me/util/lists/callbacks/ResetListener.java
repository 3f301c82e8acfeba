package com.briretor.me.util.lists.callbacks;

/**
 * Single-method callback; onReset takes nothing and returns nothing.
 */
public abstract interface ResetListener
{

    public abstract void onReset();
}
