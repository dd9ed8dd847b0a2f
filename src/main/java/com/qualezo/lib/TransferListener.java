package com.qualezo.lib;

/**
 * Told of each transfer a {@link DataSource2} makes: when it is being opened, when it starts,
 * as bytes arrive, and when it ends. isNetwork says whether the source reads over a network.
 */
public interface TransferListener {

    void onTransferInitializing(DataSource2 source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSource2 source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource2 source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd(DataSource2 source, DataSpec dataSpec, boolean isNetwork);
}
