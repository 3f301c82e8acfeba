/*
 * Each construction overwrites one static flag shared across all instances and subclasses.
 */
package com.briretor.me.util.flags;

public class FlagHolder {
    protected static boolean flag;

    public FlagHolder(boolean flag) {
        FlagHolder.flag = flag;
    }

}
