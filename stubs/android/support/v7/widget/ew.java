package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support library's RecyclerView.ViewHolder under its short name ew: field a is
 * the itemView.
 */
public abstract class ew {

    public final View a;

    int viewType;

    public ew(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.a = itemView;
    }
}
