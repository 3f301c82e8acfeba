package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's CardView: a framework FrameLayout; the layout gives it its
 * card background and elevation.
 */
public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        // Card attributes such as cardCornerRadius are ignored here, while the library's CardView
        // draws them.
        super(context, attrs);
    }
}
