/*
 * A continuation step that hands a stored Pair and the incoming continuation to its owning
 * TaskWrapper.
 */
package com.qualezo.lib;

import android.util.Pair;

public final class PairResultHandler implements ContinuationFunction
{
    public final TaskWrapper owner;
    public final Pair pair;

    public PairResultHandler(TaskWrapper taskWrapper, Pair pair) {
        this.owner = taskWrapper;
        this.pair = pair;
    }

    @Override
    public final Object apply(Continuation continuation) {
        owner.handle(pair, continuation);
        // Returns the same continuation it received, once the owner has handled it.
        return continuation;
    }
}
