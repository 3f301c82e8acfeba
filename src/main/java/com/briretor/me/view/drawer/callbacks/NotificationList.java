/*
 * Lets callers drop a row by its index and read the raw list that backs the rows, so callers cast
 * the items they get back.
 */
package com.briretor.me.view.drawer.callbacks;

import java.util.ArrayList;

/**
 * A swipe list of notification cards: dismisses the row at a position and supplies the live list.
 */
public interface NotificationList {
    public void dismiss(int position);

    public ArrayList getNotifications();
}
