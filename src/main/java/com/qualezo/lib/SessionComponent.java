package com.qualezo.lib;

/**
 * A session made by {@link ComponentFactory5} from the container's API and configuration
 * components.
 */
public final class SessionComponent {
    public final ApiComponent api;
    public final ConfigComponent config;

    public SessionComponent(ApiComponent api, ConfigComponent config) {
        this.api = api;
        this.config = config;
    }
}
