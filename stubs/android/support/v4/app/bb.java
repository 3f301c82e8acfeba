package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's NavUtils under the short name the app calls:
 * a(Activity) = navigateUpFromSameTask.
 */
public final class bb {

    private bb() {
    }

    /** navigateUpFromSameTask */
    public static void a(Activity sourceActivity) {
        NavUtils.navigateUpFromSameTask(sourceActivity);
    }
}
