/*
 * A run step that may throw IOException, plus separate error and failure hooks.
 */
package com.qualezo.lib;

import java.io.IOException;

public interface TaskCallback {
    void onError(Exception exception);

    void onFailure(Exception exception);

    void run() throws IOException;
}
