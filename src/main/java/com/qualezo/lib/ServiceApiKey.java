package com.qualezo.lib;

import java.util.Arrays;

/** Identifies one use of an API: the API and the options it is used with. Equal keys share a connection. */
public final class ServiceApiKey<O extends ServiceApi.Options> {
    public final ServiceApi<O> api;
    public final O options;

    public ServiceApiKey(ServiceApi<O> api, O options) {
        this.api = api;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceApiKey)) {
            return false;
        }
        ServiceApiKey<?> other = (ServiceApiKey<?>) o;
        return api == other.api && (options == null ? other.options == null : options.equals(other.options));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {api, options});
    }
}
