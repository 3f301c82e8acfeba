/*
 * Builds a fixed list of fourteen tiles from a QuickSettingFactory at construction and serves them
 * to a RecyclerView, picking layout and binding by position. Regular rows take their title and
 * icon from the tile, plus the click, long-click, reset and binder behaviours the tile implements.
 * Positions 9 and 10 show fixed text. The public static instance lets outside code reach the
 * latest adapter and call refresh after a state change.
 */
package com.briretor.me.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.R;
import com.briretor.me.util.enums.QuickSettingType;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.quicksettings.QuickSettingFactory;
import com.briretor.me.util.lists.callbacks.AdapterBinder;
import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RefreshListener;

import java.util.ArrayList;

/**
 * Panel adapter over a fixed list of quickies. Rows 9 and 10 use the dots and text layouts instead
 * of the regular quicky layout, chosen by position rather than by item type.
 */
public class QuickyRecyclerAdapter extends RecyclerView.Adapter
{

  /**
   * Taken from the context's layout inflater service in the constructor and used only by
   * createViewHolder.
   */
  protected LayoutInflater inflater;

  private static final String TAG = QuickyRecyclerAdapter.class.getName();

  private static QuickyRecyclerAdapter lastInstance;

  /**
   * Raw list filled once by initItems. Every element is a QuickSettingTile, and the insertion
   * order fixes each tile's row position.
   */
  protected ArrayList items = new ArrayList();

  protected QuickSettingFactory itemFactory;

  private Context context;

  /**
   * Public and reassigned by every constructor; getInstance only reads it.
   */
  public static QuickyRecyclerAdapter instance;
  /**
   * Scratch slot for the view that createViewHolder has just inflated.
   */
  View currentView;

  public QuickyRecyclerAdapter(Context paramContext)
  {
    this.context = paramContext;
    // Set before the items are built, so getInstance() already returns this adapter during
    // initItems(). The most recently constructed adapter always wins.
    instance = this;
    // The string is the platform's layout inflater service name, so the cast to LayoutInflater
    // holds.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));

    this.itemFactory = new QuickSettingFactory(this.context);

    // Must follow the factory creation, because initItems() calls create() on itemFactory.
    initItems();
    lastInstance = this;
  }

  /**
   * Applies each behaviour the quicky implements. A view holds one click and one long-click
   * listener, so each bind replaces the previous one on a recycled view. attach() runs again on
   * every bind.
   */
  private void bindItem(final QuickSettingTile tile, View itemView)
  {
    // The reset runs before any listener is attached, so the tile's state is current when
    // bindViewHolder redraws the row.
    if ((tile instanceof ResetListener))
      ((ResetListener)tile).onReset();
    if ((tile instanceof RefreshListener)) {
      // Only tiles implementing RefreshListener get a tap handler; ToggleClickListener receives
      // both this adapter and the tile.
      itemView.setOnClickListener(new ToggleClickListener(this,tile));
    }
    if ((tile instanceof AdapterBinder))
      ((AdapterBinder)tile).bindRecycler(this.context, this);
    if ((tile instanceof RetryListener))
      itemView.setOnLongClickListener(new ToggleLongClickListener(this,  tile));
  }

  public static QuickyRecyclerAdapter getInstance()
  {
    return instance;
  }

  /**
   * The order is fixed. Index 9 must stay BRIRETOR_SETTING_DOTS and index 10
   * BRIRETOR_SETTING_TEXT, because getItemViewType(int) and bindViewHolder pick layouts by position. Adding or
   * removing an entry before them moves those layouts onto other items.
   */
  private void initItems()
  {
    this.items.add(this.itemFactory.createTile(QuickSettingType.WIFI));
    this.items.add(this.itemFactory.createTile(QuickSettingType.MOBILE_DATA));
    this.items.add(this.itemFactory.createTile(QuickSettingType.HOTSPOT));
    this.items.add(this.itemFactory.createTile(QuickSettingType.BLUETOOTH));
    this.items.add(this.itemFactory.createTile(QuickSettingType.RINGER));
    this.items.add(this.itemFactory.createTile(QuickSettingType.LOCATION));
    this.items.add(this.itemFactory.createTile(QuickSettingType.TORCH));
    this.items.add(this.itemFactory.createTile(QuickSettingType.AIRPLANE_MODE));
    this.items.add(this.itemFactory.createTile(QuickSettingType.AUTO_ROTATE_LOCK));
    this.items.add(this.itemFactory.createTile(QuickSettingType.BRIRETOR_SETTING_DOTS));
    this.items.add(this.itemFactory.createTile(QuickSettingType.BRIRETOR_SETTING_TEXT));
    this.items.add(this.itemFactory.createTile(QuickSettingType.HEADSUP));
    this.items.add(this.itemFactory.createTile(QuickSettingType.ONGOING));

    // SNOOZE is last, at index 13, so the list holds fourteen tiles and getItemCount returns 14.
    this.items.add(this.itemFactory.createTile(QuickSettingType.SNOOZE));
  }

