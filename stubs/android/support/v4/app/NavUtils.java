/*
 * The support library on API 16+ calls Activity.navigateUpTo rather than starting the parent
 * itself.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the support library's NavUtils: navigateUpFromSameTask finds the parent through the
 * framework's Activity.getParentActivityIntent (the manifest's parentActivityName), brings it to the
 * front with FLAG_ACTIVITY_CLEAR_TOP and finishes the source activity, as the support library's base
 * implementation does.
 */
public final class NavUtils {

    private NavUtils() {
    }

    public static void navigateUpFromSameTask(Activity sourceActivity) {
        Intent upIntent = sourceActivity.getParentActivityIntent();
        if (upIntent == null) {
            throw new IllegalArgumentException("Activity " + sourceActivity.getClass().getSimpleName()
                    + " does not have a parent activity name specified.");
        }
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sourceActivity.startActivity(upIntent);
        sourceActivity.finish();
    }
}
