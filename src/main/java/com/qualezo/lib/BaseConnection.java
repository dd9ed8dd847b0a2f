package com.qualezo.lib;

/**
 * A client's connection to one Play services API, known by the key of the API and the options it
 * was made with.
 */
public class BaseConnection<O extends ServiceApi.Options> {
    public final ServiceApiKey<O> apiKey;

    public BaseConnection(ServiceApi<O> api, O options) {
        this.apiKey = new ServiceApiKey<>(api, options);
    }
}
