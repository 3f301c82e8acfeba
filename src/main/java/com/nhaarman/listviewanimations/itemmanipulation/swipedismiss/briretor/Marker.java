/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

class Marker {

}
