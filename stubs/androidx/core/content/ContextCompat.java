/*
 * Stand-in for androidx.core's ContextCompat, which no reachable registry serves: it hands on to the
 * framework Context's permission check.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
