/*
 * Holds a snoozed notification's text lines in one list. getItems and getLines both return that
 * same live list, so edits through either change the stored lines, and setItems swaps in a new
 * list holding exactly one line.
 */
package com.briretor.me.model.sms;

import java.util.ArrayList;

/**
 * Text lines of one snoozed notification, stored as JSON in the preferences.
 */
public class SmsList {

    private ArrayList<String> items = new ArrayList<String>();

    public SmsList() {}

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Replaces the stored lines with the one given.
     */
    public void setItems(String text) {
        items = new ArrayList<String>();
        items.add(text);
    }

    public ArrayList<String> getLines() {
        return items;
    }

    public CharSequence[] getTextLines() {
        // toArray with a zero-length array allocates a new array of the exact size, so a list of
        // three lines gives a three-element array that callers may change without touching the
        // list.
        return items == null ? null : items.toArray(new CharSequence[0]);
    }
}
