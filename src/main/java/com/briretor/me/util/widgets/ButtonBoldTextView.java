/*
 * A Button that always draws its text in the shared bold typeface from AppFonts. Each of the four
 * constructors calls the matching Button constructor first and sets the typeface afterwards.
 */
package com.briretor.me.util.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.briretor.me.util.fonts.AppFonts;

public class ButtonBoldTextView extends Button
{

    public ButtonBoldTextView(Context context)
    {
        super(context);
        // Setting the typeface after super means it replaces any typeface applied from XML
        // attributes or a style.
        setTypeface(AppFonts.boldFont);
    }

    public ButtonBoldTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setTypeface(AppFonts.boldFont);
    }

    public ButtonBoldTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setTypeface(AppFonts.boldFont);
    }

    public ButtonBoldTextView(Context context, AttributeSet attributeset, int i, int j)
    {
        super(context, attributeset, i, j);
        setTypeface(AppFonts.boldFont);
    }
}
