package com.qualezo.lib;

import android.content.Context;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Base class for a loader.
 */


public class Loader<D> {
    /**
     * These initial values match what reset() restores, so a new loader and a reset loader start
     * in the same state.
     */
    public int id;
    public boolean started = false;
    public boolean abandoned = false;
    public boolean reset = true;
    public boolean contentChanged = false;
    public boolean processingChange = false;

    public static interface OnLoadCompleteListener<D> {
    }

    public OnLoadCompleteListener<D> listener;

    /**
     * Construct a new Loader. The context itself is not kept.
     */
    public Loader(Context context) {
        // A null context throws NullPointerException here.
        context.getApplicationContext();
    }

    /**
     * Performs the actual load; subclasses override this.
     */
    public void onForceLoad() {
        throw null;
    }

    /**
     * Called from {@link #reset()} before the state flags are cleared.
     */
    public void onReset() {
        throw null;
    }

    /**
     * Stop the load operation; subclasses override this.
     */
    public boolean onCancelLoad() {
        throw null;
    }

    /**
     * Subclasses override this.
     */
    public void onAbandon() {
        throw null;
    }

    /**
     * Loads right away if started; otherwise only marks the content as changed.
     */
    public void forceLoad() {
        // When not started, the request is only remembered in contentChanged. Only reset() clears
        // that flag.
        if (started) {
            onForceLoad();
        } else {
            contentChanged = true;
        }
    }

    /**
     * Calls {@link #onReset()} and returns all state flags to their initial values.
     */
    public void reset() {
        // onReset runs before the flags are cleared, so it still sees the old state.
        onReset();
        reset = true;
        started = false;
        abandoned = false;
        contentChanged = false;
        processingChange = false;
    }

    /**
     * Return a Debug representation of the given data.
     */
    public String dataToString(D data) {
        // Only the data's class tag and a closing brace are written, not its contents.
        StringBuilder sb = new StringBuilder(64);
        Checks.appendClassTag(data, sb);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        Checks.appendClassTag(this, sb);
        sb.append(" id=");
        sb.append(id);
        sb.append("}");
        return sb.toString();
    }

    @Deprecated
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw null;
    }
}
