/*
 * Loads three condensed Open Sans typefaces from the app's assets into public static fields that
 * serve the whole process. Constructing an instance triggers the loading, so readers see null
 * until one has been built. Each null check means a face loads at most once, however many
 * instances follow.
 */
package com.briretor.me.util.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class AppFonts {
    public static Typeface lightFont = null;
    public static Typeface boldFont = null;
    public static Typeface lightItalicFont = null;

    public AppFonts(Context context) {
        loadFonts(context);
    }

    private void loadFonts(Context context) {
        if(boldFont==null) {
            boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf");
        }
        if(lightFont==null) {
            lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLight.ttf");
        }
        if(lightItalicFont==null) {
            lightItalicFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLightItalic.ttf");
        }
    }
}
