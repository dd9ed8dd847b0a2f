package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;

/**
 * Reads the highest lifecycle state a {@link Fragment} is allowed to reach. The fragment keeps it
 * package-private, which this class, being in its package, may read.
 */
public final class FragmentMaxState {

    private FragmentMaxState() {
    }

    public static Lifecycle.State of(Fragment fragment) {
        return fragment.mMaxState;
    }
}
