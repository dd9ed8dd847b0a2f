package com.qualezo.lib;

/**
 * Hands the answer to the support sign-in's request-token call back to its client.
 */
public class RequestTokenCallback implements ApiRequest.RequestListener {
    public final SupportAuthClient client;

    public RequestTokenCallback(SupportAuthClient client) {
        this.client = client;
    }

    @Override
    public void onFinished(ApiRequest apiRequest, ApiResponse response) {
        client.onRequestToken(response);
    }
}
