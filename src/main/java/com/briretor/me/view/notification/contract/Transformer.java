/*
 * Combines another notification card with this one and returns the card to keep.
 */
package com.briretor.me.view.notification.contract;

import com.briretor.me.view.notification.reply.NotificationCard;

public interface Transformer {

    NotificationCard transform(NotificationCard other);

}
