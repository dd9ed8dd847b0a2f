/*
 * Runs one step of a chained task: it passes the given continuation to the owner's success
 * continuation and, when that yields a further continuation, subscribes the owner to its success,
 * failure and cancel outcomes on the background executor. Any failure along the way, including a
 * null result, is written to the owner's result task instead, and no listeners are added.
 */
package com.qualezo.lib;

public final class ContinuationRunnable implements Runnable
{
    public final ContinuationHolder owner;
    public final Continuation continuation;
    
    public ContinuationRunnable(final ContinuationHolder owner, final Continuation continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }
    
    @Override
    public final void run() {
        Continuation then;
        try {
            then = (Continuation) this.owner.successContinuation.then(this.continuation);
        }
        catch (WrappedException ex) {
            // A WrappedException whose cause is an Exception reports that cause; any other cause
            // reports the wrapper itself.
            if (ex.getCause() instanceof Exception) {
                this.owner.resultTask.setException((Exception)ex.getCause());
                return;
            }
            this.owner.resultTask.setException(ex);
            return;
        }
        catch (Exception ex) {
            this.owner.resultTask.setException(ex);
            return;
        }
        if (then == null) {
            this.owner.resultTask.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        then.addOnSuccessListener(ExecutorHolder.BACKGROUND, (ContinuationSuccessListener)this.owner);
        then.addOnFailureListener(ExecutorHolder.BACKGROUND, (ContinuationFailureListener)this.owner);
        then.addOnCanceledListener(ExecutorHolder.BACKGROUND, (ContinuationCancelListener)this.owner);
    }
}
