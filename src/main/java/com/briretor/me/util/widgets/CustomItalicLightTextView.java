/*
 * A TextView that uses the shared light italic typeface from AppFonts. Each of the four
 * constructors delegates to the matching TextView constructor and then applies the typeface.
 */
package com.briretor.me.util.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briretor.me.util.fonts.AppFonts;

public class CustomItalicLightTextView extends TextView
{

    public CustomItalicLightTextView(Context context)
    {
        super(context);
        // The typeface is applied after super, so it takes precedence over a typeface set from
        // layout attributes or a style.
        setTypeface(AppFonts.lightItalicFont);
    }

    public CustomItalicLightTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setTypeface(AppFonts.lightItalicFont);
    }

    public CustomItalicLightTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setTypeface(AppFonts.lightItalicFont);
    }

    public CustomItalicLightTextView(Context context, AttributeSet attributeset, int i, int j)
    {
        super(context, attributeset, i, j);
        setTypeface(AppFonts.lightItalicFont);
    }
}
