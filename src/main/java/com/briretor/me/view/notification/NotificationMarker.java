/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briretor.me.view.notification;

class NotificationMarker {

}
