package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView with the members the app calls. It keeps one
 * view holder per adapter item (the app's grids are short, so nothing is recycled), binds every
 * item again when the adapter reports a change, and lets its GridLayoutManager place them.
 * setHasFixedSize and setItemViewCacheSize only tune recycling, which this stand-in doesn't do.
 */
public class RecyclerView extends ViewGroup {

    /**
     * The adapter with the members the app implements and calls. A change makes the RecyclerView
     * showing the adapter bind its rows again.
     */
    public abstract static class Adapter {

        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.onDataSetChanged();
            }
        }

        /**
         * Only one RecyclerView is held, so an adapter set on two views updates just the later
         * one. The library's adapter notifies every RecyclerView showing it.
         */
        void attach(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Holds an item's view.
     */
    public abstract static class ViewHolder {

        public final View itemView;

        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    private Adapter adapter;
    private GridLayoutManager layoutManager;
    private ViewHolder[] holders = new ViewHolder[0];

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        removeAllViews();
        holders = new ViewHolder[0];
        if (adapter != null) {
            adapter.attach(this);
            onDataSetChanged();
        }
    }

    /**
     * Binds every item again, keeping a holder whose view type is unchanged and creating one
     * otherwise.
     */
    void onDataSetChanged() {
        int count = adapter.getItemCount();
        ViewHolder[] updated = new ViewHolder[count];
        boolean changed = count != holders.length;
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.length ? holders[position] : null;
            if (holder == null || holder.viewType != viewType) {
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.viewType = viewType;
                changed = true;
            }
            updated[position] = holder;
        }
        holders = updated;
        if (changed) {
            removeAllViews();
            for (ViewHolder holder : holders) {
                addView(holder.itemView);
            }
        }
        for (int position = 0; position < count; position++) {
            adapter.onBindViewHolder(holders[position], position);
        }
        requestLayout();
    }

    private View[] itemViews() {
        View[] views = new View[holders.length];
        for (int i = 0; i < holders.length; i++) {
            views[i] = holders[i].itemView;
        }
        return views;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // All rows are measured because nothing scrolls here. Under an EXACTLY or AT_MOST height,
        // resolveSize cuts this to the limit and the lower rows are clipped, while the library's
        // RecyclerView scrolls to them.
        int height = layoutManager != null ? layoutManager.arrange(itemViews(), contentWidth, false) : 0;
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager == null) {
            return;
        }
        View[] views = itemViews();
        layoutManager.arrange(views, r - l - getPaddingLeft() - getPaddingRight(), true);
        for (View view : views) {
            view.offsetLeftAndRight(getPaddingLeft());
            view.offsetTopAndBottom(getPaddingTop());
        }
    }
}