  // number of items in the panel
  @Override
  public int getItemCount()
  {
    // No method in this class adds or removes items after construction, so this stays 14.
    return this.items.size();
  }

  // view type: 0 = text, 1 = dots, 2 = regular quicky
  @Override
  public int getItemViewType(int paramInt)
  {
    // These positions must match the order in initItems(); 10 is the text row and 9 the dots row.
    if (paramInt == 10)
    {
      // Example: position 10 gives 0, so onCreateViewHolder inflates the text layout for that row.
      return 0;
    }
    else if (paramInt == 9)
    {
      return 1;
    }
    else
      return 2;
  }

  // creates the view holder for a view type
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Delegates to the public createViewHolder, which chooses the layout from viewType.
    return createViewHolder(parent, viewType);
  }

  // binds the view holder at a position
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createViewHolder builds only QuickyViewHolder instances.
    bindViewHolder((QuickyViewHolder) holder, position);
  }

  public void bindViewHolder(QuickyViewHolder holder, final int position) {
    if (position == 10) {//text
      // The tile stored at index 10 is never asked for a title or icon and gets no bindItem call.
      holder.textView.setText("Acme Settings");
    } else if (position == 9) {//dots
      // Row 9 likewise shows a fixed dotted string and no tile data.
      holder.dotsView.setText(".               .               .");
    } else {
      holder.titleView.setText(((QuickSettingTile) this.items.get(position)).getTitle());
      // getState returns a drawable resource id, which is set directly as the icon.
      holder.iconView.setImageResource(((QuickSettingTile) this.items.get(position)).getState());

      final QuickSettingTile tile = getItem(position);

      // bindItem() calls onReset() first, so setting the title and icon again afterwards shows any
      // change that onReset() made.
      bindItem(tile, holder.itemView);
      holder.titleView.setText(tile.getTitle());
      holder.iconView.setImageResource(tile.getState());
    }
  }


    public QuickSettingTile getItem(int paramInt) {
        return (QuickSettingTile) this.items.get(paramInt);
    }


    public QuickyViewHolder createViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {   // 0: text, 1: dots, 2: regular quicky
            case 0:
                // Inflating with a null parent means the layout's root params from XML are not
                // applied.
                currentView = inflater.inflate(R.layout.item_quicky_panel_text, null);
                break;
            case 1:
                currentView = inflater.inflate(R.layout.item_quicky_panel_dots, null);
                break;
            case 2:
                currentView = inflater.inflate(R.layout.item_quicky_panel, null);
                break;
        }

        // viewType tells the holder which views to look up. The fields of the other layouts stay
        // null.
        return new QuickyViewHolder(this,currentView,viewType);
    }

    /**
     * Updates item state only and notifies no one. Rows show the new state the next time they are
     * bound.
     */
    public void refreshItems()
    {
        // The cast to a tile list matches what initItems adds. The dots and text entries are tiles
        // too, so they are reset if they implement ResetListener.
        for (QuickSettingTile t : (ArrayList<QuickSettingTile>) this.items) {
            if ((t instanceof ResetListener))
                ((ResetListener)t).onReset();
        }
    }

    /**
     * Called when a tile's state changes outside the panel: reloads the states and rebinds the
     * rows.
     */
    public void refresh()
    {
        refreshItems();
        // Rebinding every row runs bindItem again, so each visible ResetListener tile gets onReset
        // twice per refresh: once here and once during the bind.
        notifyDataSetChanged();
    }

}
