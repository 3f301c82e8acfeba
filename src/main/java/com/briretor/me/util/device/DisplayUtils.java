package com.briretor.me.util.device;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Returns a 2 element array with the height and width of the screen in dp.
     * 
     * @param c
     *            Context which we retrieve the resources from.
     * @return An integer array containing the screen height and width.
     */
    public static int[] getScreenSizeDp(Context c) {

        final DisplayMetrics metrics = c.getResources().getDisplayMetrics();

        // The cast truncates toward zero. For example, 1920 px at density 3.0 gives 640 dp, and at
        // 2.625 gives 731 dp.
        final int heightDp = (int) (metrics.heightPixels / metrics.density);

        final int widthDp = (int) (metrics.widthPixels / metrics.density);

        return new int[] { heightDp, widthDp };
    }
    /**
     * Returns width then height, the opposite order to getScreenSizeDp, which returns height
     * first.
     */
    public static int[] getScreenSizePx(WindowManager wm) {
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        return new int[] { size.x, size.y};
    }
}
