package com.nhaarman.listviewanimations.a;

/**
 * Stand-in for ListViewAnimations' Insertable under the short name the app calls. The app only
 * tests adapters against it.
 */
public interface c {
}
