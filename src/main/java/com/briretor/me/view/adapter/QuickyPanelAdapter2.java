package com.briretor.me.view.adapter;

import android.content.Context;
import android.support.v7.widget.dy;
import android.support.v7.widget.ew;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briretor.me.R;
import com.briretor.me.util.constants.QuickyType;
import com.briretor.me.util.quicky.Quicky;
import com.briretor.me.util.quicky.QuickyFactory;
import com.briretor.me.util.quicky.behavior.AdapterAware;
import com.briretor.me.util.quicky.behavior.LongPressable;
import com.briretor.me.util.quicky.behavior.Refreshable;
import com.briretor.me.util.quicky.behavior.Toggleable;

import java.util.ArrayList;

/**
 * Panel adapter over a fixed list of quickies. Rows 9 and 10 use the dots and text layouts instead
 * of the regular quicky layout, chosen by position rather than by item type.
 */
public class QuickyPanelAdapter2 extends dy
{

  protected LayoutInflater inflater;

  private static final String TAG = QuickyPanelAdapter2.class.getName();

  private static QuickyPanelAdapter2 lastInstance;

  protected ArrayList items = new ArrayList();

  protected QuickyFactory itemFactory;

  private Context context;

  public static QuickyPanelAdapter2 instance;
  View currentView;

  public QuickyPanelAdapter2(Context paramContext)
  {
    this.context = paramContext;
    // Set before the items are built, so getInstance() already returns this adapter during
    // initItems(). The most recently constructed adapter always wins.
    instance = this;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));

    this.itemFactory = new QuickyFactory(this.context);

    // Must follow the factory creation, because initItems() calls create() on itemFactory.
    initItems();
    lastInstance = this;
  }

  /**
   * Applies each behaviour the quicky implements. A view holds one click and one long-click
   * listener, so each bind replaces the previous one on a recycled view. attach() runs again on
   * every bind.
   */
  private void bindItem(final Quicky paramQuicky, View paramView)
  {
    if ((paramQuicky instanceof Refreshable))
      ((Refreshable)paramQuicky).refresh();
    if ((paramQuicky instanceof Toggleable)) {
      paramView.setOnClickListener(new ToggleClickListener(this,paramQuicky));
    }
    if ((paramQuicky instanceof AdapterAware))
      ((AdapterAware)paramQuicky).attach(this.context, this);
    if ((paramQuicky instanceof LongPressable))
      paramView.setOnLongClickListener(new ToggleLongClickListener(this,  paramQuicky));
  }

  public static QuickyPanelAdapter2 getInstance()
  {
    return instance;
  }

  /**
   * The order is fixed. Index 9 must stay BRIRETOR_SETTING_DOTS and index 10
   * BRIRETOR_SETTING_TEXT, because a(int) and bindViewHolder pick layouts by position. Adding or
   * removing an entry before them moves those layouts onto other items.
   */
  private void initItems()
  {
    this.items.add(this.itemFactory.create(QuickyType.WIFI));
    this.items.add(this.itemFactory.create(QuickyType.MOBILE_DATA));
    this.items.add(this.itemFactory.create(QuickyType.HOTSPOT));
    this.items.add(this.itemFactory.create(QuickyType.BLUETOOTH));
    this.items.add(this.itemFactory.create(QuickyType.RINGER));
    this.items.add(this.itemFactory.create(QuickyType.LOCATION));
    this.items.add(this.itemFactory.create(QuickyType.TORCH));
    this.items.add(this.itemFactory.create(QuickyType.AIRPLANE_MODE));
    this.items.add(this.itemFactory.create(QuickyType.AUTO_ROTATE_LOCK));
    this.items.add(this.itemFactory.create(QuickyType.BRIRETOR_SETTING_DOTS));
    this.items.add(this.itemFactory.create(QuickyType.BRIRETOR_SETTING_TEXT));
    this.items.add(this.itemFactory.create(QuickyType.HEADSUP));
    this.items.add(this.itemFactory.create(QuickyType.ONGOING));

    this.items.add(this.itemFactory.create(QuickyType.SNOOZE));
  }

  // number of items in the panel
  @Override
  public int a()
  {
    return this.items.size();
  }

  // view type: 0 = text, 1 = dots, 2 = regular quicky
  @Override
  public int a(int paramInt)
  {
    // These positions must match the order in initItems(); 10 is the text row and 9 the dots row.
    if (paramInt == 10)
    {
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
  public ew a(ViewGroup parent, int viewType)
  {
    return createViewHolder(parent, viewType);
  }

  // binds the view holder at a position
  @Override
  public void a(ew holder, int position) {
    bindViewHolder((QuickyViewHolder) holder, position);
  }

  public void bindViewHolder(QuickyViewHolder holder, final int position) {
    if (position == 10) {//text
      holder.textView.setText("Acme Settings");
    } else if (position == 9) {//dots
      holder.dotsView.setText(".               .               .");
    } else {
      holder.titleView.setText(((Quicky) this.items.get(position)).getTitle());
      holder.iconView.setImageResource(((Quicky) this.items.get(position)).getIcon());

      final Quicky paramQuicky = getItem(position);

      // bindItem() calls refresh() first, so setting the title and icon again afterwards shows any
      // change that refresh() made.
      bindItem(paramQuicky, holder.a);
      holder.titleView.setText(paramQuicky.getTitle());
      holder.iconView.setImageResource(paramQuicky.getIcon());
    }
  }


    public Quicky getItem(int paramInt) {
        return (Quicky) this.items.get(paramInt);
    }


    public QuickyViewHolder createViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {   // 0: text, 1: dots, 2: regular quicky
            case 0:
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
        for (Quicky t : (ArrayList<Quicky>) this.items) {
            if ((t instanceof Refreshable))
                ((Refreshable)t).refresh();
        }
    }

}
