/*
 * Stand-in for androidx.fragment's Fragment, which no reachable registry serves: the framework's
 * android.app.Fragment does the work.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
