/*
 * A TextView that uses the shared light typeface from AppFonts. Each of the four constructors
 * calls the matching TextView constructor and then sets the typeface.
 */
package com.briretor.me.util.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briretor.me.util.fonts.AppFonts;

public class CustomLightTextView extends TextView
{

    public CustomLightTextView(Context context)
    {
        super(context);
        // The typeface is set after super, so it replaces any typeface given by XML attributes or
        // a style.
        setTypeface(AppFonts.lightFont);
    }

    public CustomLightTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setTypeface(AppFonts.lightFont);
    }

    public CustomLightTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setTypeface(AppFonts.lightFont);
    }

    public CustomLightTextView(Context context, AttributeSet attributeset, int i, int j)
    {
        super(context, attributeset, i, j);
        setTypeface(AppFonts.lightFont);
    }
}
