package com.briretor.me.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretor.me.R;

public class QuickyViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView textView;
    public TextView dotsView;
    final QuickyRecyclerAdapter panel;

    public QuickyViewHolder(QuickyRecyclerAdapter panel, View itemView, int viewType)
    {
      super(itemView);

        this.panel = panel;

        // The codes match getItemViewType(int): 2 is a regular quicky, 1 is dots and 0 is text. Only that
        // layout's views are looked up and the rest stay null, so binding must use the fields for
        // its type.
        if (viewType == 2) {
            this.titleView = ((TextView) itemView.findViewById(R.id.ivQuickyTitle));
            this.iconView = ((ImageView) itemView.findViewById(R.id.ivQuickyIcon));
        }
        else if (viewType == 1) {
            this.dotsView = ((TextView) itemView.findViewById(R.id.tvQuickyDots));

        }
        else if (viewType == 0)
            this.textView = ((TextView) itemView.findViewById(R.id.tvQuickyText));
    }
}
