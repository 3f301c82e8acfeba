package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity with the members the app calls:
 * setSupportActionBar and getSupportActionBar. Hands on to the framework's own
 * Activity.setActionBar and getActionBar (the theme must have no window action bar).
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null while the activity has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // This makes a new wrapper on each call, while the library returns the same ActionBar
        // object.
        return bar == null ? null : new ActionBar(bar);
    }
}
