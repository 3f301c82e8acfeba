package com.briretor.me.util.quicksettings;

import android.content.Context;

/**
 * Base for quick setting tiles. The action string is fixed at construction.
 */
public abstract class QuickSettingTile {

    protected Context context;
    protected int state;
    protected String action;
    protected String title;

    /**
     * @param context      context of the application
     * @param action       action name, prefixed with the package name
     * @param title        name of the quick setting tile
     * @param initialState initial state of the quick setting tile
     */
    public QuickSettingTile(Context context, String action, String title, int initialState) {
        super();
        this.context = context;

        // The action is always namespaced, e.g. "wifi" becomes "<package name>.wifi". setTitle
        // does not change it.
        this.action =  context.getPackageName() + "." + action;
        this.title = title;
        this.state = initialState;
    }

    public String getTitle() {
        return title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }
}
