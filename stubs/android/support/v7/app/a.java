package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar under the short name the app calls:
 * a(boolean) = setDisplayHomeAsUpEnabled. Hands on to the framework's ActionBar.
 */
public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled: shows the up arrow, whose tap reaches onOptionsItemSelected as android.R.id.home */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
