package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: the framework's android.app.Fragment under the
 * support name, so its subclasses run in a framework FragmentManager (AppIntro2's slides).
 */
public class Fragment extends android.app.Fragment {
}
