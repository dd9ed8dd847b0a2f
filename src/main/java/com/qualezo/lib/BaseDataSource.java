/*
 * Fans a source's transfer events out to its listeners, tagging each event with whether the source
 * is a network one. The spec given to transferStarted is kept until transferEnded, so
 * bytesTransferred calls between them report it. Calls must come in that order: bytesTransferred
 * before transferStarted or after transferEnded reports a null spec.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a source's transfer listeners and tells them of its transfer: a subclass calls
 * transferInitializing and transferStarted while opening, bytesTransferred after each read and
 * transferEnded on close.
 */
public abstract class BaseDataSource implements DataSource2 {

    public final boolean isNetwork;
    public final ArrayList<TransferListener> listeners = new ArrayList<>(1);
    public DataSpec dataSpec;

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // Adding a listener that is already present does nothing, so it hears each event once.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return EmptyMaps.emptyMap(this);
    }

    public final void transferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < listeners.size(); i++) {
            // Unlike transferStarted, this does not store the spec.
            listeners.get(i).onTransferInitializing(this, dataSpec, isNetwork);
        }
    }

    public final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTransferStart(this, dataSpec, isNetwork);
        }
    }

    public final void bytesTransferred(int bytesTransferred) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBytesTransferred(this, dataSpec, isNetwork, bytesTransferred);
        }
    }

    public final void transferEnded() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTransferEnd(this, dataSpec, isNetwork);
        }
        // Cleared so that a later report outside a transfer carries no stale spec.
        dataSpec = null;
    }
}
