/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no reachable registry serves: a plain
 * framework Activity with the one member the editor calls.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
