package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's GridLayoutManager with the members the app calls: a grid of
 * spanCount columns where each item takes the columns its SpanSizeLookup gives (one by default)
 * and wraps to the next row when the row is full. RecyclerView asks it to measure and place the
 * rows.
 */
public class GridLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        // spanCount is not checked here. The library throws IllegalArgumentException for a
        // spanCount below 1, while here 0 fails later with a division by zero in arrange.
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    private int spanSize(int position) {
        int size = spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
        // Span sizes are clamped to 1..spanCount, while the library throws when an item needs more
        // spans than spanCount.
        return Math.max(1, Math.min(spanCount, size));
    }

    /**
     * Measures the item views (in adapter order) for a grid of the given width and places them
     * when layout is true. Returns the total height of the rows.
     */
    int arrange(View[] items, int width, boolean layout) {
        int columnWidth = width / spanCount;
        int top = 0;
        int column = 0;
        int rowHeight = 0;
        for (int i = 0; i < items.length; i++) {
            int span = spanSize(i);
            if (column + span > spanCount) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            View item = items[i];
            if (layout) {
                item.layout(column * columnWidth, top, column * columnWidth + item.getMeasuredWidth(),
                        top + item.getMeasuredHeight());
            } else {
                item.measure(View.MeasureSpec.makeMeasureSpec(span * columnWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            column += span;
        }
        return top + rowHeight;
    }
}
