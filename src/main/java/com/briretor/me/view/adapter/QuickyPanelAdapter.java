/*
 * Grid or list adapter for a fixed set of five quick-setting tiles built by QuickSettingFactory in
 * the constructor. getView inflates a row once and keeps a TileViewHolder in its tag. On every
 * bind it calls bindItem, which resets the tile and attaches only the listeners that tile's
 * interfaces support. The label and icon are then drawn from the tile's title and state. The last
 * adapter constructed is published through the static instance for getInstance.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.util.quicksettings.QuickSettingFactory;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.AdapterBinder;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.util.quicktiles.TileViewHolder;
import com.briretor.me.util.enums.QuickSettingType;

import java.util.ArrayList;
import java.util.Iterator;

public class QuickyPanelAdapter extends BaseAdapter {
    private Context context;

    protected ArrayList items = new ArrayList();
    protected LayoutInflater inflater;
    protected QuickSettingFactory helper;

    /**
     * Set by each constructor call, so getInstance returns the most recently created adapter, or
     * null before the first one.
     */
    public static QuickyPanelAdapter instance;
    private static QuickyPanelAdapter lastInstance;

    /**
     * The holder is stored as the view's tag, which getViewHolder casts back on reuse.
     */
    private TileViewHolder createViewHolder(View view) {
        TileViewHolder viewHolder = new TileViewHolder();
        viewHolder.label = (TextView) view.findViewById(R.id.ivQuickyTitle);
        viewHolder.icon = (ImageView) view.findViewById(R.id.ivQuickyIcon);
        view.setTag(viewHolder);

        return viewHolder;
    }

    public static QuickyPanelAdapter getInstance() {
        return instance;
    }

    public QuickyPanelAdapter(Context context) {
        this.context = context;
        this.instance = this;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.helper = new QuickSettingFactory(this.context);
        this.loadItems();
        this.lastInstance = this;
    }

    // Attaches the behaviour each tile supports to its view
    private void bindItem(QuickSettingTile tile, View view) {
        // Runs on every getView, so tiles are reset and their listeners replaced each time the row
        // is bound, not only once.
        if (tile instanceof ResetListener)
            ((ResetListener) tile).onReset();

        if (tile instanceof RefreshListener)
            view.setOnClickListener(new QuickyClickListener(this, tile));

        if (tile instanceof RetryListener)
            view.setOnLongClickListener(new QuickyLongClickListener(this, tile));

        // AdapterBinder tiles receive this adapter, presumably so they can trigger redraws
        // themselves.
        if (tile instanceof AdapterBinder)
            ((AdapterBinder) tile).bindAdapter(context, this);
    }

    private TileViewHolder getViewHolder(View view) {
        return (TileViewHolder) view.getTag();
    }

    /**
     * Order here fixes the panel order: WIFI is position 0 and TORCH position 4.
     */
    private void loadItems() {
        items.add(helper.createTile(QuickSettingType.WIFI));
        items.add(helper.createTile(QuickSettingType.MOBILE_DATA));
        items.add(helper.createTile(QuickSettingType.RINGER));
        items.add(helper.createTile(QuickSettingType.BLUETOOTH));
        items.add(helper.createTile(QuickSettingType.TORCH));
    }

    public QuickSettingTile getQuicky(int position) {
        return (QuickSettingTile) items.get(position);
    }

    /**
     * Only resets ResetListener tiles and does not redraw; a caller needs notifyDataSetChanged for
     * the views to update.
     */
    public void refresh() {
        Iterator i = items.iterator();

        while (i.hasNext()) {
            QuickSettingTile quickSettingTile = (QuickSettingTile)i.next();

            if (quickSettingTile instanceof ResetListener)
                ((ResetListener) quickSettingTile).onReset();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuicky(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which stay stable because the item list never changes after
        // loadItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        TileViewHolder viewHolder;

        if (v == null) {
            v = inflater.inflate(R.layout.item_quicky_panel, null);
            viewHolder = createViewHolder(v);
        } else {
            viewHolder = getViewHolder(v);
        }

        QuickSettingTile quicky = getQuicky(position);
        this.bindItem(quicky, v);
        viewHolder.label.setText(quicky.getTitle());
        // getState is used as a drawable resource id for the icon.
        viewHolder.icon.setImageResource(quicky.getState());
        return v;
    }
}
