/*
 * Shows notification cards in a list, letting each card build its own row view. A
 * DefaultNotificationView that reports a heads-up view is drawn with its heads-up layout instead.
 * convertView is never reused, so each getView call asks the card for a new view.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.briretor.me.view.notification.reply.NotificationCard;
import com.briretor.me.view.notification.DefaultNotificationView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ItemListAdapter extends ArrayAdapter {
    private static final String TAG = ItemListAdapter.class.toString();
    protected ArrayList items;
    protected LayoutInflater inflater;
    protected Context context;
    protected EventBus eventBus;

    public ItemListAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.eventBus = EventBus.getDefault();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be NotificationCard instances or the cast fails.
        NotificationCard notificationCard = (NotificationCard) items.get(position);

        // A DefaultNotificationView with a heads-up view gets its heads-up layout instead of
        // the normal card view.
        if (notificationCard instanceof DefaultNotificationView && ((DefaultNotificationView) notificationCard).hasHeadsUpView())
            return ((DefaultNotificationView) notificationCard).createHeadsUpView(context, parent);

        return notificationCard.createView(context, parent);
    }
}
