package com.qualezo.lib;

import android.util.Pair;

/**
 * Takes a pair of values together with the {@link Continuation} it completes.
 */
public interface TaskWrapper {
    void handle(Pair pair, Continuation continuation);
}
