/*
 * Keeps its own undoPositions in step with the swipe handler through onItemSwiped and
 * onItemDismissed, and getView reads it to pick which child each row shows. Button clicks come
 * back through onSnoozeClicked and onHideClicked. Each one runs the action and then dismisses the
 * row, and dismiss marks the row so onDismiss can tell the callback it was not swiped.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.briretor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.PositionAdjuster;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoCallbacks;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Wraps a card adapter (an UndoActionAdapter) so that each row is a SwipeItem holding the card and its
 * options row. The options row's hide (or unhide) and snooze buttons run the adapter's action and
 * take the row out; its back button posts "clearExistingUndoNotifications", which shows every card
 * again. Removed rows go to the callback.
 */
public class SwipeItemAdapter extends DismissUndoAdapter implements UndoActionHandler, UndoCallbacks {

    private final Context context;
    private final SwipeRemovalCallback callback;
    /**
     * Positions, headers not counted, of the rows now showing their options row.
     */
    private final Collection<Integer> undoPositions = new HashSet<Integer>();
    /** Rows taken out by a button or by the app rather than by a swipe. */
    private final Collection<Integer> actionPositions = new HashSet<Integer>();

    public SwipeItemAdapter(BaseAdapter adapter, Context context, SwipeRemovalCallback callback) {
        super(adapter);
        this.context = context;
        this.callback = callback;
        // From here on, the default EventBus delivers posted events to this instance's onEvent
        // methods.
        EventBus.getDefault().register(this);
    }

    private UndoActionAdapter actions() {
        // The wrapped adapter must implement UndoActionAdapter, or this cast throws
        // ClassCastException.
        return (UndoActionAdapter) getDecoratedBaseAdapter();
    }

    @Override
    public UndoCallbacks getUndoCallbacks() {
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled SwipeItem is reused, and its children are passed on as convert views, so the
        // card adapter can recycle them too.
        SwipeItem item = convertView instanceof SwipeItem ? (SwipeItem) convertView : new SwipeItem(context);
        View primaryView = getDecoratedBaseAdapter().getView(position, item.getPrimaryView(), item);
        item.setPrimaryView(primaryView);
        View undoView = actions().getUndoView(position, item.getUndoView(), item);
        item.setUndoView(undoView);

        // Listeners and visibility are set again on every call, since a recycled row may have held
        // another position and still show its options.
        actions().getUndoClickView(undoView).setOnClickListener(new UndoClickListener(this, item, position));
        View snoozeView = actions().getSnoozeView(undoView);
        if (snoozeView != null) {
            snoozeView.setOnClickListener(new DismissClickListener(this, item, position));
        }

        boolean showsUndo = undoPositions.contains(position);
        primaryView.setVisibility(showsUndo ? View.GONE : View.VISIBLE);
        undoView.setVisibility(showsUndo ? View.VISIBLE : View.GONE);
        return item;
    }

    @Override
    public void dismiss(int position) {
        // Marked before the fling, so onDismiss reports this row as taken out by an action rather
        // than a swipe.
        actionPositions.add(position);
        super.dismiss(position);
    }

    @Override
    public void onSnoozeClicked(SwipeItem item) {
        // The position is read from the row's current place in the list, minus headers, and the
        // action runs while the item is still there.
        int position = positionOf(item);
        actions().snooze(item, position);
        dismiss(position);
    }

    @Override
    public void onHideClicked(SwipeItem item) {
        int position = positionOf(item);
        actions().toggleHidden(position);
        dismiss(position);
    }

    private int positionOf(View item) {
        return getListViewWrapper().getPositionForView(item) - getListViewWrapper().getHeaderViewsCount();
    }

    @Override
    public View getContentView(View dismissView) {
        return ((SwipeItem) dismissView).getPrimaryView();
    }

    @Override
    public View getUndoView(View dismissView) {
        return ((SwipeItem) dismissView).getUndoView();
    }

    @Override
    public void onItemSwiped(View dismissView, int dismissPosition) {
        undoPositions.add(dismissPosition);
    }

    @Override
    public void onItemDismissed(View dismissView, int dismissPosition) {
        undoPositions.remove(dismissPosition);
    }

    /**
     * Hands each removed row to the callback, highest first, then moves the rows still showing
     * their options row up past the removed ones.
     */
    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        List<Integer> removed = new ArrayList<Integer>();
        for (int position : reverseSortedPositions) {
            // Each row is reported alone, highest first, so removing it leaves the lower positions
            // still to come unchanged; the last argument is true only for a swiped row, and remove
            // also clears the mark.
            callback.onItemsDismissed(listView, new int[]{position}, !actionPositions.remove(position));
            removed.add(position);
        }
        // Example: options rows at 3 and 8 with row 5 removed become 3 and 7.
        Collection remaining = PositionAdjuster.adjustPositions(undoPositions, removed);
        undoPositions.clear();
        undoPositions.addAll(remaining);
    }

    /** Back in an options row: every row shows its card again. */
    public void onEvent(String event) {
        if (event.equals("clearExistingUndoNotifications")) {
            // Both this set and the handler's are cleared, so neither keeps a row in the options
            // state; notifyDataSetChanged then redraws every row with its card.
            undoPositions.clear();
            if (getSwipeHandler() != null) {
                getSwipeHandler().clearUndo();
            }
            notifyDataSetChanged();
        }
    }
}
