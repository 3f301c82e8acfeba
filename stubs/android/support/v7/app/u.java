package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity under the short name the app calls:
 * a(Toolbar) = setSupportActionBar, g() = getSupportActionBar. Hands on to the framework's own
 * Activity.setActionBar and getActionBar (the theme must have no window action bar).
 */
public class u extends Activity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar: null while the activity has no action bar */
    public a g() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }
}
