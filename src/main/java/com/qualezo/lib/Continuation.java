/*
 * Implements a task that is ended by hand with a result, an exception or a cancel, and lets
 * callers react to that end through listeners and chained continuations. All state sits behind one
 * lock, and exactly one ending is recorded: the first call to reach the lock wins. Listeners added
 * before the end wait in a list that is emptied and run when the end arrives; listeners added
 * later run at once. Each listener is dispatched through an executor, which is the main thread
 * unless one is given. continueWithTask builds a second task that follows this one, then the task
 * the continuation returns.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task that its owner ends by hand: {@link #setResult}, {@link #setException} or
 * {@link #cancel}. Only the first ending counts for the try- forms; the plain forms refuse a
 * second ending.
 */
public class Continuation<T> implements AsyncResult<T> {
    /**
     * Every read and write of the fields below happens inside this monitor, including the flags
     * that the isX methods read.
     */
    private final Object lock = new Object();
    /** Listeners still waiting for the end; run and dropped when it comes. */
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Once true it never goes back; canceled and exception then tell which of the three endings
     * happened.
     */
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    public final void setResult(T value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final void setException(Exception failure) {
        if (!trySetException(failure)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * The complete check and the writes share one lock hold, so two racing callers cannot both
     * succeed; the loser gets false and the stored result stays as it was.
     */
    public final boolean trySetResult(T value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        flush();
        return true;
    }

    public final boolean trySetException(Exception failure) {
        // A null failure must be refused, because isSuccessful and getException treat a null
        // exception as no failure at all; the task would then look like a success with a null
        // result.
        if (failure == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = failure;
        }
        flush();
        return true;
    }

    /** Cancels the task unless it has ended already. */
    public final boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        flush();
        return true;
    }

    private void flush() {
        List<Runnable> run;
        // The snapshot is taken and cleared under the lock, but the notifications run after it is
        // released, so slow listener code never holds up other threads waiting on the lock.
        synchronized (lock) {
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : run) {
            runnable.run();
        }
    }

    /** Runs the notification now if the task has ended, else when it ends. */
    private void whenComplete(Runnable notification) {
        // A notification is either queued before the ending flips complete, and so caught by
        // flush, or sees complete and runs here, so it runs exactly once.
        synchronized (lock) {
            if (!complete) {
                waiting.add(notification);
                return;
            }
        }
        notification.run();
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // For example, after cancel() this is false even though complete is true, and after
            // trySetException it is false because exception is set.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public final T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new IllegalStateException("Task was cancelled");
            }
            // A failed task does not return null here: its exception comes back wrapped, and
            // continueWithTask unwraps it again.
            if (exception != null) {
                throw new WrappedException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final AsyncResult<T> addOnSuccessListener(ContinuationSuccessListener listener) {
        return addOnSuccessListener(ExecutorHolder.MAIN_THREAD, listener);
    }

    @Override
    public final AsyncResult<T> addOnSuccessListener(Executor executor, ContinuationSuccessListener listener) {
        // The check runs on whichever thread ends the task, or on the adding thread if the task
        // has already ended. Only the listener goes through the executor, and nothing is posted
        // when the task ended otherwise.
        whenComplete(() -> {
            if (isSuccessful()) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
        return this;
    }

    @Override
    public final AsyncResult<T> addOnFailureListener(ContinuationFailureListener listener) {
        return addOnFailureListener(ExecutorHolder.MAIN_THREAD, listener);
    }

    @Override
    public final AsyncResult<T> addOnFailureListener(Executor executor, ContinuationFailureListener listener) {
        whenComplete(() -> {
            Exception failure = getException();
            if (failure != null) {
                executor.execute(() -> listener.onError(failure));
            }
        });
        return this;
    }

    @Override
    public final AsyncResult<T> addOnCanceledListener(Executor executor, ContinuationCancelListener listener) {
        whenComplete(() -> {
            if (isCanceled()) {
                executor.execute(listener::onCanceled);
            }
        });
        return this;
    }

    @Override
    public final AsyncResult<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return addOnCompleteListener(ExecutorHolder.MAIN_THREAD, listener);
    }

    @Override
    public final AsyncResult<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        // Unlike the other listener kinds, this one has no outcome check, so it fires for success,
        // failure and cancel alike.
        whenComplete(() -> executor.execute(() -> listener.onComplete(this)));
        return this;
    }

    @Override
    public final AsyncResult onSuccessTask(ResultContinuation continuation) {
        return continueWithTask(ExecutorHolder.BACKGROUND, continuation);
    }

    @Override
    public final AsyncResult continueWithTask(Executor executor, ResultContinuation continuation) {
        // next is what the caller gets back; it ends only through the holder or the error paths
        // below.
        Continuation<Object> next = new Continuation<>();
        ContinuationHolder holder = new ContinuationHolder(continuation, next);
        addOnSuccessListener(executor, value -> {
            AsyncResult started;
            try {
                started = continuation.then(value);
            } catch (WrappedException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                return;
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            // A continuation that returns null has started no task that could end next, so it is
            // failed here instead of being left open.
            if (started == null) {
                next.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            // The holder copies whichever ending the started task reaches onto next.
            started.addOnSuccessListener(ExecutorHolder.BACKGROUND, holder);
            started.addOnFailureListener(ExecutorHolder.BACKGROUND, holder);
            started.addOnCanceledListener(ExecutorHolder.BACKGROUND, holder);
        });
        // If this task fails or is cancelled, the continuation never runs: the holder passes that
        // same ending straight to next.
        addOnFailureListener(ExecutorHolder.BACKGROUND, holder);
        addOnCanceledListener(ExecutorHolder.BACKGROUND, holder);
        return next;
    }
}
