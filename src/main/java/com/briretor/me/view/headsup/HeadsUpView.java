/*
 * The constructor wires the card list, the adapter and HeadsUpManager together. setCard is the
 * only path HeadsUpManager uses to change what the list shows.
 */
package com.briretor.me.view.headsup;

import android.content.Context;
import android.widget.ListView;

import com.briretor.me.view.adapter.ItemListAdapter;
import com.briretor.me.view.notification.reply.NotificationCard;

import java.util.ArrayList;

/**
 * Content of the heads-up window: a list holding the one card on show, drawn by ItemListAdapter
 * (a card with its own heads-up layout uses it). Building the view sets up the window that
 * HeadsUpManager shows and hides.
 */
public class HeadsUpView extends ListView {

    /**
     * Holds zero or one card; setCard empties it before adding.
     */
    private final ArrayList cards = new ArrayList();
    private final ItemListAdapter adapter;

    public HeadsUpView(Context context) {
        super(context);
        adapter = new ItemListAdapter(context, cards);
        // lets the reply box inside a card take focus
        setItemsCanFocus(true);
        setAdapter(adapter);
        // The manager stores itself in HeadsUpManager's static instance, so the result isn't kept
        // here.
        new HeadsUpManager(context, this);
    }

    void setCard(NotificationCard card) {
        cards.clear();
        if (card != null) {
            cards.add(card);
        }
        // A null card leaves the list empty and the window blank.
        adapter.notifyDataSetChanged();
    }
}
