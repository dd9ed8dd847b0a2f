// Stand-in for the Smaato SOMA SDK's (minified) internal dispatcher (com.smaato.soma is not served).
// The real one hands the current activity to the SDK; the stand-in only keeps it weakly.
package com.smaato.soma.internal.dispatcher;

import android.app.Activity;
import java.lang.ref.WeakReference;

public final class c {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private c() {
    }

    public static void a(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity b() {
        return current.get();
    }
}
