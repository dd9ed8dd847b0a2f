package com.qualezo.lib;

import com.google.android.gms.common.api.Api;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** An API client as its users drive it: calls go in through execute, and it connects and resets. */
public interface ApiClient {
    <A extends Api.AnyClient, T extends BaseApiResult<? extends ApiResult, A>> T execute(T apiCall);

    void connect();

    boolean isConnected();

    void dump(String prepend, FileDescriptor fd, PrintWriter writer, String[] args);

    /** Returns the client to its unconnected state. */
    void clearState();
}
