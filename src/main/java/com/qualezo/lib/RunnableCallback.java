/*
 * Request listener that runs the given Runnable only when the response reports success. Failures
 * are ignored, and the Runnable runs on whichever thread calls onFinished.
 */
package com.qualezo.lib;

public final class RunnableCallback implements ApiRequest.RequestListener {
    private final Runnable runnable;

    public RunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onFinished(ApiRequest apiRequest, ApiResponse apiResponse) {
        Runnable runnable = this.runnable;
        if (apiResponse.isSuccess()) {
            runnable.run();
        }
    }
}
