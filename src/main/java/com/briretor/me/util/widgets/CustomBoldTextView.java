/*
 * A TextView that uses the shared bold typeface from AppFonts. Each of the four constructors calls
 * the matching TextView constructor first and then sets the typeface.
 */
package com.briretor.me.util.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briretor.me.util.fonts.AppFonts;

public class CustomBoldTextView extends TextView
{

    public CustomBoldTextView(Context context)
    {
        super(context);
        // The typeface is set after super, so it overrides any typeface that XML attributes or a
        // style supplied.
        setTypeface(AppFonts.boldFont);
    }

    public CustomBoldTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setTypeface(AppFonts.boldFont);
    }

    public CustomBoldTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setTypeface(AppFonts.boldFont);
    }

    public CustomBoldTextView(Context context, AttributeSet attributeset, int i, int j)
    {
        super(context, attributeset, i, j);
        setTypeface(AppFonts.boldFont);
    }
}
